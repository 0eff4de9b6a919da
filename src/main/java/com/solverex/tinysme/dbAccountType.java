/*
 * A SQLite helper, built on `dbKlass`, for one account-type table whose schema is a shared prefix
 * from `_Global` plus the columns listed below. On a version change, `onUpgrade` copies every row
 * into a backup table, drops and recreates the main table, and `onCreate` then moves the backup
 * rows back and drops the backup. The table name, type and common name are set in the constructor
 * because both callbacks read them.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class dbAccountType extends dbKlass {
    private static final String DATABASE_NAME = "home_account_type";
    private static final int DATABASE_VERSION = 6;

    Context ctx;


    public dbAccountType(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ctx = context;
        strTableName = "home_account_table_type";
        strFK = "s_home_doc_no";
        strItemList = new String[]{};

        strCommonTableName = "home_account_table_type";
        strTableType = "xsact";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        final String TB_BACKUP1 = "tb_backup1";
        db.execSQL(_Global.GenCreateDbCommonString(strTableName, strTableType, strCommonTableName) + getAllColumn());

        // The backup table exists only when `onCreate` is reached from `onUpgrade`; on a first
        // install this step is skipped.
        if (_gb.isTableExists(db, TB_BACKUP1)) {
            Cursor cursor = db.query(TB_BACKUP1, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues mapTo = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, mapTo);

                    // `removeColNotUse` filters each backup row before it is inserted.
                    ContentValues inValue = removeColNotUse(mapTo);
                    db.insert(strTableName, null, inValue);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Dropping the backup here makes the next upgrade start from an empty backup.
        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        final String TB_BACKUP1 = "tb_backup1";
        {
            // The old backup is dropped first so the copy starts empty.
            db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);
            db.execSQL(_Global.GenCreateDbCommonString(TB_BACKUP1, strTableType, strCommonTableName) + getAllColumn());
            Cursor cursor = db.query(strTableName, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues mapTo = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, mapTo);
                    ContentValues mInValue = cutColumn(mapTo);

                    // The ordering column is filled from `getFisrtChar` applied to
                    // `s_partner_name`.
                    mInValue.put("char_for_order_by", getFisrtChar(mInValue.getAsString("s_partner_name")));
                    db.insert(TB_BACKUP1, null, mInValue);
                } while (cursor.moveToNext());
            }
            cursor.close();

        }
        {
            // The drop must come after the copy above, or the rows would be lost before `onCreate`
            // restores them.
            db.execSQL("DROP TABLE IF EXISTS " + strTableName);
            onCreate(db);
        }

    }

    private String getAllColumn(){
        StringBuilder sql = new StringBuilder();
        sql.append("s_contact_id" + " TEXT , ");
        sql.append("s_home_doc_no" + " TEXT , ");
        sql.append("s_home_doc_date" + " TEXT , ");
        sql.append("s_home_account_type_client" + " TEXT , ");
        sql.append("s_home_account_type_approved" + " TEXT , ");
        sql.append("s_home_account_type_category" + " TEXT , ");
        sql.append("s_home_doc_running" + " TEXT , ");
        sql.append("s_home_doc_user_and_hw" + " TEXT , ");
        sql.append("s_home_doc_year" + " TEXT , ");
        sql.append("s_home_doc_month" + " TEXT , ");
        sql.append("s_home_is_income" + " TEXT , ");
        sql.append(_Global.GenCreateDbTailColumn());
        // The closing parenthesis after `_id` ends the column list for the CREATE statement that
        // `GenCreateDbCommonString` begins.
        sql.append("_id" + " INTEGER PRIMARY KEY AUTOINCREMENT )");

        return sql.toString();
    }
}
