/*
 * Defines the greenDAO schema at version 34: it creates or drops the tables of fourteen DAOs,
 * registers the same DAOs, and builds DaoSession objects over one SQLiteDatabase. OpenHelper ties
 * the schema version to SQLiteOpenHelper and creates every table on a fresh database, while
 * DevOpenHelper decides what an upgrade rebuilds. The DAO lists in createAllTables, dropAllTables
 * and the constructor have to stay in step; a DAO missing from one of them gets no table, keeps a
 * stale table, or is not registered.
 */
package com.quaviro.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quaviro.task.database.UrlEntityDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file; raising
     * it makes existing databases run onUpgrade on their next open.
     */
    public static final int SCHEMA_VERSION = 34;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        AdListDao.createTable(db, ifNotExists);
        PlayHisDao.createTable(db, ifNotExists);
        SearchHisDao.createTable(db, ifNotExists);
        DownloadMvEntityDao.createTable(db, ifNotExists);
        UrlEntityDao.createTable(db, ifNotExists);
        ConfigEntityDao.createTable(db, ifNotExists);
        VrankAreaEntityDao.createTable(db, ifNotExists);
        TypeAreaEntityDao.createTable(db, ifNotExists);
        RecommendEntityDao.createTable(db, ifNotExists);
        MVListEntityDao.createTable(db, ifNotExists);
        VideoEntityDao.createTable(db, ifNotExists);
        MvStatusListDao.createTable(db, ifNotExists);
        MsgModelDao.createTable(db, ifNotExists);
        MsgNodeDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        AdListDao.dropTable(db, ifExists);
        PlayHisDao.dropTable(db, ifExists);
        SearchHisDao.dropTable(db, ifExists);
        DownloadMvEntityDao.dropTable(db, ifExists);
        UrlEntityDao.dropTable(db, ifExists);
        ConfigEntityDao.dropTable(db, ifExists);
        VrankAreaEntityDao.dropTable(db, ifExists);
        TypeAreaEntityDao.dropTable(db, ifExists);
        RecommendEntityDao.dropTable(db, ifExists);
        MVListEntityDao.dropTable(db, ifExists);
        VideoEntityDao.dropTable(db, ifExists);
        MvStatusListDao.dropTable(db, ifExists);
        MsgModelDao.dropTable(db, ifExists);
        MsgNodeDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because onUpgrade is not implemented here; a subclass such as DevOpenHelper
     * has to supply it.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false creates the tables without an existence check, which holds here
            // because onCreate runs on a database with no tables, or right after dropAllTables.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // from version 33 only the play history table is recreated
            if (oldVersion == 33) {
                PlayHisDao.dropTable(db, true);
                PlayHisDao.createTable(db, false);
            } else {
                dropAllTables(db, true);
                onCreate(db);
            }
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AdListDao.class);
        registerDaoClass(PlayHisDao.class);
        registerDaoClass(SearchHisDao.class);
        registerDaoClass(DownloadMvEntityDao.class);
        registerDaoClass(UrlEntityDao.class);
        registerDaoClass(ConfigEntityDao.class);
        registerDaoClass(VrankAreaEntityDao.class);
        registerDaoClass(TypeAreaEntityDao.class);
        registerDaoClass(RecommendEntityDao.class);
        registerDaoClass(MVListEntityDao.class);
        registerDaoClass(VideoEntityDao.class);
        registerDaoClass(MvStatusListDao.class);
        registerDaoClass(MsgModelDao.class);
        registerDaoClass(MsgNodeDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The no-argument form uses a session-scoped identity scope; the overload below lets the
        // caller pick another scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
