/*
 * Keeps one stored request result in its own SQLite database and returns it by request number.
 * insertForResult empties the table and writes a single row keyed by the request number. The
 * getDataFromQuest methods read that row back, either as ContentValues or as a Bundle with a
 * status code. A schema change copies the rows out and rebuilds the table: onUpgrade fills
 * tb_backup1 and drops the table, then onCreate builds it again, moves the backup rows in and
 * drops the backup.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

public class dbCuaccResult extends dbKlass {
    Context ctx;
    private static final String DATABASE_NAME = "csgsys_cuacc_result";
    /**
     * Raising this number makes the platform call onUpgrade when an older database file is next
     * opened, and onUpgrade rebuilds the table through tb_backup1.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * Holding table for rows during a schema rebuild; onUpgrade fills it and onCreate empties it
     * back into the main table and drops it.
     */
    private final String TB_BACKUP1 = "tb_backup1";

    public dbCuaccResult(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ctx=context;

        // onCreate and onUpgrade build their SQL from these inherited fields, so they must be set
        // here before anything opens the database.
        strTableName ="csgsys_cuacc";
        strFK ="s_quest_num";
        // Left empty, whereas dbDocControl lists its extra doc_control_item table here.
        strItemList = new String[] {};
        strCommonTableName ="csgsys_cuacc";
        strTableType ="request";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The common create prefix is finished by getAllColumnHead, which supplies the remaining
        // columns and the closing parenthesis.
        String dbCreateTable1 = _Global.GenCreateDbCommonString(this.strTableName, this.strTableType, this.strCommonTableName) + getAllColumnHead();
        db.execSQL(dbCreateTable1);

        // On a fresh install tb_backup1 does not exist and only the empty table is made; after
        // onUpgrade it holds the saved rows, each passed through removeColNotUse before insertion.
        if (_gb.isTableExists(db, TB_BACKUP1)) {
            Cursor cursor = db.query(TB_BACKUP1, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues backup = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, backup);
                    backup=removeColNotUse(backup);
                    db.insert(strTableName, null, backup);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // IF EXISTS makes this harmless when no backup was made.
        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any leftover backup is dropped first, and the new one is built from the same column list
        // so the copied rows fit it.
        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);
        db.execSQL(_Global.GenCreateDbCommonString(TB_BACKUP1, this.strTableType, this.strCommonTableName)  + getAllColumnHead());
        // Rows are copied only while the old table still exists; dropping it before this loop
        // would lose them.
        if (_gb.isTableExists(db, this.strTableName)) {
            Cursor cursor = db.query(strTableName, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues backup = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, backup);
                    backup=cutColumn(backup);
                    db.insert(TB_BACKUP1, null, backup);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // The old table must be gone before onCreate runs, because onCreate both creates it and
        // refills it from tb_backup1.
        db.execSQL("DROP TABLE IF EXISTS " + this.strTableName);
        // Start over
        onCreate(db);
    }

    /**
     * Column list that follows the common prefix: the _Global tail columns come just before _id,
     * and the trailing ')' closes the CREATE TABLE statement, so the prefix has to leave the
     * parenthesis open.
     */
    private String getAllColumnHead() {
        return
                "s_function TEXT "+" , " +
                "target_orgcode TEXT "+" , " + // orgcode ของฐานข้อมูลที่ต้องการ sign in
                "pw TEXT "+" , " + // password ของผู้ที่ต้องการ sign in

                "s_target_orgcode TEXT "+" , " +
                "s_pwd TEXT "+" , " +
                "s_appdata TEXT "+" , " +
                "s_signup_key TEXT "+" , " +
                "s_system_msg TEXT "+" , " +
                "s_new_pwd TEXT "+" , " +
                "s_register_type TEXT "+" , " +
                "s_company_name TEXT "+" , " +
                "s_company_contact TEXT "+" , " +
                "s_company_tel TEXT "+" , " +
                "s_company_fax TEXT "+" , " +
                "s_package_name TEXT "+" , " +
                "s_is_owner TEXT "+" , " +
                "s_user_role_role TEXT "+" , " +
                "s_user_role_status TEXT "+" , " +
                "s_isteam TEXT "+" , " +
                "s_access_signin TEXT "+" , " +

                "ja_list_data TEXT "+" , " +

                "s_front_provider_id TEXT "+" , " +
                "s_front_provider_name TEXT "+" , " +
                "s_contact_id TEXT "+" , " +

                _Global.GenCreateDbTailColumn()+

                "_id INTEGER PRIMARY KEY AUTOINCREMENT" + " )";
    }

    /**
     * Reads at most one row whose s_quest_num matches; with no match the returned ContentValues is
     * empty rather than null, otherwise it is keyed by column name.
     */
    public ContentValues getDataFromQuest(String s_quest_num) {
        ContentValues contentvalue=new ContentValues();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(strTableName, null, "s_quest_num =?", (new String[]{s_quest_num}), null, null, null, "1");

        if (cursor != null) {
            cursor.moveToFirst();
            if(cursor.getCount()>0){
                DatabaseUtils.cursorRowToContentValues(cursor, contentvalue);
            }
            cursor.close();
        }
        return contentvalue;
    } // getDataFromQuest

    /**
     * A match gives ja_list_data with iResult 0; no match gives only iResult -3.
     */
    public Bundle getDataFromQuestBundle(String s_quest_num) {
        ContentValues tbDataFromQuest = new ContentValues();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(strTableName, null, "s_quest_num =?", (new String[]{s_quest_num}), null, null, null, "1");

        if (cursor != null) {
            cursor.moveToFirst();
            if(cursor.getCount()>0){
                DatabaseUtils.cursorRowToContentValues(cursor, tbDataFromQuest);
            }
            cursor.close();
        }

        Bundle cuaccCallBack=new Bundle();

        if(cursor.getCount()>0) {
            cuaccCallBack.putString("ja_list_data", tbDataFromQuest.getAsString("ja_list_data"));
            cuaccCallBack.putInt("iResult", 0);
        } else {
            cuaccCallBack.putInt("iResult", -3);
        }
        return cuaccCallBack;
    } // getDataFromQuestBundle

    /**
     * Same lookup as getDataFromQuestBundle, but a match sets iResult to 107 and also copies the
     * row's sResult value; a miss still gives -3.
     */
    public Bundle getDataFromQuestBundlePassword(String s_quest_num) {
        ContentValues tbDataFromQuest = new ContentValues();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(strTableName, null, "s_quest_num =?", (new String[]{s_quest_num}), null, null, null, "1");

        if (cursor != null) {
            cursor.moveToFirst();
            if(cursor.getCount()>0){
                DatabaseUtils.cursorRowToContentValues(cursor, tbDataFromQuest);
            }
            cursor.close();
        }

        Bundle cuaccCallBack=new Bundle();

        if(cursor.getCount()>0) {
            cuaccCallBack.putString("ja_list_data", tbDataFromQuest.getAsString("ja_list_data"));
            cuaccCallBack.putString("sResult",tbDataFromQuest.getAsString("sResult"));
            cuaccCallBack.putInt("iResult", 107);
        } else {
            cuaccCallBack.putInt("iResult", -3);
        }

        return cuaccCallBack;
    } // getDataFromQuestBundlePassword

    /**
     * Replaces whatever is stored with one new row built from contentvalue plus keys taken from
     * s_quest_num and global session values. It changes the caller's ContentValues in place and
     * returns the id from SQLiteDatabase.insert, which is -1 when the insert fails.
     */
    public long insertForResult(String s_quest_num, ContentValues contentvalue) {
        long lId = 0L;
        SQLiteDatabase db = this.getWritableDatabase();

        // The count only decides whether the delete below runs; an empty table skips it.
        Cursor cursor = db.query(strTableName, null, null, null, null, null, null) ;
        int iRecCount = cursor.getCount();
        cursor.close();
        contentvalue.put("s_save_timestamp_upd_edit", _Global.CurrentDbDate(0,0,0));

        // only one result row is kept
        if(iRecCount>0){
            db.delete(strTableName, null, null);
        }

        // The request number fills s_quest_num, s_code_inumber and s_gid alike, so a later
        // getDataFromQuest with the same number finds this row.
        contentvalue.put("s_quest_num", s_quest_num);
        contentvalue.put("s_company", _Global.getCompanyCode());
        contentvalue.put("s_teamcode", _Global.getTeamCode());
        contentvalue.put("s_code_inumber", s_quest_num);
        contentvalue.put("s_gid", s_quest_num);
        contentvalue.put("s_package_name", _Global.getPackageName());
        // s_system_msg copies s_function from the values passed in, and it is stored as null when
        // the caller gave none.
        contentvalue.put("s_system_msg", contentvalue.getAsString("s_function"));

        lId = db.insert(strTableName, null,  contentvalue);

        return lId;
    }

}
