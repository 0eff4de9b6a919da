/*
 * Keeps the home expense table. On a version change it copies every row through cutColumn into
 * tb_backup1, adding char_for_order_by, then drops the table. onCreate recreates the table and
 * copies the backup rows back through removeColNotUse before dropping the backup. Restored rows
 * are inserted with no further conversion.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class dbHomeExpense extends dbKlass{

    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "home_expense";
    private final String TB_BACKUP1 = "tb_backup1";
    Context ctx;

    public dbHomeExpense(Context activity) {
        super(activity, DATABASE_NAME, null, DATABASE_VERSION);
        this.ctx = activity;
        strTableName = DATABASE_NAME;
        strFK = "s_home_expense_doc_no";
        strItemList = new String[0];
        strCommonTableName = DATABASE_NAME;
        strTableType = "xsact";
    }

    public void onCreate(SQLiteDatabase db) {
        // The CREATE statement is the common prefix from _Global followed by getAllColumn.
        String sql1 = _Global.GenCreateDbCommonString(strTableName,strTableType,strCommonTableName) + getAllColumn();
        db.execSQL(sql1);
        // Skipped on a fresh install, where no backup table exists yet.
        if (_gb.isTableExists(db, TB_BACKUP1)) {
            Cursor cursor = db.query(TB_BACKUP1, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues cv1 = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, cv1);
                    ContentValues cv2 = removeColNotUse(cv1);
                    db.insert(strTableName, null,cv2);
                } while (cursor.moveToNext());
                cursor.close();
            }
        }
        //Always Clear back up table
        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);
        String sql1 = _Global.GenCreateDbCommonString(TB_BACKUP1,strTableType,strCommonTableName) + getAllColumn();
        db.execSQL(sql1);
        // Rows must be copied out before the drop below, or they would be lost.
        Cursor cursor = db.query(strTableName, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                ContentValues sv = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, sv);
                ContentValues c2 = cutColumn(sv);
                // Each backup row gets char_for_order_by, computed by getFisrtChar from
                // s_partner_name.
                String chr = getFisrtChar(c2.getAsString("s_partner_name"));
                c2.put("char_for_order_by", chr);
                db.insert(TB_BACKUP1, null, c2);
            } while (cursor.moveToNext());
            cursor.close();
        }
        db.execSQL("DROP TABLE IF EXISTS " + strTableName);
        // Called after the drop so the CREATE in onCreate does not meet an existing table with the
        // same name.
        onCreate(db);
    }
    /**
     * Expense columns sit beside the shared s_home_doc_* running and period columns; the tail
     * columns from _Global come before the _id key, which closes the statement.
     */
    private String getAllColumn() {

        return
                "s_contact_id TEXT , " +
                        "s_home_expense_doc_no TEXT , " +
                        "s_home_expense_doc_date TEXT , " +
                        "s_home_expense_local_date TEXT , " +
                        "s_home_expense_type TEXT , " +

                        "s_home_expense_payment_type TEXT , " +
                        "s_home_expense_bank_code TEXT , " +
                        "s_home_expense_bank_name TEXT , " +
                        "s_home_expense_bank_number TEXT , " +

                        "s_home_expense_amt TEXT , " +
                        "s_home_expense_payer TEXT , " +
                        "s_home_expense_remark TEXT , " +

                        "s_home_doc_running TEXT , " +
                        "s_home_doc_user_and_hw TEXT , " +
                        "s_home_doc_year TEXT , " +
                        "s_home_doc_month TEXT , " +
                        _Global.GenCreateDbTailColumn() +

                        "_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                        " )"
                ;
    }
}
