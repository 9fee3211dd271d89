package com.quaviro.task.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * greenDAO DAO that stores UrlEntity objects in table UrlEntity, keyed by the String url.
 */
public class UrlEntityDao extends AbstractDao<UrlEntity, String> {

    public static final String TABLENAME = "UrlEntity";

    /**
     * Properties of entity UrlEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property url = new Property(0, String.class, "url", true, "URL");
        public final static Property values = new Property(1, String.class, "values", false, "VALUES");
    }

    public UrlEntityDao(DaoConfig config) {
        super(config);
    }

    public UrlEntityDao(DaoConfig config, de.greenrobot.dao.AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'UrlEntity' (" + //
                "'URL' TEXT PRIMARY KEY NOT NULL ," + // 0: url
                "'VALUES' TEXT);"); // 1: values
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UrlEntity'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UrlEntity entity) {
        stmt.clearBindings();

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }

        String values = entity.getValues();
        if (values != null) {
            stmt.bindString(2, values);
        }
    }

    @Override
    public String getKey(UrlEntity entity) {
        return entity != null ? entity.getUrl() : null;
    }

    @Override
    public UrlEntity readEntity(Cursor cursor, int offset) {
        return new UrlEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // url
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // values
        );
    }

    @Override
    public void readEntity(Cursor cursor, UrlEntity entity, int offset) {
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValues(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected String updateKeyAfterInsert(UrlEntity entity, long rowId) {
        return entity.getUrl();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
