package com.quaviro.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quaviro.data.VideoEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO DAO that stores VideoEntity objects in table VideoEntity, keyed by id.
 */
public class VideoEntityDao extends AbstractDao<VideoEntity, String> {

    public static final String TABLENAME = "VideoEntity";

    /**
     * Properties of entity VideoEntity. Ordinals follow the column order of createTable.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ArtistName = new Property(2, String.class, "artistName", false, "ARTIST_NAME");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property ThumbnailPic = new Property(4, String.class, "thumbnailPic", false, "THUMBNAIL_PIC");
        public final static Property PlayListPic = new Property(5, String.class, "playListPic", false, "PLAY_LIST_PIC");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property HdUrl = new Property(7, String.class, "hdUrl", false, "HD_URL");
        public final static Property ShdUrl = new Property(8, String.class, "shdUrl", false, "SHD_URL");
    }

    public VideoEntityDao(DaoConfig config) {
        super(config);
    }

    public VideoEntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'VideoEntity' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'TITLE' TEXT ," + // 1: title
                "'ARTIST_NAME' TEXT ," + // 2: artistName
                "'DESCRIPTION' TEXT ," + // 3: description
                "'THUMBNAIL_PIC' TEXT ," + // 4: thumbnailPic
                "'PLAY_LIST_PIC' TEXT ," + // 5: playListPic
                "'URL' TEXT ," + // 6: url
                "'HD_URL' TEXT ," + // 7: hdUrl
                "'SHD_URL' TEXT);"); // 8: shdUrl
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VideoEntity'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, VideoEntity entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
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

        String thumbnailPic = entity.getThumbnailPic();
        if (thumbnailPic != null) {
            stmt.bindString(5, thumbnailPic);
        }

        String playListPic = entity.getPlayListPic();
        if (playListPic != null) {
            stmt.bindString(6, playListPic);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }

        String hdUrl = entity.getHdUrl();
        if (hdUrl != null) {
            stmt.bindString(8, hdUrl);
        }

        String shdUrl = entity.getShdUrl();
        if (shdUrl != null) {
            stmt.bindString(9, shdUrl);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public VideoEntity readEntity(Cursor cursor, int offset) {
        VideoEntity entity = new VideoEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArtistName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumbnailPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlayListPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHdUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setShdUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected String updateKeyAfterInsert(VideoEntity entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(VideoEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
