package com.quaviro.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO DAO that stores PlayHis objects in table PlayHis, keyed by id.
 */
public class PlayHisDao extends AbstractDao<PlayHis, String> {

    public static final String TABLENAME = "PlayHis";

    /**
     * Properties of entity PlayHis. Ordinals follow the column order of createTable.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ArtistName = new Property(2, String.class, "artistName", false, "ARTIST_NAME");
        public final static Property ThumbnailPic = new Property(3, String.class, "thumbnailPic", false, "THUMBNAIL_PIC");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property ShdUrl = new Property(5, String.class, "shdUrl", false, "SHD_URL");
        public final static Property Date = new Property(6, String.class, "date", false, "DATE");
    }

    public PlayHisDao(DaoConfig config) {
        super(config);
    }

    public PlayHisDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'PlayHis' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'TITLE' TEXT ," + // 1: title
                "'ARTIST_NAME' TEXT ," + // 2: artistName
                "'THUMBNAIL_PIC' TEXT ," + // 3: thumbnailPic
                "'URL' TEXT ," + // 4: url
                "'SHD_URL' TEXT ," + // 5: shdUrl
                "'DATE' TEXT);"); // 6: date
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PlayHis'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PlayHis entity) {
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

        String thumbnailPic = entity.getThumbnailPic();
        if (thumbnailPic != null) {
            stmt.bindString(4, thumbnailPic);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        String shdUrl = entity.getShdUrl();
        if (shdUrl != null) {
            stmt.bindString(6, shdUrl);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public PlayHis readEntity(Cursor cursor, int offset) {
        PlayHis entity = new PlayHis();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlayHis entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArtistName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbnailPic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShdUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected String updateKeyAfterInsert(PlayHis entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(PlayHis entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
