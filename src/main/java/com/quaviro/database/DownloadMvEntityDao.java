package com.quaviro.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quaviro.task.entity.DownloadMvEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO DAO that stores DownloadMvEntity objects in table DownloadMvEntity, keyed by id.
 */
public class DownloadMvEntityDao extends AbstractDao<DownloadMvEntity, Long> {

    public static final String TABLENAME = "DownloadMvEntity";

    /**
     * Properties of entity DownloadMvEntity. Ordinals follow the column order of createTable.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ArtistName = new Property(2, String.class, "artistName", false, "ARTIST_NAME");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property VideoSize = new Property(5, Long.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        public final static Property ThumbnailPic = new Property(7, String.class, "thumbnailPic", false, "THUMBNAIL_PIC");
        public final static Property TraceUrl = new Property(8, String.class, "traceUrl", false, "TRACE_URL");
        public final static Property ClickUrl = new Property(9, String.class, "clickUrl", false, "CLICK_URL");
        public final static Property PlayUrl = new Property(10, String.class, "playUrl", false, "PLAY_URL");
        public final static Property FullPlayUrl = new Property(11, String.class, "fullPlayUrl", false, "FULL_PLAY_URL");
        public final static Property CurPos = new Property(12, Long.class, "curPos", false, "CUR_POS");
        public final static Property LoadStatus = new Property(13, Integer.class, "loadStatus", false, "LOAD_STATUS");
        public final static Property MLoadCount = new Property(14, Integer.class, "mLoadCount", false, "M_LOAD_COUNT");
        public final static Property MSpeed = new Property(15, Integer.class, "mSpeed", false, "M_SPEED");
        public final static Property IsExt = new Property(16, Boolean.class, "isExt", false, "IS_EXT");
        public final static Property Date = new Property(17, String.class, "date", false, "DATE");
    }

    public DownloadMvEntityDao(DaoConfig config) {
        super(config);
    }

    public DownloadMvEntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'DownloadMvEntity' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TITLE' TEXT ," + // 1: title
                "'ARTIST_NAME' TEXT ," + // 2: artistName
                "'DESCRIPTION' TEXT ," + // 3: description
                "'URL' TEXT ," + // 4: url
                "'VIDEO_SIZE' INTEGER ," + // 5: videoSize
                "'TYPE' INTEGER ," + // 6: type
                "'THUMBNAIL_PIC' TEXT ," + // 7: thumbnailPic
                "'TRACE_URL' TEXT ," + // 8: traceUrl
                "'CLICK_URL' TEXT ," + // 9: clickUrl
                "'PLAY_URL' TEXT ," + // 10: playUrl
                "'FULL_PLAY_URL' TEXT ," + // 11: fullPlayUrl
                "'CUR_POS' INTEGER ," + // 12: curPos
                "'LOAD_STATUS' INTEGER ," + // 13: loadStatus
                "'M_LOAD_COUNT' INTEGER ," + // 14: mLoadCount
                "'M_SPEED' INTEGER ," + // 15: mSpeed
                "'IS_EXT' INTEGER ," + // 16: isExt
                "'DATE' TEXT);"); // 17: date
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DownloadMvEntity'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadMvEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String artistName = entity.getArtistName();
        if (artistName != null) {
            stmt.bindString(3, artistName);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        Long videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindLong(6, videoSize);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }

        String thumbnailPic = entity.getThumbnailPic();
        if (thumbnailPic != null) {
            stmt.bindString(8, thumbnailPic);
        }

        String traceUrl = entity.getTraceUrl();
        if (traceUrl != null) {
            stmt.bindString(9, traceUrl);
        }

        String clickUrl = entity.getClickUrl();
        if (clickUrl != null) {
            stmt.bindString(10, clickUrl);
        }

        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(11, playUrl);
        }

        String fullPlayUrl = entity.getFullPlayUrl();
        if (fullPlayUrl != null) {
            stmt.bindString(12, fullPlayUrl);
        }

        Long curPos = entity.getCurPos();
        if (curPos != null) {
            stmt.bindLong(13, curPos);
        }

        Integer loadStatus = entity.getLoadStatus();
        if (loadStatus != null) {
            stmt.bindLong(14, loadStatus);
        }

        Integer mLoadCount = entity.getMLoadCount();
        if (mLoadCount != null) {
            stmt.bindLong(15, mLoadCount);
        }

        Integer mSpeed = entity.getMSpeed();
        if (mSpeed != null) {
            stmt.bindLong(16, mSpeed);
        }

        Boolean isExt = entity.getIsExt();
        if (isExt != null) {
            stmt.bindLong(17, isExt ? 1L : 0L);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(18, date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadMvEntity readEntity(Cursor cursor, int offset) {
        DownloadMvEntity entity = new DownloadMvEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadMvEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArtistName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideoSize(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setThumbnailPic(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTraceUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setClickUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPlayUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFullPlayUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCurPos(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setLoadStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setMLoadCount(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setMSpeed(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setIsExt(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setDate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected Long updateKeyAfterInsert(DownloadMvEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadMvEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
