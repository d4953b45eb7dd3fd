/*
 * Creates and versions the jdownloads database, whose one table holds the columns DownloadDao
 * reads and writes.
 */
package com.drararo.wall.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 数据库规划 */
class DownloadDbHelper extends SQLiteOpenHelper {

	DownloadDbHelper(Context context) {
		// Raising this version makes onUpgrade run on existing installs.
		super(context, "jdownloads", null, 4);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(
				"CREATE TABLE jdownloads (_id INTEGER PRIMARY KEY,url TEXT,file TEXT,size INTEGER,total_size INTEGER,state INTEGER,file_name TEXT,network_info TEXT,download_mode INTEGER, eTag TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table, so every saved task is lost and the table is rebuilt empty.
		db.execSQL("DROP TABLE IF EXISTS jdownloads");
		onCreate(db);
	}

}
