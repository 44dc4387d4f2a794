package com.solletra.gmbw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DownloadDatabaseHelper  extends SQLiteOpenHelper{
	private static final String DATABASE_NAME = "gmbwdownload4.db";
	/**
	 * A higher version runs onUpgrade. Version 2 keys the table by contentId and userName together.
	 */
	private static final int DATABASE_VERSION = 2;

	/**
	 * contentId and userName together are the primary key, so each user holds one row per content
	 * id.
	 */
	private static final String CREATE_TABLE_SQL = "create table "
			+ DownloadDao.TABLE_NAME
			+ " ("+DownloadDao.COLUMN_CONTENT_ID+" INTEGER,"
			+ " "+DownloadDao.COLUMN_USER_NAME+" TEXT, "+DownloadDao.COLUMN_NAME+" TEXT,"
			+ " "+ DownloadDao.COLUMN_IMAGES+" TEXT, "+DownloadDao.COLUMN_SUMMARY+" TEXT,"
			+ " "+DownloadDao.COLUMN_FILES+" TEXT,"
			+ " PRIMARY KEY ("+DownloadDao.COLUMN_CONTENT_ID+", "+DownloadDao.COLUMN_USER_NAME+"))";

	public DownloadDatabaseHelper(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet.
		db.execSQL(CREATE_TABLE_SQL);

		Log.e("result", "---------create_table_sql-------------------");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 keyed the table by contentId alone: its rows move into the version 2 table.
		if (oldVersion < 2) {
			db.execSQL("alter table " + DownloadDao.TABLE_NAME + " rename to " + DownloadDao.TABLE_NAME + "1");
			db.execSQL(CREATE_TABLE_SQL);
			db.execSQL("insert into " + DownloadDao.TABLE_NAME + " select * from " + DownloadDao.TABLE_NAME + "1");
			db.execSQL("drop table " + DownloadDao.TABLE_NAME + "1");
		}
	}


}
