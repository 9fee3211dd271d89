/*
 * Wraps one path and carries out delete, create-directory and write operations through the
 * MediaStore content provider, then checks the outcome on disk with File.exists. Rows are matched
 * on the DATA column holding the absolute path. The external Files collection is used for lookups
 * and deletes, and the Video collection takes the temporary inserts made in delete and mkdir.
 */
package com.quaviro.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class MediaFile
{
    private final ContentResolver contenteResolver;
    private final File            file;
    private final Uri             filesUri;
    private final Uri             VideoUri;

    public MediaFile(ContentResolver contenetResolver, File file)
    {
        this.file = file;
        this.contenteResolver = contenetResolver;
        this.filesUri = MediaStore.Files.getContentUri("external");
        this.VideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    public boolean delete() throws IOException
    {
        // A missing path counts as already deleted. A non-empty directory returns false before any
        // provider call, while a null listing is treated like an empty one.
        if (!file.exists())
            return true;
        if (file.isDirectory())
        {
            String files[] = file.list();
            if (files != null)
            {
                if (files.length > 0)
                    return false;
            }
        }

        String where = MediaStore.MediaColumns.DATA + "=?";
        String[] selectionArgs = new String[] {file.getAbsolutePath()  };

        // First attempt removes every Files row whose DATA equals the path. If the file survives,
        // a Video row for the path is inserted and the Files rows are deleted a second time.
        contenteResolver.delete(filesUri, where, selectionArgs);
        if (file.exists())
        {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            contenteResolver.insert(VideoUri, values);
            contenteResolver.delete(filesUri, where, selectionArgs);
        }
        // Success is judged only by the disk, not by the row counts the provider returns.
        if (file.exists())
            return false;
        else
            return true;
    }

    public File getFile()
    {
        return file;
    }

    public boolean mkdir() throws IOException
    {
        if (file.exists())
        {
            return file.isDirectory();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // A Video row is inserted for the path and its row is removed at once. A null insert URI
        // gives false; otherwise File.exists alone decides the result.
        Uri uri = contenteResolver.insert(VideoUri, values);
        if (uri == null)
            return false;
        contenteResolver.delete(uri, null, null);
        return file.exists();
    }

    public OutputStream write() throws IOException
    {
        if (file.exists())
        {
            if (file.isDirectory())
            {
                throw new IOException("file exist and is a directory");
            }
        }

        String where = MediaStore.MediaColumns.DATA + "=?";
        String[] selectionArgs = new String[] {file.getAbsolutePath()};

        // Any old row for the path is removed first so that the insert below creates a fresh Files
        // row. The caller owns the returned stream and must close it.
        contenteResolver.delete(filesUri, where, selectionArgs);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        Uri uri = contenteResolver.insert(filesUri, values);
        if (uri == null)
            throw new IOException("Internal error");
        return contenteResolver.openOutputStream(uri);
    }
}
