package com.quaviro.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO DAO that stores RecommendEntity objects in table RecommendEntity, keyed by id.
 */
public class RecommendEntityDao extends AbstractDao<RecommendEntity, Long> {

    public static final String TABLENAME = "RecommendEntity";

    /**
     * Properties of entity RecommendEntity. Ordinals follow the column order of createTable.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property SubType = new Property(3, String.class, "subType", false, "SUB_TYPE");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property PosterPic = new Property(5, String.class, "posterPic", false, "POSTER_PIC");
        public final static Property PosterPicLocal = new Property(6, String.class, "posterPicLocal", false, "POSTER_PIC_LOCAL");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property HdUrl = new Property(8, String.class, "hdUrl", false, "HD_URL");
        public final static Property PlayUrl = new Property(9, String.class, "playUrl", false, "PLAY_URL");
        public final static Property FullPlayUrl = new Property(10, String.class, "fullPlayUrl", false, "FULL_PLAY_URL");
        public final static Property ClickUrl = new Property(11, String.class, "clickUrl", false, "CLICK_URL");
        public final static Property TraceUrl = new Property(12, String.class, "traceUrl", false, "TRACE_URL");
        public final static Property MLoadCount = new Property(13, Integer.class, "mLoadCount", false, "M_LOAD_COUNT");
    }

    public RecommendEntityDao(DaoConfig config) {
        super(config);
    }

    public RecommendEntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'RecommendEntity' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TITLE' TEXT ," + // 1: title
                "'TYPE' TEXT ," + // 2: type
                "'SUB_TYPE' TEXT ," + // 3: subType
                "'DESCRIPTION' TEXT ," + // 4: description
                "'POSTER_PIC' TEXT ," + // 5: posterPic
                "'POSTER_PIC_LOCAL' TEXT ," + // 6: posterPicLocal
                "'URL' TEXT ," + // 7: url
                "'HD_URL' TEXT ," + // 8: hdUrl
                "'PLAY_URL' TEXT ," + // 9: playUrl
                "'FULL_PLAY_URL' TEXT ," + // 10: fullPlayUrl
                "'CLICK_URL' TEXT ," + // 11: clickUrl
                "'TRACE_URL' TEXT ," + // 12: traceUrl
                "'M_LOAD_COUNT' INTEGER);"); // 13: mLoadCount
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RecommendEntity'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RecommendEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(4, subType);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        String posterPic = entity.getPosterPic();
        if (posterPic != null) {
            stmt.bindString(6, posterPic);
        }

        String posterPicLocal = entity.getPosterPicLocal();
        if (posterPicLocal != null) {
            stmt.bindString(7, posterPicLocal);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }

        String hdUrl = entity.getHdUrl();
        if (hdUrl != null) {
            stmt.bindString(9, hdUrl);
        }

        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(10, playUrl);
        }

        String fullPlayUrl = entity.getFullPlayUrl();
        if (fullPlayUrl != null) {
            stmt.bindString(11, fullPlayUrl);
        }

        String clickUrl = entity.getClickUrl();
        if (clickUrl != null) {
            stmt.bindString(12, clickUrl);
        }

        String traceUrl = entity.getTraceUrl();
        if (traceUrl != null) {
            stmt.bindString(13, traceUrl);
        }

        Integer mLoadCount = entity.getMLoadCount();
        if (mLoadCount != null) {
            stmt.bindLong(14, mLoadCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecommendEntity readEntity(Cursor cursor, int offset) {
        RecommendEntity entity = new RecommendEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecommendEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPosterPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPosterPicLocal(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHdUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlayUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFullPlayUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setClickUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTraceUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMLoadCount(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
    }

    @Override
    protected Long updateKeyAfterInsert(RecommendEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecommendEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
