/*
 * Stores user profile rows in local_userprofile, each keyed for lookup by s_contact_id. On a
 * version change onUpgrade copies the existing rows into the tb_backup1 table, drops and recreates
 * the main table through onCreate, and onCreate copies the backed-up rows back before dropping the
 * backup, so profile data survives schema changes. Both tables take their columns from
 * getAllColumn. InsertUserProfile updates or inserts a profile and then runs AfterSaveTransaction.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

public class dbUserSetting extends dbKlass {
	private static final String DATABASE_NAME = "userprofile_setting";
	private static final int DATABASE_VERSION = 8;

	Context ctx;
	private final String TB_BACKUP1 = "tb_backup1" ;


	public dbUserSetting(Context c) {
		super(c, DATABASE_NAME, null, DATABASE_VERSION);
		ctx = c;
		strTableName = "local_userprofile";
		strFK = "s_user_accout" ;
		strItemList = new String[0];
		strCommonTableName = "userprofile";
		strTableType = "db";
	}
	public void onCreate(SQLiteDatabase db) {
		String strColValues = "" ;

		strColValues = getAllColumn() ;
		// On a fresh install tb_backup1 does not exist, so only the table is created and the final
		// DROP does nothing.
		db.execSQL(_Global.GenCreateDbCommonString(strTableName,strTableType,strCommonTableName)+strColValues);

		// restore rows saved by onUpgrade
		if (_gb.isTableExists(db,TB_BACKUP1)) {
			Cursor cur = db.query(TB_BACKUP1,
					null, null, null, null, null, null);

			if (cur.moveToFirst()) {
				do {
					ContentValues uval = new ContentValues();
					DatabaseUtils.cursorRowToContentValues(cur, uval);
					uval = removeColNotUse(uval) ;
					// Each restored row gets s_code_inumber copied from s_contact_id before
					// insertion, and AfterSaveTransaction runs once per row.
					uval.put("s_code_inumber", uval.getAsString("s_contact_id")) ;
					uval = PleaseUploadToCloud(uval) ;
					db.insert(strTableName,null,uval) ;
					AfterSaveTransaction();
				} while (cur.moveToNext());
			}
			cur.close();
		}

		db.execSQL("DROP TABLE IF EXISTS "+ TB_BACKUP1);
	}
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String strCollName = "" ;
		// A leftover backup table is dropped first so rows from an earlier run cannot be restored
		// twice.
		db.execSQL("DROP TABLE IF EXISTS "+ TB_BACKUP1);

		strCollName = getAllColumn() ;
		db.execSQL(_Global.GenCreateDbCommonString(TB_BACKUP1,strTableType,strCommonTableName)+strCollName);

		// copy current rows into the backup table before recreating
		if (_gb.isTableExists(db,strTableName)) {
			Cursor cur = db.query(strTableName,
					null, null, null, null, null, null);

			if (cur.moveToFirst()) {
				do {
					ContentValues cv1 = new ContentValues();
					DatabaseUtils.cursorRowToContentValues(cur, cv1);
					// The row passed through cutColumn is what gets inserted into the backup
					// table.
					db.insert(TB_BACKUP1,null,cutColumn(cv1)) ;
				} while (cur.moveToNext());
			}
			cur.close();
		}
		db.execSQL("DROP TABLE IF EXISTS "+ strTableName);
		onCreate(db);
	}

	/**
	 * Shared by the live table and the backup table so both have the same columns; the column list
	 * ends with the common tail columns and the _id key, and a new column reaches existing
	 * installs only through onUpgrade, which runs when DATABASE_VERSION changes.
	 */
	private String getAllColumn(){
		String temp = "" ;
		temp = "s_contact_id TEXT "+
				", s_user_accout TEXT "+
				", s_user_name TEXT "+
				", s_user_phone TEXT "+
				", s_user_org TEXT "+
				", s_user_email TEXT "+
				", s_user_position TEXT "+
				", s_user_pic TEXT "+
				", s_language TEXT DEFAULT ''"+
				",s_user_display_name TEXT "+
				", s_msg_from TEXT "+
				", s_send_msg_to TEXT "+
				", user_line_zen TEXT "+
				", s_user_register_serial TEXT "+
				", s_user_register_position TEXT "+
				", user_wallet TEXT " +
				", s_user_tax_id TEXT " +
				", s_user_tax_id_or_welfare_id TEXT " +
				", s_user_card_id_or_welfare_id TEXT " +
				", "+
				_Global.GenCreateDbTailColumn()+
				"_id INTEGER PRIMARY KEY AUTOINCREMENT )" ;

		return  temp ;
	}

	/**
	 * Upsert keyed on s_contact_id = strContactId. One match updates and returns the updated row
	 * count, no match inserts and returns the new _id, and more than one match returns -1.
	 */
	public int InsertUserProfile(String strContactId, ContentValues cv) {
		SQLiteDatabase myDatabase = getWritableDatabase() ;
		ContentValues insValuesID = new ContentValues();

		String[] where_condition = {strContactId};
		Cursor c = myDatabase.query("local_userprofile",
				null, "s_contact_id =? ", where_condition, null, null, null);

		int row = c.getCount();
		int idx = -1 ;
		// Moving to the first row lets the update branch read _id from the matched profile.
		c.moveToFirst();

		cv = PleaseUploadToCloud(cv) ;

		if(row==1){
			idx = myDatabase.update("local_userprofile", cv,"_id=?" ,new String[]{
					Integer.toString(c.getInt(c.getColumnIndex("_id")))
			});
			Toast.makeText(ctx, "Update...", Toast.LENGTH_LONG).show();
		} else if(row==0){
			// On insert a new GID is generated and used both as s_gid and as the input to
			// MyWallet.genWallet, so the wallet value is tied to that GID; s_cuacc and s_orgcode
			// are stored empty while company and team come from _Global.
			String lgid = genTableGID(insValuesID) ;
			String strWallet = new MyWallet().genWallet(lgid) ;
			cv.put("s_cuacc", "");
			cv.put("s_orgcode", "");
			cv.put("s_company", _Global.getCompanyCode());
			cv.put("s_teamcode", _Global.getTeamCode());

			cv.put("s_ref_number", strContactId);
			cv.put("s_code_inumber", strContactId);
			cv.put("send_status", "20");
			cv.put("mark", "C");
			cv.put("s_gid", lgid);
			cv.put("user_wallet", strWallet);
			cv.put("s_save_timestamp_upd_edit", _Global.CurrentDbDate(0, 0, 0));
			idx = (int)myDatabase.insert("local_userprofile", null, cv);

			Toast.makeText(ctx, "Saving..", Toast.LENGTH_LONG).show();

		}
		myDatabase.close();
		c.close();
		AfterSaveTransaction();
		return idx ;
	}

		/**
		 * Deletes every profile row regardless of contact id and closes the database.
		 */
		public void deleteAll() {
		SQLiteDatabase myDatabase = dbUserSetting.this.getWritableDatabase();
		myDatabase.delete("local_userprofile",null,null) ;
		myDatabase.close();
	}
}
