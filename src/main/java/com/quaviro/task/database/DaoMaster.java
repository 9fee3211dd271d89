/*
 * Sets up a greenDAO database for schema version 35 with six tables, each created, dropped and
 * registered through its own DAO class. OpenHelper creates every table when the database file is
 * first made. DevOpenHelper handles a version change by dropping and recreating all six tables.
 * The constructor registers each DAO class, and newSession hands the shared database and config
 * map to a new DaoSession.
 */
package com.quaviro.task.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both SQLiteOpenHelper and AbstractDaoMaster; raising it makes SQLiteOpenHelper
     * call onUpgrade on an existing file, e.g. a database at 34 gets onUpgrade(db, 34, 35).
     */
    public static final int SCHEMA_VERSION = 35;

    /**
     * With ifNotExists true this can run against a database that already holds some of the tables;
     * onCreate passes false because it always starts from an empty database.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UrlEntityDao.createTable(db, ifNotExists);
        LocalPlayHistoryModelDao.createTable(db, ifNotExists);
        UserPlayHistoryModelDao.createTable(db, ifNotExists);
        TokenEntityDao.createTable(db, ifNotExists);
        UserDetailEntityDao.createTable(db, ifNotExists);
        ProductStatusEntityDao.createTable(db, ifNotExists);
    }

    /**
     * Drops all tables.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UrlEntityDao.dropTable(db, ifExists);
        LocalPlayHistoryModelDao.dropTable(db, ifExists);
        UserPlayHistoryModelDao.dropTable(db, ifExists);
        TokenEntityDao.dropTable(db, ifExists);
        UserDetailEntityDao.dropTable(db, ifExists);
        ProductStatusEntityDao.dropTable(db, ifExists);
    }

    /**
     * Abstract because it leaves onUpgrade to subclasses, so each concrete helper must decide what
     * a version change does.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion
                    + " by dropping all tables");
            // ifExists true keeps the drop from failing when a table was never created, e.g. one
            // that is new in this schema version.
            dropAllTables(db, true);
            // Recreates every table empty, so all stored rows are lost on any version change.
            onCreate(db);
        }
    }

    /**
     * Each registered class gets a config entry in daoConfigMap, the map that newSession passes to
     * every DaoSession.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UrlEntityDao.class);
        registerDaoClass(LocalPlayHistoryModelDao.class);
        registerDaoClass(UserPlayHistoryModelDao.class);
        registerDaoClass(TokenEntityDao.class);
        registerDaoClass(UserDetailEntityDao.class);
        registerDaoClass(ProductStatusEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches entities by key within the session, so repeated loads of one row
        // return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
