/*
 * Configures the shared dbKlass helper through its fields for the s_get_last_doc_number request
 * table, with no item columns. Saving takes the JSON payload from the bundle and passes it with
 * the context to RequestRunningFromDB.setRunning, and always reports 1. Its onCreate and onUpgrade
 * are empty, so this helper creates no tables of its own.
 */
package com.solverex.tinysme;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class dbLastDoc extends dbKlass  {
	
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "lastdoc";
	 
	Context ctx;
	 
	public dbLastDoc(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		ctx = context;
		strTableName = "s_get_last_doc_number";
		strFK = "s_quest_num";
		strItemList = new String[]{};		
		// modify common table
		strCommonTableName = "s_get_last_doc_number";	
		strTableType = "request";
	}
	
	@Override	
	protected int MyServiceSaveToDb(Bundle bundle)
	{				
		RequestRunningFromDB runningFromDB  = new RequestRunningFromDB();		
		String strPayload = bundle.getString("_plain_app_upload_field");		
		JSONObject obj = null;
		try {
			// On a parse failure the exception is only printed, so setRunning receives null.
			obj = new JSONObject(strPayload);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		runningFromDB.setRunning(obj,ctx);
		return 1;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
}
