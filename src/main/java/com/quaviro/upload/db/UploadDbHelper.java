/*
 * Stores upload jobs in a SQLite table with one row per job, holding its id, the owning user id,
 * serialized content, creation time and file status. A single helper instance and two cached
 * database handles are shared across the process, and the instance query and write methods are
 * synchronized on that helper. Inserts stamp the current user id and time, several readers filter
 * by the current user in time order, and most readers return the content column, so callers
 * rebuild jobs from those strings. Exceptions raised inside the try blocks are printed and turned
 * into empty lists or zero results.
 */
package com.quaviro.upload.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaviro.account.UserSession;
import com.quaviro.task.entity.upload.UploadEntity;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.FileUtils;

import java.io.File;
import java.util.LinkedList;

public class UploadDbHelper extends SQLiteOpenHelper {

    /**
     * Absolute path under the inner download directory, passed to SQLiteOpenHelper as the database
     * name, so the file is stored there and not in the app's default database folder.
     */
    private static final String dbPath;

    /**
     * Each handle is opened once and then reused by every caller. Nothing here closes or reopens
     * them, so the first successful open is kept for the life of the process.
     */
    private static SQLiteDatabase readDatabase = null;

    private static SQLiteDatabase writeDatabase = null;

    private Context context;

    /**
     * Built on the first getInstance call and kept with the context passed at that time; contexts
     * passed later are ignored.
     */
    private static UploadDbHelper instance;


    static {
        // Runs once when the class loads, so the path is fixed before any helper is constructed.
        dbPath = FileUtils.getDownloadVideoInnerDir() + File.separator + "yinyuetai_upload.db";
        FileUtils.initPhoneDir();
    }

    public UploadDbHelper(Context context) {
        // Version 2: a new file runs onCreate, and an existing version-1 file runs onUpgrade.
        super(context, dbPath, null, 2);
        this.context = context;
    }

    /**
     * Accepts null and an already-closed cursor, which lets the query methods call it in finally
     * after the try block has closed the cursor.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed())
            cursor.close();
    }

    public static synchronized UploadDbHelper getInstance(Context context) {
        if (instance == null)
            instance = new UploadDbHelper(context);
        return instance;
    }

    /**
     * Returns null when opening fails, because the exception is swallowed. Callers then fail
     * inside their own try and return an empty list. A null result is not cached, so the next call
     * tries to open again.
     */
    public synchronized static SQLiteDatabase getReadSQLiteDatabase(Context context) {
        try {
            if (readDatabase == null) {
                readDatabase = getInstance(context).getReadableDatabase();
            }
        } catch (Exception e) {
        }
        return readDatabase;
    }

    /**
     * Unlike the read getter, this one lets an open failure reach the caller.
     */
    public synchronized static SQLiteDatabase getWriteSQLiteDatabase(Context context) {
        if (writeDatabase == null) {
            writeDatabase = getInstance(context).getWritableDatabase();
        }
        return writeDatabase;
    }

    /**
     * Deletes every row with this _id, for any user, and returns how many were removed, or 0 on a
     * caught error.
     */
    public synchronized int delete(String downid) {
        int delete = 0;
        SQLiteDatabase database = getWriteSQLiteDatabase(context);
        try {
            delete = database.delete("upload_table", "_id=?", new String[]{downid});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delete;
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails, or 0 if an
     * exception is caught. Nothing checks for an existing _id, so inserting the same id twice
     * gives two rows.
     */
    public synchronized long insertUploadJob(String _id, String content, int _downloadstatus) {
        long lon = 0;
        try {
            SQLiteDatabase db = getWriteSQLiteDatabase(context);
            ContentValues values = new ContentValues();
            values.put("_id", _id);
            values.put("_uid", UserSession.getUserId());
            values.put("_content", content);
            values.put("_time", System.currentTimeMillis());
            values.put("_fileStatus", _downloadstatus);
            lon = db.insert("upload_table", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lon;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建db表
        db.execSQL("create table IF NOT EXISTS  upload_table (_id varchar, _uid varchar, _content text, _time long, _fileStatus INTEGER );");
        AppLogger.e("==创建数据库==");

    }

    /**
     * Only upgrades from below version 2 do anything. The old table is renamed aside, recreated,
     * filled from the renamed copy and then dropped, all on the database passed in.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE upload_table RENAME TO temp_" + "upload_table");
            db.execSQL("create table IF NOT EXISTS  upload_table (_id varchar, _uid varchar, _content text, _time time, _fileStatus INTEGER );");
            db.execSQL("INSERT INTO upload_table SELECT *,'' FROM temp_upload_table");
            db.execSQL("DROP TABLE temp_upload_table");

        }
    }

    //获取所有用户待继续上传的任务
    public synchronized LinkedList<String> queryAllWaitUploadJob() {
        Cursor cursor = null;
        SQLiteDatabase database = getReadSQLiteDatabase(context);
        LinkedList<String> downloadJobLinkedList = new LinkedList<String>();
        try {
            // Matches statuses 1, 5, 6 and 8 for all users, in table order. Column 2 is _content.
            // The cursor is closed here and again in finally, and closeCursor skips it once it is
            // closed.
            cursor = database.rawQuery("select * from upload_table where (_fileStatus = '1' or  _fileStatus = '5' or  _fileStatus = '6' or  _fileStatus = '8');", null);

            while (cursor.moveToNext()) {
                downloadJobLinkedList.add(cursor.getString(2));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return downloadJobLinkedList;
    }

    //获取当前用户待继续上传的任务
    public synchronized LinkedList<String> queryWaitUploadJob() {
        Cursor cursor = null;
        SQLiteDatabase database = getReadSQLiteDatabase(context);
        LinkedList<String> downloadJobLinkedList = new LinkedList<String>();
        try {
            // Uses the same status set as queryAllWaitUploadJob but only for the current user,
            // oldest _time first.
            cursor = database.rawQuery("select * from upload_table where (_fileStatus = '1' or  _fileStatus = '5' or  _fileStatus = '6' or  _fileStatus = '8') and _uid = ? order by _time asc;",
                    new String[]{String.valueOf(UserSession.getUserId())});

            while (cursor.moveToNext()) {

                downloadJobLinkedList.add(cursor.getString(2));

            }
            if (!cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return downloadJobLinkedList;
    }

    //查找唯一ID的任务
    public synchronized LinkedList<String> queryUploadJobIdList(UploadEntity task) {
        Cursor cursor = null;
        SQLiteDatabase database = getReadSQLiteDatabase(context);
        // Matches the task's id and the current user. The list gets one entry per matching row, so
        // an id that was inserted twice appears twice.
        String sql = "select * from upload_table where _id == ? and _uid = ?;";
        LinkedList<String> downloadJobLinkedList = new LinkedList<String>();
        try {
            cursor = database.rawQuery(sql, new String[]{String.valueOf(task.getId()), String.valueOf(UserSession.getUserId())});

            while (cursor.moveToNext()) {
                downloadJobLinkedList.add(cursor.getString(2));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return downloadJobLinkedList;
    }

    public synchronized LinkedList<String> queryUploadJobAllList(int status_sd) {
        Cursor cursor = null;
        SQLiteDatabase database = getReadSQLiteDatabase(context);
        // The status is an int concatenated into the SQL, and this query is not limited to the
        // current user.
        String sql = "select * from upload_table where _fileStatus = '"
                + status_sd + "'" + ";";
        LinkedList<String> downloadJobLinkedList = new LinkedList<String>();
        try {
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                downloadJobLinkedList.add(cursor.getString(2));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return downloadJobLinkedList;
    }

    //获取本地上传队列
    public synchronized LinkedList<String> queryUploadJobAllList() {
        Cursor cursor = null;
        SQLiteDatabase database = getReadSQLiteDatabase(context);
        String sql = "select * from upload_table where _uid = ? order by _time asc;";
        LinkedList<String> downloadJobLinkedList = new LinkedList<String>();
        try {
            cursor = database.rawQuery(sql, new String[]{String.valueOf(UserSession.getUserId())});
            while (cursor.moveToNext()) {
                downloadJobLinkedList.add(cursor.getString(2));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return downloadJobLinkedList;
    }

    //获取本地已经生成的任务列表
    public synchronized LinkedList<String> queryUploadJobList(int fileStatus) {
        Cursor cursor = null;
        SQLiteDatabase database = getReadSQLiteDatabase(context);
        // Returns the current user's rows with the given status, oldest first.
        String sql = "select * from upload_table where _fileStatus = '"
                + fileStatus + "' and _uid = ? order by _time asc;";
        LinkedList<String> downloadJobLinkedList = new LinkedList<String>();
        try {
            cursor = database.rawQuery(sql, new String[]{String.valueOf(UserSession.getUserId())});
            while (cursor.moveToNext()) {
                downloadJobLinkedList.add(cursor.getString(2));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return downloadJobLinkedList;
    }

    public synchronized LinkedList<String> queryUploadJobQuanBu() {
        Cursor cursor = null;
        SQLiteDatabase database = getReadSQLiteDatabase(context);
        LinkedList<String> downloadJobLinkedList = new LinkedList<String>();
        try {
            cursor = database.rawQuery("select * from upload_table;"
                    , null);
            while (cursor.moveToNext()) {
                // Column 0 is _id, so this lists every stored job id across all users.
                downloadJobLinkedList.add(cursor.getString(0));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return downloadJobLinkedList;
    }

    //读取全部记录的第4列(_time)
    public synchronized LinkedList<String> queryUploadJobQuanBuShujuStatus() {
        Cursor cursor = null;
        SQLiteDatabase database = getReadSQLiteDatabase(context);
        LinkedList<String> downloadJobLinkedList = new LinkedList<String>();
        try {
            cursor = database.rawQuery("select * from upload_table;", null);
            while (cursor.moveToNext()) {
                downloadJobLinkedList.add(cursor.getString(3));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return downloadJobLinkedList;
    }

    /**
     * Rewrites content and status for every row with this _id, regardless of user. It returns the
     * affected row count, or 0 when none match or an error is caught. _time is left unchanged, so
     * time ordering keeps the original insert order.
     */
    public synchronized int update(String _id, String content, int status) {
        int ret = 0;
        try {
            SQLiteDatabase db = getWriteSQLiteDatabase(context);
            String[] whereArgs = {_id};

            ContentValues cv = new ContentValues();
            cv.put("_content", content);
            cv.put("_fileStatus", status);

            ret = db.update("upload_table", cv, "_id=?", whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


}
