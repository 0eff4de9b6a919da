/*
 * Stores request rows for one SQLite database, "request_result", whose single "request" table is
 * searched by s_gid in most methods and by s_quest_num in getDataFromQuestBundle. The two insert
 * methods set both columns to the same value, so a row can be found either way. They also stamp
 * the row with the save time, which resetTablesByMillis later uses to expire rows. On a version
 * change, onUpgrade copies each existing row into tb_backup1 through cutColumn and drops the
 * table. onCreate then rebuilds the table, copies the backup rows back through removeColNotUse and
 * drops the backup.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

public class dbRequestResult extends dbKlass {

	private static final String DATABASE_NAME = "request_result";
	private static final int DATABASE_VERSION = 4; 
	Context ctx;
	/**
	 * Staging table used only between onUpgrade's export and onCreate's import; onCreate drops it
	 * before returning.
	 */
	private final String TB_BACKUP1 = "tb_backup1";

	public dbRequestResult(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		ctx = context;
		strTableName = "request";
		strFK = "s_quest_num";
		strItemList = new String[] {  };
		strCommonTableName = "request";
		strTableType="request";

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(_Global.GenCreateDbCommonString(strTableName,strTableType,strCommonTableName)
				+ getAllColumnHead());

		// import back bak table 1
		ContentValues cv;
		// The condition `!x == false` reduces to `x`, so rows are imported only when the backup
		// table exists, which is the case when onUpgrade has just filled it.
		if (!_gb.isTableExists(db, TB_BACKUP1) == false) {
			Cursor c = db.query(TB_BACKUP1, null, null, null, null, null, null);
			// moveToFirst returns false on an empty backup, so the do-while never reads from a
			// cursor with no rows.
			if (c.moveToFirst()) {
				do {
					cv = new ContentValues();
					DatabaseUtils.cursorRowToContentValues(c, cv);

					// filter colume in cv for get cv1 that same table
					ContentValues cv1 = removeColNotUse(cv);
					db.insert(strTableName, null, cv1);
				} while (c.moveToNext());
			}
			c.close();
		}
		// IF EXISTS lets this run on a fresh install too, and it means no staging table survives
		// onCreate.
		db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// export table to tb_backup1
		ContentValues cv;
		// Clearing a leftover backup first means the new backup is built with the current column
		// list from getAllColumnHead.
		db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);
		db.execSQL(_Global.GenCreateDbCommonString(TB_BACKUP1, strTableType, strCommonTableName) + getAllColumnHead());
		// With this guard, a database that lacks the table still upgrades: the backup stays empty
		// and onCreate builds an empty table.
		if(_gb.isTableExists(db, strTableName)){
			Cursor c = db.query(strTableName, null, null, null, null, null, null);
			if (c.moveToFirst()) {
				do {
					cv = new ContentValues();
					DatabaseUtils.cursorRowToContentValues(c, cv);
					db.insert(TB_BACKUP1, null, cutColumn(cv));
				} while (c.moveToNext());
			}
			c.close();
		}
		// The table is dropped only after every row is in the backup; onCreate then recreates it
		// with the current columns and pulls the rows back.
		db.execSQL("DROP TABLE IF EXISTS " + strTableName);
		onCreate(db);

	}

	/**
	 * Returns the column part of the CREATE TABLE statement, closing parenthesis included, which
	 * is appended to GenCreateDbCommonString's text. SQLiteOpenHelper calls onUpgrade only when
	 * DATABASE_VERSION rises, so a column added here reaches existing installs only after that
	 * number is raised.
	 */
	private String getAllColumnHead() {
		return     "s_function TEXT  " +
		", s_contact_id TEXT  " +
		", s_package_name TEXT  " +
		", s_modelpageprofile_product_barcode TEXT  " +
		", s_modelpageprofile_product_name TEXT  " +
		", s_modelpageprofile_product_catalog TEXT  " +
		", s_system_msg TEXT  " +
		", s_report_source TEXT  " +
		", s_report_layout TEXT  " +
		", s_report_time_request TEXT  " +
		", s_role_access TEXT  " +
		", s_report_begdate TEXT  " +
		", s_report_enddate TEXT  " +
		", s_report_type_bil TEXT  " +
		", s_report_months TEXT  " +
		", s_template_code TEXT  " +
		", s_send_via TEXT  " +
		", s_mobile TEXT  " +
		", s_email TEXT  " +
		", s_template TEXT  " +
		", s_scn_head_inv_ref TEXT  " +
		", s_gprod_code TEXT  " +
		", s_gprod_barcode TEXT  " +
		", s_get_limit TEXT  " +
		", s_get_period TEXT  " +
		", s_ja_prod_list TEXT  " +
		", s_doc_common_tabname TEXT  " +
		", s_doc_code_inumber TEXT  " +
		", s_doc_gid TEXT  " +
		", s_doc_save_timestamp_upd_edit TEXT  " +
		", s_prod_code TEXT  " +
		", s_g_product_barcode TEXT  " +
		", s_get_language TEXT  " +
		", s_source TEXT  " +
		", s_search_value TEXT  " +
		", s_report_cus_code TEXT  " +
		", s_report_cus_name TEXT  " +
		", s_jo_data TEXT  " +
		", ja_list_data TEXT  " +
		", "+_Global.GenCreateDbTailColumn()+"_id INTEGER PRIMARY KEY AUTOINCREMENT )";

	}

	/**
	 * Removes every row but keeps the table, so later inserts need no schema work.
	 */
	public void resetTables() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("request", null, null);
		db.close();
	}

	public void resetTablesByMillis() {
		// remove rows saved more than 5 minutes ago
		long cutoffMillis = System.currentTimeMillis() - 300000L;
		SQLiteDatabase db = getWritableDatabase();
		// The cutoff is 300000 ms, which is 5 × 60 × 1000. If now is 1,000,000 the cutoff is
		// 700,000: a row saved at 650,000 is deleted and one saved at 750,000 is kept. Rows with a
		// NULL time never match the condition.
		db.delete("request", "s_save_milisec<?", new String[] { String.valueOf(cutoffMillis) });
		db.close();
	}

	/**
	 * Returns the first row whose s_gid matches, or an empty ContentValues when none does, so
	 * callers test for absent keys instead of null.
	 */
	public ContentValues getDataFromQuest(String s_gid) {
		ContentValues mcv = new ContentValues();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query("request", null, "s_gid =?", new String[] { s_gid }, null, null, null, "1");
		if (c != null) {
			// The return value of moveToFirst is ignored; the getCount check alone decides whether
			// the row is copied.
			c.moveToFirst();
			if (c.getCount() > 0) {
				// fill data
				DatabaseUtils.cursorRowToContentValues(c, mcv);
			}
			c.close();
		}
		return mcv;

	}

	public void deleteByQuestNum(String s_gid) {

		SQLiteDatabase db = getWritableDatabase();
		// Deletes every row with this s_gid, not just the first one.
		db.delete("request", "s_gid =?", new String[] { s_gid });
		db.close();

	}

	/**
	 * Inserts only when no row has this s_gid, so repeated calls leave a single row per id.
	 */
	public void insertByQuestNum(String s_gid) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query("request", null, "s_gid =?", new String[] { s_gid }, null, null, null, "1");
		if (c != null) {
			c.moveToFirst();
			if (c.getCount() == 0) { // if not found
				ContentValues mcv = new ContentValues();
				long nowMillis = System.currentTimeMillis();
				mcv.put("s_gid", s_gid);
				// The time is stored as a decimal string, which resetTablesByMillis compares
				// against its cutoff.
				mcv.put("s_save_milisec", String.valueOf(nowMillis));
				mcv.put("s_quest_num", s_gid);
				db.insert("request", null, mcv);
			}
			c.close();
		}

		db.close();

	}

	/**
	 * Same check as insertByQuestNum, but the three keys are written into the caller's cv, so the
	 * caller's object is changed and any s_gid, s_save_milisec or s_quest_num it held is
	 * overwritten. When a row already exists, cv is left untouched and nothing is inserted.
	 */
	public void insertByQuestNumAndData(String s_gid, ContentValues cv) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query("request", null, "s_gid =?", new String[] { s_gid }, null, null, null, "1");
		if (c != null) {
			c.moveToFirst();
			if (c.getCount() == 0) { // if not found
				long nowMillis = System.currentTimeMillis();

				cv.put("s_gid", s_gid);
				cv.put("s_save_milisec", String.valueOf(nowMillis));
				cv.put("s_quest_num", s_gid);
				db.insert("request", null, cv);

			}
			c.close();
		}
		db.close();

	}

	
	/**
	 * Looks up by s_quest_num rather than s_gid and converts the result to a Bundle. iResult is 0
	 * when a row is found and -3 when none is.
	 */
	public Bundle getDataFromQuestBundle(String questNum) {
		ContentValues mcv = new ContentValues();
		SQLiteDatabase db = getReadableDatabase();
		String[] whereValues = { questNum };
		Cursor c = db
				.query(strTableName, null, "s_quest_num" + " =?", whereValues, null, null, null, "1");
		if (c != null) {
			c.moveToFirst();
			if (c.getCount() > 0) {
				// fill data
				DatabaseUtils.cursorRowToContentValues(c, mcv);
			}
			c.close();
		}
		Bundle b = new Bundle();
		if (c.getCount() > 0) {
			b.putString("ja_list_data", mcv.getAsString("ja_list_data"));
			b.putInt("iResult", 0);
			// The error text is taken from the s_system_msg column; either string may be null when
			// that column is NULL in the row.
			b.putString("s_err_msg", mcv.getAsString("s_system_msg"));
		} else {
			b.putInt("iResult", -3);
		}
		return b;
	}
}
