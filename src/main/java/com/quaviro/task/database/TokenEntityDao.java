/*
 * Maps TokenEntity objects to a two-column SQLite table whose key is the text uid, so AbstractDao
 * can load, save and delete them. Writes go through bindValues at statement indices 1 and 2, and
 * reads go through readEntity and readKey at cursor offsets 0 and 1. The Properties ordinals and
 * the CREATE TABLE column order must stay aligned with those positions. DatabaseMaster calls
 * createTable and dropTable when it builds or rebuilds the schema.
 */
package com.quaviro.task.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class TokenEntityDao extends AbstractDao<TokenEntity, String> {

    public static final String TABLENAME = "TokenEntity";

    /**
     * Properties of entity TokenEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks uid as the primary key, which is why getKey and readKey both work
         * with this column.
         */
        public final static Property uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property tokenEntity = new Property(1, String.class, "tokenEntity", false, "TOKEN_ENTITY");
    }

    ;

    public TokenEntityDao(DaoConfig config) {
        super(config);
    }

    public TokenEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // DatabaseMaster passes false on a new database, so a leftover table would make this
        // statement throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'TokenEntity' (" + //
                "'UID' TEXT PRIMARY KEY NOT NULL ," + // 0: uid
                "'TOKEN_ENTITY' TEXT);"); // 1: tokenEntity
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TokenEntity'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, TokenEntity entity) {
        // Clearing resets every slot to NULL before binding, so a null token string is stored as
        // NULL rather than as the value left over from the previous insert.
        stmt.clearBindings();

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }

        String tokenEntity = entity.getTokenEntity();
        if (tokenEntity != null) {
            stmt.bindString(2, tokenEntity);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(TokenEntity entity) {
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
    public TokenEntity readEntity(Cursor cursor, int offset) {
        // Column offset+0 becomes the uid and offset+1 the token string; a NULL in either column
        // becomes a null field instead of an empty string.
        TokenEntity entity = new TokenEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // tokenEntity
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, TokenEntity entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTokenEntity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(TokenEntity entity, long rowId) {
        // The rowId from the insert is ignored, because the table is keyed by the uid the caller
        // already set.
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
        // Returning true allows AbstractDao's update operations on this entity.
        return true;
    }
}
