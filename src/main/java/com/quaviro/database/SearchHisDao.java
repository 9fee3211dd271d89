package com.quaviro.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO DAO that stores SearchHis objects in table SearchHis, keyed by key.
 */
public class SearchHisDao extends AbstractDao<SearchHis, String> {

    public static final String TABLENAME = "SearchHis";

    /**
     * Properties of entity SearchHis. Ordinals follow the column order of createTable.
     */
    public static class Properties {
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
    }

    public SearchHisDao(DaoConfig config) {
        super(config);
    }

    public SearchHisDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'SearchHis' (" + //
                "'KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "'DATE' TEXT ," + // 1: date
                "'TYPE' TEXT);"); // 2: type
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SearchHis'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SearchHis entity) {
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SearchHis readEntity(Cursor cursor, int offset) {
        SearchHis entity = new SearchHis();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchHis entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(SearchHis entity, long rowId) {
        return entity.getKey();
    }

    @Override
    public String getKey(SearchHis entity) {
        return entity != null ? entity.getKey() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
