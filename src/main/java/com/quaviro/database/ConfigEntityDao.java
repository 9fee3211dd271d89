package com.quaviro.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO DAO that stores ConfigEntity objects in table ConfigEntity, keyed by key.
 */
public class ConfigEntityDao extends AbstractDao<ConfigEntity, String> {

    public static final String TABLENAME = "ConfigEntity";

    /**
     * Properties of entity ConfigEntity. Ordinals follow the column order of createTable.
     */
    public static class Properties {
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Values = new Property(1, String.class, "values", false, "VALUES");
    }

    public ConfigEntityDao(DaoConfig config) {
        super(config);
    }

    public ConfigEntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'ConfigEntity' (" + //
                "'KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "'VALUES' TEXT);"); // 1: values
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ConfigEntity'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ConfigEntity entity) {
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String values = entity.getValues();
        if (values != null) {
            stmt.bindString(2, values);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ConfigEntity readEntity(Cursor cursor, int offset) {
        ConfigEntity entity = new ConfigEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConfigEntity entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValues(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected String updateKeyAfterInsert(ConfigEntity entity, long rowId) {
        return entity.getKey();
    }

    @Override
    public String getKey(ConfigEntity entity) {
        return entity != null ? entity.getKey() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
