/*
 * Defines schema version 35 and the six tables, and hands out DaoSession objects over one
 * SQLiteDatabase. The constructor registers each DAO class so the base class can build the
 * configuration map that DaoSession clones. SchemaOpenHelper creates all tables on a new database.
 * DevOpenHelper, the helper DatabaseManager uses, drops and recreates them when the stored version
 * is lower.
 */
package com.quaviro.task.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DatabaseMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which here
     * deletes every stored row.
     */
    public static final int SCHEMA_VERSION = 35;

    /**
     * Creates underlying database table using DAOs.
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
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UrlEntityDao.dropTable(db, ifExists);
        LocalPlayHistoryModelDao.dropTable(db, ifExists);
        UserPlayHistoryModelDao.dropTable(db, ifExists);
        TokenEntityDao.dropTable(db, ifExists);
        UserDetailEntityDao.dropTable(db, ifExists);
        ProductStatusEntityDao.dropTable(db, ifExists);
    }

    public DatabaseMaster(SQLiteDatabase db) {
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
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Drops and recreates all tables on upgrade.
     */
    public static class DevOpenHelper extends SchemaOpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS stops the drop from failing on a missing table. onCreate then rebuilds
            // every table without IF NOT EXISTS, so each table has to be gone first.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class SchemaOpenHelper extends SQLiteOpenHelper {

        public SchemaOpenHelper(Context context, String name,
                                SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false makes CREATE TABLE fail on a table that already exists. This path runs
            // only on a new database or after dropAllTables.
            createAllTables(db, false);
        }
    }


}
