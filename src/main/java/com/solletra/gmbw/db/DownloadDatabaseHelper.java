package com.solletra.gmbw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DownloadDatabaseHelper  extends SQLiteOpenHelper{
	private static final String DATABASE_NAME = "gmbwdownload4.db";
	/**
	 * A higher version runs onUpgrade, which leaves the existing table untouched.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * contentId alone is the primary key, so one content id can hold only one row whatever the
	 * userName.
	 */
	private static final String CREATE_TABLE_SQL = "create table "
			+ DownloadDao.TABLE_NAME
			+ " ("+DownloadDao.COLUMN_CONTENT_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ " "+DownloadDao.COLUMN_USER_NAME+" TEXT, "+DownloadDao.COLUMN_NAME+" TEXT,"
			+ " "+ DownloadDao.COLUMN_IMAGES+" TEXT, "+DownloadDao.COLUMN_SUMMARY+" TEXT,"
			+ " "+DownloadDao.COLUMN_FILES+" TEXT)";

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
	}


}
