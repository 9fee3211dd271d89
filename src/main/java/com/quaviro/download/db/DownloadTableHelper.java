/*
 * SQLite helper for one table, download_table, with columns _id, _content and _indexId, stored in
 * a file under the download directory. update and delete match rows by _id, and insert tries
 * twice. check returns the _content values whose _indexId equals a flag, and checkVideo returns a
 * _content for a given _id. Each public data method is synchronized and opens and closes the
 * database per call. Schema version is 1, and an upgrade drops the table.
 */
package com.quaviro.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaviro.utils.AppLogger;
import com.quaviro.utils.FileUtils;

import java.io.File;
import java.util.LinkedList;

/**
 * 下载列表管理器
 */
public class DownloadTableHelper extends SQLiteOpenHelper {
	/**
	 * An absolute path is passed as the database name, so the file lives in the download directory
	 * rather than the app's default database folder.
	 */
	private static final String dbPath = FileUtils.getDownloadVideoInnerDir() + File.separator + ".yinyuetai_download.db";
	
	static {
		// Runs once when the class loads, before any constructor can open the database.
		FileUtils.initPhoneDir();
	}
	
	public DownloadTableHelper(Context context) {
		super(context, dbPath, null, 1);
	}

	/**
	 * Writes path into _content and networkType into _indexId for every row whose _id equals vid.
	 * Any exception is swallowed, so a failed update is silent.
	 */
	public synchronized void update(int vid, String path, int networkType) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			String vids[] = { Integer.toString(vid) };
			
			ContentValues values = new ContentValues();
			values.put("_content", path);
			values.put("_indexId", networkType);
			
			db.update("download_table", values, "_id=?", vids);
			db.close();
		} catch (Exception e) {
			
		}
		
	}
	
	public synchronized void delete(int id) {
		SQLiteDatabase db = getWritableDatabase();
		// The database is closed in finally even if the delete throws. Rows matching id are
		// removed, and a missing id changes nothing.
		try {
			db.delete("download_table", "_id=?",
					new String[] { Integer.toString(id) });	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		
	}
	
	/**
	 * 返回插入数据的ID，返回为0表示插入数据失败
	 */
	public synchronized long insert(String name, int id, int indexId) {
		// Also stays 0 if any exception is thrown while opening or inserting.
		long result = 0;
		try {
			SQLiteDatabase db = getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put("_content", name);
			values.put("_id", id);
			values.put("_indexId", indexId);
			result = db.insert("download_table", null, values);
			db.close();
			
			db = getWritableDatabase();
			
			// SQLiteDatabase.insert returns -1 on failure. The same insert is tried once more, and a
			// second failure gives 0. The returned value is SQLite's row id, not the id argument.
			if (result == -1) {
				result = db.insert("download_table", null, values);
			}
			if (result == -1) {
				result = 0;
			}
			
			db.close();
		} catch (Exception e) {
			result = 0;
		}
		return result;
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id has no key or unique constraint, so inserting the same id twice leaves two rows.
		db.execSQL("CREATE TABLE download_table (_id INTEGER, _content text, _indexId INTEGER);");
		AppLogger.e("==创建数据库==");
	}

	/**
	 * Index 1 is _content and index 2 is _indexId, following the column order in onCreate, since
	 * the query selects all columns. The result is null if the file is absent or an exception
	 * occurs, and an empty list if nothing matches.
	 */
	public synchronized LinkedList<String> check(int flag) {
		try {
			if (new File(dbPath).exists()) {
				LinkedList<String> result = new LinkedList<String>();
				SQLiteDatabase db = getWritableDatabase();
				Cursor cursor = db.query("download_table", null, null, null,
						null, null, null);
	
				try {
					for (int count = 0; count < cursor.getCount(); count++) {
						cursor.moveToPosition(count);
						if (flag == cursor.getInt(2)) {
							result.add(cursor.getString(1));
						}
					}
				} finally {
					cursor.close();
					db.close();
				}
				return result;
			}
		} catch (Exception e) {
			
		}
		
		return null;

	}

	/**
	 * Scans every row, and each match overwrites the result, so with duplicate _id rows the last
	 * one in cursor order wins. The result is null when the file is absent or nothing matches, and
	 * an empty string on an exception.
	 */
	public synchronized String checkVideo(int flag) {
		try {
			if (new File(dbPath).exists()) {
				SQLiteDatabase db = getWritableDatabase();
				Cursor cursor = db.query("download_table", null, null, null,
						null, null, null);
				String result = null;
				try {
					for (int count = 0; count < cursor.getCount(); count++) {
						cursor.moveToPosition(count);
						if (flag == cursor.getInt(0)) {
							String str = cursor.getString(1);
							result = str;
						}
					}
				} finally {
					cursor.close();
					db.close();
				}
				return result;
			}
		} catch (Exception e) {
			return "";
		}
		return null;

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the table discards all stored rows before the table is recreated.
		db.execSQL("DROP TABLE IF EXISTS download_table");
		onCreate(db);
		AppLogger.e("==更新数据库==");
	}
}
