/*
 * Opens the .download.db file in the download directory at schema version 1. It creates the
 * FileDownlog table with an autoincrement id, a path and a length, and an upgrade drops and
 * recreates it, losing all rows. The static block prepares the directories when the class loads.
 */
package com.quaviro.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaviro.utils.FileUtils;

import java.io.File;

public class FileDownlogHelper extends SQLiteOpenHelper {

	private static final String dbPath = FileUtils.getDownloadVideoInnerDir() + File.separator + ".download.db";
	
	static {
		FileUtils.initPhoneDir();
	}
	public FileDownlogHelper(Context context) {
		super(context, dbPath, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS FileDownlog (id integer primary key autoincrement, downpath text, downlength INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS FileDownlog");
		onCreate(db);
	}
}
