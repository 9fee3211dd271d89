package com.quaviro.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO DAO that stores MvStatusList objects in table MvStatusList, keyed by id.
 */
public class MvStatusListDao extends AbstractDao<MvStatusList, Long> {

    public static final String TABLENAME = "MvStatusList";

    /**
     * Properties of entity MvStatusList. Ordinals follow the column order of createTable.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Videoid = new Property(1, String.class, "videoid", false, "VIDEOID");
        public final static Property Playcount = new Property(2, Integer.class, "playcount", false, "PLAYCOUNT");
    }

    public MvStatusListDao(DaoConfig config) {
        super(config);
    }

    public MvStatusListDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'MvStatusList' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'VIDEOID' TEXT ," + // 1: videoid
                "'PLAYCOUNT' INTEGER);"); // 2: playcount
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MvStatusList'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MvStatusList entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String videoid = entity.getVideoid();
        if (videoid != null) {
            stmt.bindString(2, videoid);
        }

        Integer playcount = entity.getPlaycount();
        if (playcount != null) {
            stmt.bindLong(3, playcount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MvStatusList readEntity(Cursor cursor, int offset) {
        MvStatusList entity = new MvStatusList();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MvStatusList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlaycount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(MvStatusList entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MvStatusList entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
