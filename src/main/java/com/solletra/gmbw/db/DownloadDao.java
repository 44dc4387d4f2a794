/*
 * Stores, removes and looks up downloaded-content records in a local SQLite table keyed by content
 * id and user name together. Each method opens a database through DownloadDatabaseHelper, keeps it
 * in the shared db field, runs one statement or query and closes it before returning, so calls
 * should not overlap on one instance. Query methods copy each cursor row's six columns into a
 * DownloadRecord.
 */
package com.solletra.gmbw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solletra.gmbw.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载内容 数据库操作（保存、删除、查询）
 */
public class DownloadDao {

	/**
	 * Not final, yet DownloadDatabaseHelper builds its create and migration SQL from this name.
	 */
	public static String TABLE_NAME = "downloadPdf";
	public static final String COLUMN_CONTENT_ID = "contentId";
	public static final String COLUMN_USER_NAME = "userName";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_IMAGES = "images";
	public static final String COLUMN_SUMMARY = "summary";
	public static final String COLUMN_FILES = "files";

	private DownloadDatabaseHelper dbHelper;

	/**
	 * Shared by every method and reassigned on each call; each call closes it before returning.
	 */
	private SQLiteDatabase db;

	public DownloadDao(Context context){
		dbHelper =new DownloadDatabaseHelper(context);
	}


    /**
     * A record whose contentId is already stored for the same userName is not inserted.
     * SQLiteDatabase.insert returns -1 on that conflict, and the result is not checked here.
     */
    public void save(DownloadRecord downloadrecord){
		// Writes go through the readable handle, which SQLiteOpenHelper normally opens writable.
		db = dbHelper.getReadableDatabase();
		ContentValues values=new ContentValues();
		values.put(COLUMN_CONTENT_ID, downloadrecord.getContentId());
		values.put(COLUMN_USER_NAME, downloadrecord.getUserName());
		values.put(COLUMN_NAME, downloadrecord.getName());
		values.put(COLUMN_IMAGES, downloadrecord.getImages());
		values.put(COLUMN_SUMMARY, downloadrecord.getSummary());
		values.put(COLUMN_FILES, downloadrecord.getFiles());
		db.insert(TABLE_NAME, null,values);
		db.close();
	}
	
	public void delete(String userName,String contentId){
		db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// Removes at most one row, since the pair is the primary key; the log below runs
			// whether or not a row matched or the database was open.
			db.delete(TABLE_NAME, "contentId=? and userName=?", new String[]{contentId,userName});
		}
		Log.d("result", "delete success");
		db.close();
	}
	
	public DownloadRecord findByUserAndContentId(String userName, String contentId){
		 
		// Returned even when nothing matches, so a miss yields a record with null strings and
		// contentId 0 rather than null.
		DownloadRecord downloadrecord = new DownloadRecord();
		
		String query = "select * from " 
				+ TABLE_NAME
				+ " where "+COLUMN_CONTENT_ID+"=? and "+COLUMN_USER_NAME+"=?";
		db = dbHelper.getReadableDatabase();
		
		Cursor c = db.rawQuery(query, new String[]{contentId,userName});
		
		// The primary key allows at most one match, so this loop runs zero or one time.
		while(c.moveToNext()){
			int contentId1 = c.getInt(c.getColumnIndex(COLUMN_CONTENT_ID));
			String userName1 = c.getString(c.getColumnIndex(COLUMN_USER_NAME));
			String name = c.getString(c.getColumnIndex(COLUMN_NAME));
			String images = c.getString(c.getColumnIndex(COLUMN_IMAGES));
			String summary = c.getString(c.getColumnIndex(COLUMN_SUMMARY));
			String files = c.getString(c.getColumnIndex(COLUMN_FILES));

			downloadrecord.setUserName(userName1);
			downloadrecord.setContentId(contentId1);
			downloadrecord.setName(name);
			downloadrecord.setImages(images);
			downloadrecord.setSummary(summary);
			downloadrecord.setFiles(files);

		}
		c.close();
		db.close();
		
		return downloadrecord;
	}
	public List<DownloadRecord> findAllByUserName(String userName){
		List<DownloadRecord> list=new ArrayList<DownloadRecord>();

		String query = "select * from " 
				+ TABLE_NAME
				+ " where "+COLUMN_USER_NAME+"=?";
		db = dbHelper.getReadableDatabase();
		
		// Rows come back in SQLite's own order, since no ORDER BY is given.
		Cursor c = db.rawQuery(query, new String[]{userName});
		
		while(c.moveToNext()){
			int contentId = c.getInt(c.getColumnIndex(COLUMN_CONTENT_ID));
			String userName1 = c.getString(c.getColumnIndex(COLUMN_USER_NAME));
			String name = c.getString(c.getColumnIndex(COLUMN_NAME));
			String images = c.getString(c.getColumnIndex(COLUMN_IMAGES));
			String summary = c.getString(c.getColumnIndex(COLUMN_SUMMARY));
			String files = c.getString(c.getColumnIndex(COLUMN_FILES));
			DownloadRecord downloadrecord = new DownloadRecord();

			downloadrecord.setUserName(userName1);
			downloadrecord.setContentId(contentId);
			downloadrecord.setName(name);
			downloadrecord.setImages(images);
			downloadrecord.setSummary(summary);
			downloadrecord.setFiles(files);
			list.add(downloadrecord);
		}
		c.close();
		db.close();
		// Logs the row count, for example size:0 when the user has no downloads.
		LogUtil.error("chenmeng","size:" + list.size());
		return list;
	}
	
}
