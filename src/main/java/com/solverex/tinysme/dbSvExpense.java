/*
 * Defines the "server_expense" database, whose table home_expense holds expense documents (dates,
 * payment type, bank details, amount, payer, remark, year and month). Rows are matched by
 * s_home_expense_doc_no through the dbKlass fields set in the constructor. On a version change,
 * onUpgrade copies each row into tb_backup1 through cutColumn and sets char_for_order_by from
 * getFisrtChar on s_partner_name. It then drops the table, and onCreate rebuilds it, restores the
 * rows through removeColNotUse and drops the backup.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class dbSvExpense extends dbKlass {

	private static final String DATABASE_NAME = "server_expense";
	private static final int DATABASE_VERSION = 4;
	Context ctx;
	private final String TB_BACKUP1 = "tb_backup1";

	public dbSvExpense(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		ctx = context;
		strTableName = "home_expense";
		strFK = "s_home_expense_doc_no";
		strItemList = new String[] {  };
		// The common name, server_expense, differs from the physical table name, home_expense;
		// both are passed to GenCreateDbCommonString.
		strCommonTableName = "server_expense";
		strTableType="xsact";

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(_Global.GenCreateDbCommonString(strTableName, strTableType, strCommonTableName)
				+ getAllColumn());

		// import back bak table 1
		ContentValues cv;
		// `!x == false` is simply `x`: the import happens only when onUpgrade has left a backup
		// table.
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
				c.close();
			}
		}
		// The backup table is removed after the import, so the next upgrade starts from a fresh
		// one.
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
				ContentValues cv2=cutColumn(cv);
				// char_for_order_by is recomputed from the row's current s_partner_name, so every
				// restored row carries a value derived during this upgrade. getAsString yields
				// null when the key is absent, and that null is what getFisrtChar receives.
				cv2.put("char_for_order_by", getFisrtChar(cv2.getAsString("s_partner_name")));
				db.insert(TB_BACKUP1, null,cv2);
			} while (c.moveToNext());
			c.close();
		}
		// Dropped only after the full export; onCreate recreates the table and copies the rows
		// back.
		db.execSQL("DROP TABLE IF EXISTS " + strTableName);
		onCreate(db);

	}

	/**
	 * Column tail of the CREATE TABLE statement, closing parenthesis included. A new column here
	 * reaches existing databases only after DATABASE_VERSION is raised.
	 */
	private String getAllColumn() {
		return     "s_contact_id TEXT  " +
		", s_home_expense_doc_no TEXT  " +
		", s_home_expense_doc_date TEXT  " +
		", s_home_expense_local_date TEXT  " +
		", s_home_expense_type TEXT  " +
		", s_home_expense_payment_type TEXT  " +
		", s_home_expense_bank_code TEXT  " +
		", s_home_expense_bank_name TEXT  " +
		", s_home_expense_bank_number TEXT  " +
		", s_home_expense_amt TEXT  " +
		", s_home_expense_payer TEXT  " +
		", s_home_expense_remark TEXT  " +
		", s_home_doc_running TEXT  " +
		", s_home_doc_user_and_hw TEXT  " +
		", s_home_doc_year TEXT  " +
		", s_home_doc_month TEXT  " +
		", "+_Global.GenCreateDbTailColumn()+"_id INTEGER PRIMARY KEY AUTOINCREMENT )";

	}

}
