/*
 * Keeps a small SQLite table of image requests, one row per gid with the time it was last saved.
 * saveReq inserts a row for a new gid or refreshes the time on an existing one. The count and
 * check methods read how many rows exist, and the reset methods delete all rows or those of one
 * gid. Every method except getAllImage closes the database it opened; getAllImage returns an open
 * cursor that the caller must close.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class dbImageRequest extends SQLiteOpenHelper  {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "crytalimage_req";
	 
	Context ctx;
	 
	public dbImageRequest(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		ctx = context;
	}
	 
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String strSql = "CREATE TABLE image_req" ;
		strSql += "(";
		strSql += "s_gid TEXT , ";
		strSql += "s_save_nanotime TEXT , ";
		strSql += "_id INTEGER PRIMARY KEY AUTOINCREMENT ";
		strSql += ")";
		
		db.execSQL(strSql);
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading discards every stored request before the table is rebuilt.
		db.execSQL("DROP TABLE IF EXISTS image_req");
		
		onCreate(db);
	}
	
	void resetTables()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("image_req", null, null);
		db.close();
	}
	
	void resetTables(String strGid)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("image_req", "s_gid =? " , new String[] {strGid});
		db.close();
	}
	
	
	 
	/**
	 * Returns the new row id (-1 if the insert fails) when the gid is absent, otherwise the number
	 * of rows updated. For example, the first save into an empty table returns row id 1, and
	 * saving the same gid again returns 1 as the updated count.
	 */
	public int saveReq(String strGid){
				
		int ret = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		String whereClause = "s_gid =? ";
		String whereArgs[] = {strGid};
				
		Cursor cursor = db.query("image_req", null,whereClause ,whereArgs, null, null, null);			
		

		if(cursor.getCount() == 0) {
			
			long saveTimeMillis = System.currentTimeMillis();
			ContentValues valNewRecord = new ContentValues();    
			// The column name says nanotime, but the value is wall-clock milliseconds, stored as a
			// long in a TEXT column.
			valNewRecord.put("s_save_nanotime", saveTimeMillis);   
			valNewRecord.put("s_gid", strGid); 	
			ret = (int)db.insert("image_req", null, valNewRecord);
		} else {
			long saveTimeMillis = System.currentTimeMillis();
			ContentValues valNewRecord = new ContentValues();    
			valNewRecord.put("s_save_nanotime", saveTimeMillis);   			
			ret = db.update("image_req", valNewRecord, whereClause , whereArgs);
		}
		
		cursor.close();
		db.close();
		return ret;
		
	}
	
	public Cursor getAllImage(){
		SQLiteDatabase db = this.getReadableDatabase();		
		// The distinct flag removes no rows here, since _id is unique in every row.
		Cursor cursor = db.query(true, "image_req", null, null, null, null, null, null, null);			
		return cursor;
	}
	
	public int checkAllImage(){
		
		int ret = 0;
		SQLiteDatabase db = this.getReadableDatabase();				
		Cursor cursor = db.query(true, "image_req", null, null, null, null, null, null, null);
		if(cursor!=null){
			ret = cursor.getCount();
			cursor.close();
		}
		db.close();
		return ret;

	}
	
	/**
	 * Returns 0 for a null gid without opening the database. Otherwise it returns the row count
	 * for that gid, which is 0 or 1 while saveReq is the only writer.
	 */
	public int checlImage(String strGid){
		int ret = 0;

		if(strGid==null) return ret;	 
		
		SQLiteDatabase db = this.getReadableDatabase();
		String whereClause = "s_gid =? ";
		String whereArgs[] = {strGid};
		Cursor cursor = db.query("image_req", null,whereClause ,whereArgs, null, null, null);
		if(cursor!=null){
			ret = cursor.getCount();
		}
		cursor.close();
		db.close();
		return ret;
	}
	/**
	 * True as soon as the table holds at least one row.
	 */
	public boolean hasImage(){
	
		boolean ret = false;
		SQLiteDatabase db = this.getReadableDatabase();				
		Cursor cursor = db.query(true, "image_req", null, null, null, null, null, null, null);
		if(cursor!=null){
			if(cursor.getCount()>0 ){
				ret = true;
			}
			cursor.close();			
		}	
		db.close();	
		return ret;
	}
}
