package com.quaviro.task.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * greenDAO DAO that stores LocalPlayHistoryModel objects in table LocalPlayHistoryModel, keyed by the Long id.
 */
public class LocalPlayHistoryModelDao extends AbstractDao<LocalPlayHistoryModel, Long> {

    public static final String TABLENAME = "LocalPlayHistoryModel";

    /**
     * Properties of entity LocalPlayHistoryModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property playHistoryInfo = new Property(1, String.class, "playHistoryInfo", false, "PLAY_HISTORY_INFO");
        public final static Property time = new Property(2, Long.class, "time", false, "TIME");
    }

    public LocalPlayHistoryModelDao(DaoConfig config) {
        super(config);
    }

    public LocalPlayHistoryModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'LocalPlayHistoryModel' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PLAY_HISTORY_INFO' TEXT," + // 1: playHistoryInfo
                "'TIME' INTEGER);"); // 2: time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LocalPlayHistoryModel'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LocalPlayHistoryModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String playHistoryInfo = entity.getPlayHistoryInfo();
        if (playHistoryInfo != null) {
            stmt.bindString(2, playHistoryInfo);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
    }

    @Override
    public Long getKey(LocalPlayHistoryModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public LocalPlayHistoryModel readEntity(Cursor cursor, int offset) {
        return new LocalPlayHistoryModel( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // playHistoryInfo
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // time
        );
    }

    @Override
    public void readEntity(Cursor cursor, LocalPlayHistoryModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlayHistoryInfo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(LocalPlayHistoryModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
