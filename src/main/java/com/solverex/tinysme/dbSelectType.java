/*
 * Defines the "home_select_type" database with one table, home_account_select_type, that holds
 * document rows (number, dates, type, running number, user). Apart from schema setup, it only
 * fills the dbKlass fields with the table name, the key column s_home_doc_no and the table type.
 * On a version change, onUpgrade exports the rows to tb_backup1 through cutColumn and drops the
 * table. onCreate recreates the table, restores the rows through removeColNotUse and drops the
 * backup.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class dbSelectType extends dbKlass {

	private static final String DATABASE_NAME = "home_select_type";
	private static final int DATABASE_VERSION = 5;
	Context ctx;
	private final String TB_BACKUP1 = "tb_backup1";

	public dbSelectType(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		ctx = context;
		strTableName = "home_account_select_type";
		strFK = "s_home_doc_no";
		strItemList = new String[] {  };
		strCommonTableName = "home_account_select_type";
		strTableType="xsact";

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(_Global.GenCreateDbCommonString(strTableName, strTableType, strCommonTableName)
				+ getAllColumn());

		// import back bak table 1
		ContentValues cv;
		// `!x == false` reduces to `x`, so the import runs only while the backup table from
		// onUpgrade exists.
		if (!_gb.isTableExists(db, TB_BACKUP1) == false) {
			Cursor c = db.query(TB_BACKUP1, null, null, null, null, null, null);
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
		// The backup is dropped after the import, so it exists only for the duration of one
		// upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// export table to tb_backup1
		final String TB_BACKUP1 = "tb_backup1";
		ContentValues cv;
		db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);
		db.execSQL(_Global.GenCreateDbCommonString(TB_BACKUP1, strTableType, strCommonTableName) + getAllColumn());
		Cursor c = db.query(strTableName, null, null, null, null, null, null);
		if (c.moveToFirst()) {
			do {
				cv = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(c, cv);
				db.insert(TB_BACKUP1, null, cutColumn(cv));
			} while (c.moveToNext());
		}
		c.close();
		// The original table is dropped only after all its rows are in the backup; onCreate then
		// recreates it and reads them back.
		db.execSQL("DROP TABLE IF EXISTS " + strTableName);
		onCreate(db);

	}

	/**
	 * Column tail of the CREATE TABLE statement, closing parenthesis included. Changing it needs a
	 * higher DATABASE_VERSION, or existing databases never reach onUpgrade.
	 */
	private String getAllColumn() {
		return     "s_contact_id TEXT  " +
		", s_home_doc_no TEXT  " +
		", s_home_doc_date TEXT  " +
		", s_home_local_date TEXT  " +
		", s_home_type TEXT  " +
		", s_home_doc_running TEXT  " +
		", s_home_doc_user_and_hw TEXT  " +
		", s_home_is_income TEXT  " +
		", "+_Global.GenCreateDbTailColumn()+"_id INTEGER PRIMARY KEY AUTOINCREMENT )";

	}

}
