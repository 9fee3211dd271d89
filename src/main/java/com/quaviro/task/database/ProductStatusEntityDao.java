/*
 * Maps ProductStatusEntity2 objects to a two-column SQLite table keyed by a text uid, which
 * greenDAO's AbstractDao uses for load, insert, update and delete. bindValues writes an object
 * into a prepared statement at 1-based indices, while readEntity and readKey read a cursor row at
 * 0-based offsets. The Properties ordinals match the column order in createTable, so all three
 * must change together. DatabaseMaster calls the static create and drop methods for schema setup
 * and upgrade.
 */
package com.quaviro.task.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class ProductStatusEntityDao extends AbstractDao<ProductStatusEntity2, String> {

    public static final String TABLENAME = "ProductStatusEntity";

    /**
     * Properties of entity ProductStatusEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag, and its column name UID must match the one used
         * in createTable and in the cursor reads at offset 0.
         */
        public final static Property uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property productStatusEntity = new Property(1, String.class, "productStatusEntity", false, "PRODUCT_STATUS_ENTITY");
    }

    ;

    public ProductStatusEntityDao(DaoConfig config) {
        super(config);
    }

    public ProductStatusEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set to false the statement fails if the table exists, which is the form
        // DatabaseMaster's onCreate uses on a new database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'ProductStatusEntity' (" + //
                "'UID' TEXT PRIMARY KEY NOT NULL ," + // 0: uid
                "'PRODUCT_STATUS_ENTITY' TEXT);"); // 1: productStatusEntity
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ProductStatusEntity'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProductStatusEntity2 entity) {
        // The statement is reused and a null field is simply not bound. Without this clear, that
        // slot would keep the previous row's value instead of becoming NULL.
        stmt.clearBindings();

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }

        String productStatusEntity = entity.getProductStatusEntity();
        if (productStatusEntity != null) {
            stmt.bindString(2, productStatusEntity);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(ProductStatusEntity2 entity) {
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
    public ProductStatusEntity2 readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the same code works when
        // its columns start later in a wider result. For example, with offset 3 the uid is read
        // from column 3 and the payload from column 4.
        ProductStatusEntity2 entity = new ProductStatusEntity2( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // productStatusEntity
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ProductStatusEntity2 entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProductStatusEntity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(ProductStatusEntity2 entity, long rowId) {
        // The key is the uid the caller set, not the SQLite rowId, so the rowId is ignored.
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
