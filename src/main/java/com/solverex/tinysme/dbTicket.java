/*
 * Keeps ticket values in the "user_ticket" database, treating the ticket table as a single row.
 * updateTicket inserts that row when the table is empty. Otherwise it first copies the current
 * download, upload, req and user_dk values into their _old columns, so each update keeps one step
 * of history. getTicket returns the first row. onUpgrade drops and recreates the table without a
 * backup, so a version change discards the stored ticket.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class dbTicket extends dbKlass {

	private static final String DATABASE_NAME = "user_ticket";
	private static final int DATABASE_VERSION =2;
	Context ctx;
	public dbTicket(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		ctx = context;
		strTableName = "ticket";
		strFK = "s_gid";
		strItemList = new String[] {  };
		strCommonTableName = "ticket";
		strTableType="db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The eight ticket columns default to '', so a row inserted without them holds '' rather
		// than NULL, and the first update copies '' into the _old columns.
		db.execSQL(_Global.GenCreateDbCommonString(strTableName,strTableType,strCommonTableName)
				+ "s_ticket_upload_old TEXT DEFAULT '',s_ticket_upload TEXT DEFAULT '',s_ticket_download_old TEXT DEFAULT '',s_ticket_download TEXT DEFAULT '',s_ticket_req_old TEXT DEFAULT '',s_ticket_req TEXT DEFAULT '',s_ticket_user_dk_old TEXT DEFAULT '',s_ticket_user_dk TEXT DEFAULT '',s_msg_from TEXT , s_send_msg_to TEXT , "
				+ _Global.GenCreateDbTailColumn() + "_id INTEGER PRIMARY KEY AUTOINCREMENT )");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + strTableName);
		onCreate(db);

	}
	
	/**
	 * Returns the number of rows updated, the new row id from insert (-1 if the insert fails), or
	 * 0 if the query returned no cursor.
	 */
	public long updateTicket(ContentValues mcv){
		SQLiteDatabase db=getWritableDatabase();
		long retResult=0;
		// The limit of "1" reads only the first row, which is the one whose values become the _old
		// values.
		Cursor c=db.query(strTableName, null, null, null, null, null, null, "1");
		if(c!=null){
			c.moveToFirst();
			if(c.getCount()>0){
				
				String s_ticket_download=c.getString(c.getColumnIndex("s_ticket_download"));
				String s_ticket_upload=c.getString(c.getColumnIndex("s_ticket_upload"));
				String s_ticket_req=c.getString(c.getColumnIndex("s_ticket_req"));
				String s_ticket_user_dk=c.getString(c.getColumnIndex("s_ticket_user_dk"));
				
				// The previous values are put into the caller's mcv, so that object is changed,
				// and any _old keys it already had are overwritten.
				mcv.put("s_ticket_download_old", s_ticket_download);
				mcv.put("s_ticket_upload_old", s_ticket_upload);
				mcv.put("s_ticket_req_old", s_ticket_req);
				mcv.put("s_ticket_user_dk_old",s_ticket_user_dk);
				
				// A null where clause updates every row in the table, not only the row that was
				// read.
				retResult=db.update(strTableName, mcv, null, null);
			}else{
				retResult=db.insert(strTableName, null, mcv);
			}
			c.close();
		}
		return retResult;
	}
	
	
	/**
	 * Returns the first ticket row, or an empty ContentValues when the table has no rows.
	 */
	public ContentValues getTicket(){
		ContentValues cv=new ContentValues();
		SQLiteDatabase db=getReadableDatabase();
		Cursor c=db.query(strTableName, null, null, null, null, null, null, "1");
		if(c!=null){
			c.moveToFirst();
			if(c.getCount()>0){
				DatabaseUtils.cursorRowToContentValues(c, cv);
			}
			c.close();
		}
		return cv;
	}

	
	
}
