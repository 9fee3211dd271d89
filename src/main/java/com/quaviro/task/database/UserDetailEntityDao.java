/*
 * Maps UserInfoRecord objects to the two-column UserDetailEntity table, keyed by a text uid, for
 * AbstractDao's load, save and delete calls. bindValues fills statement slots 1 and 2 from getUid
 * and getUserDetailEntity. readEntity and readKey read cursor offsets 0 and 1 back through the
 * two-argument constructor or the setters. Property ordinals, CREATE TABLE column order and these
 * positions must all agree, and DatabaseMaster drives the static create and drop methods.
 */
package com.quaviro.task.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class UserDetailEntityDao extends AbstractDao<UserInfoRecord, String> {

    public static final String TABLENAME = "UserDetailEntity";

    /**
     * Properties of entity UserDetailEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag ties uid to the UID column used as the table key.
         */
        public final static Property uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property userDetailEntity = new Property(1, String.class, "userDetailEntity", false, "USER_DETAIL_ENTITY");
    }

    ;

    public UserDetailEntityDao(DaoConfig config) {
        super(config);
    }

    public UserDetailEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Only the false form, used on a new database, fails when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'UserDetailEntity' (" + //
                "'UID' TEXT PRIMARY KEY NOT NULL ," + // 0: uid
                "'USER_DETAIL_ENTITY' TEXT);"); // 1: userDetailEntity
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UserDetailEntity'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfoRecord entity) {
        // Clearing is needed because unbound slots keep their last value, and a null detail string
        // is deliberately left unbound so it is stored as NULL.
        stmt.clearBindings();

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }

        String userDetailEntity = entity.getUserDetailEntity();
        if (userDetailEntity != null) {
            stmt.bindString(2, userDetailEntity);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(UserInfoRecord entity) {
        if (entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public UserInfoRecord readEntity(Cursor cursor, int offset) {
        // Reads the two columns starting at offset, so with offset 0 the uid comes from column 0
        // and the detail string from column 1. A NULL column gives a null field.
        UserInfoRecord entity = new UserInfoRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // userDetailEntity
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, UserInfoRecord entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserDetailEntity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(UserInfoRecord entity, long rowId) {
        // The key is the uid already on the object, so the rowId is not used.
        return entity.getUid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows AbstractDao's update operations on UserInfoRecord.
        return true;
    }
}
