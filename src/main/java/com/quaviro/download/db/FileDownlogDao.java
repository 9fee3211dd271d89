/*
 * Singleton access to the FileDownlog table, which stores a downloaded length per download path.
 * The instance is created lazily with double-checked locking on a volatile field. Each method is
 * synchronized on the instance and opens and closes the database around its single statement.
 */
package com.quaviro.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class FileDownlogDao {

	private FileDownlogHelper dbHelper;
	
	private static volatile FileDownlogDao instance;
	private FileDownlogDao(Context context) {
		dbHelper = new FileDownlogHelper(context);
	}
	
	/**
	 * Only the context from the first call is used; later calls return the same instance and
	 * ignore their argument.
	 */
	public static FileDownlogDao getInstance(Context context) {
		if (instance == null) {
			synchronized (FileDownlogDao.class) {
				if (instance == null) {
					instance = new FileDownlogDao(context);
				}
			}
		}
		return instance;
	}
	
	public synchronized void delete(String downPath) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from FileDownlog where downpath=?", new Object[]{downPath});
		db.close();
	}
	
	/**
	 * Returns 0 when no row matches, the same value a fresh download would store. If several rows
	 * share the path, the first returned row is read.
	 */
	public synchronized int getData(String downPath) {
		int data = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select downlength from FileDownlog where downpath=?", new String[]{downPath});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				data = cursor.getInt(0);
			}
			cursor.close();
			db.close();
		} else {
			db.close();
		}
		return data;
	}
	
	/**
	 * Always inserts a new row. Nothing stops two rows with the same downpath, so callers should
	 * use update once a row exists.
	 */
	public synchronized void save(String downPath, int downLength) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("insert into FileDownlog(downpath, downlength) values(?,?)", new Object[]{downPath, downLength});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
	}
	
	public synchronized void update(String downPath, int downLength) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Changes every row with this downpath, and does nothing if none exists.
			db.execSQL("update FileDownlog set downlength=? where downpath=? ", new Object[]{downLength, downPath});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
	}
}
