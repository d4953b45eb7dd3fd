/*
 * Keeps download tasks in the SQLite table jdownloads, one DownloadInfo field per column. Every
 * method opens a database from DownloadDbHelper, runs one query or write, then closes it. All four
 * methods are synchronized on the dao, so calls from several threads run one at a time. Update and
 * delete find rows by the url and file pair, while insert adds a row without checking that pair,
 * so rows sharing it are changed or removed together.
 */
package com.drararo.wall.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** 下载实体dao */
public class DownloadDao {

	/** 数据库连接  */
	private DownloadDbHelper helper;


	/**
	 * The helper only opens the database lazily, on the first getReadableDatabase or
	 * getWritableDatabase call below.
	 */
	public DownloadDao(Context context){
		helper = new DownloadDbHelper(context);
	}

	/** 查询任务列表 */
	public synchronized List queryAll(){

		List result = new ArrayList();

		SQLiteDatabase database = helper.getReadableDatabase();

		//过滤完成的状态
		String[] selectionArgs = new String[]{"4"};
		// State 4 means complete, so finished downloads are never loaded back into the task list.
		Cursor cursor = database.query("jdownloads", null, "state!=?", selectionArgs, null, null, null);
		while(cursor.moveToNext()){
			DownloadInfo info = new DownloadInfo();
			info.url = cursor.getString(cursor.getColumnIndex("url"));
			info.file = cursor.getString(cursor.getColumnIndex("file"));
			// Sizes are read as int, so they match the int fields of DownloadInfo.
			info.size = cursor.getInt(cursor.getColumnIndex("size"));
			info.totalSize = cursor.getInt(cursor.getColumnIndex("total_size"));
			info.state = cursor.getInt(cursor.getColumnIndex("state"));
			info.fileName = cursor.getString(cursor.getColumnIndex("file_name"));
			info.networkInfo = cursor.getString(cursor.getColumnIndex("network_info"));
			info.downloadMode = cursor.getInt(cursor.getColumnIndex("download_mode"));
			info.eTag = cursor.getString(cursor.getColumnIndex("eTag"));
			result.add(info);
		}

		// The cursor is closed before the database it reads from.
		cursor.close();
		database.close();

		return result;
	}

	/** 保存任务到数据库 */
	public synchronized void insert(DownloadInfo info){
		SQLiteDatabase database = helper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("url", info.url);
		values.put("file", info.file);
		values.put("size", info.size);
		values.put("total_size", info.totalSize);
		values.put("state", info.state);
		values.put("file_name", info.fileName);
		values.put("network_info", info.networkInfo);
		values.put("download_mode", info.downloadMode);
		values.put("eTag", info.eTag);
		// The insert result is not checked, so a failed insert leaves no row and later updates for
		// this url and file change nothing.
		database.insert("jdownloads", null, values);

		database.close();
	}

	/** 从数据库删除任务 */
	public synchronized void delete(DownloadInfo info){
		SQLiteDatabase database = helper.getWritableDatabase();
		// Both url and file must match; a row with the same url but another file is kept.
		database.delete("jdownloads", "url = ? and file = ? ", new String[]{info.url,info.file});
		database.close();
	}

	/** 更新任务数据 */
	public synchronized void update(DownloadInfo info){
		SQLiteDatabase database = helper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("url", info.url);
		values.put("file", info.file);
		values.put("size", info.size);
		values.put("total_size", info.totalSize);
		values.put("state", info.state);
		values.put("file_name", info.fileName);
		values.put("network_info", info.networkInfo);
		values.put("download_mode", info.downloadMode);
		values.put("eTag", info.eTag);
		// Every column is rewritten, including the url and file used as the key; if no row
		// matches, nothing is written.
		database.update("jdownloads", values, "url = ? and file = ?",new String[]{info.url,info.file});

		database.close();
	}


}
