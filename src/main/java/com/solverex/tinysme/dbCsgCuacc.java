/*
 * Stores account and system requests in the SQLite table csgsys_cuacc and sends them out. ReqData
 * inserts a request keyed by the quest number. HK_GenJDataAndComplete then builds a JSON upload
 * payload for every pending row and moves it to send_status "30". ReqData reads the new row back
 * and sends it through SendDataToFCM, or through a content provider call when that returns null.
 * On a version change, every row is copied into tb_backup1, the main table is dropped, and
 * onCreate rebuilds it and copies the rows back.
 */
package com.solverex.tinysme;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import io.flutter.app.FlutterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class dbCsgCuacc extends dbKlass {
    private static final String DATABASE_NAME = "csgsyscuacc";
    private static final int DATABASE_VERSION = 22;
    private final String TB_BACKUP1 = "tb_backup1"; // table name
    Context ctx;

    /**
     * The fields set here are inherited from dbKlass; onCreate and onUpgrade build their schema
     * from strTableName, strTableType and strCommonTableName.
     */
    public dbCsgCuacc(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ctx = context;
        strTableName = "csgsys_cuacc";
        strFK = "s_quest_num";
        strItemList = new String[]{};
        strCommonTableName = "csgsys_cuacc";
        strTableType = "request";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table definition is the common prefix from _Global.GenCreateDbCommonString followed
        // by this class's own columns.
        String sql = _Global.GenCreateDbCommonString(strTableName, strTableType, strCommonTableName)
                + getAllColumnHead();
        db.execSQL(sql);
        // tb_backup1 exists only if onUpgrade has just filled it; every row is passed through
        // removeColNotUse before going back into the new table.
        if (_gb.isTableExists(db, TB_BACKUP1)) {
            ContentValues cv = null;
            Cursor cursor = db.query(TB_BACKUP1, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    cv = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, cv);
                    cv = removeColNotUse(cv);
                    db.insert(strTableName, null, cv);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Dropping the backup after the copy means a later plain onCreate finds nothing to
        // restore.
        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ContentValues cv = null;
        // A leftover backup table is dropped first, so the CREATE that follows cannot fail on an
        // existing name.
        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);
        // The backup table gets the same schema as the new main table, so the rows copied back in
        // onCreate fit it.
        String sql = _Global.GenCreateDbCommonString(TB_BACKUP1, strTableType, strCommonTableName)
                + getAllColumnHead();
        db.execSQL(sql);
        if (_gb.isTableExists(db, strTableName)) {
            Cursor cursor = db.query(strTableName, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    cv = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, cv);
                    // Each row is passed through cutColumn before it goes into the backup.
                    cv = cutColumn(cv);
                    db.insert(TB_BACKUP1, null, cv);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.execSQL("DROP TABLE IF EXISTS " + strTableName);
        onCreate(db);
    }

    private String getAllColumnHead() {
        // After s_contact_id comes a comma, so the tail columns from _Global.GenCreateDbTailColumn
        // are inserted before _id, and the final ")" closes the CREATE TABLE statement.
        return "s_function TEXT "
                + ",target_orgcode TEXT "
                + ",pw TEXT "
                + ",s_target_orgcode TEXT "
                + ",s_pwd TEXT "
                + ",s_appdata TEXT "
                + ",s_signup_key TEXT "
                + ",s_system_msg TEXT "
                + ",s_new_pwd TEXT "
                + ",s_register_type TEXT "
                + ",s_company_name TEXT "
                + ",s_company_contact TEXT "
                + ",s_company_tel TEXT "
                + ",s_company_fax TEXT "
                + ",s_package_name TEXT "
                + ",s_is_owner TEXT "
                + ",s_user_role_role TEXT "
                + ",s_user_role_status TEXT "
                + ",s_isteam TEXT "
                + ",s_access_signin TEXT "
                + ",s_user_tax_id_or_welfare_id TEXT "
                + ",s_user_card_id_or_welfare_id TEXT "
                + ",s_user_phone TEXT "
                + ",s_user_email TEXT "
                + ",s_user_name TEXT "
                + ",s_need_contact_id TEXT "
                + ",s_front_provider_id TEXT "
                + ",s_front_provider_name TEXT "
                + ",s_new_contact_id TEXT "
                + ",s_old_contact_id TEXT "
                + ",s_contact_id TEXT , "
                + _Global.GenCreateDbTailColumn()
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT )";
    }

    public void resetTables() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("csgsys_cuacc", null, null);
        db.close();
    }

    public ContentValues getDataFromQuest(String strQuest) {
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = this.getReadableDatabase();
        // Limited to one row for the current org code (compared without case) and the given quest
        // number; when nothing matches, an empty ContentValues is returned.
        Cursor cursor = db.query("csgsys_cuacc", null, "s_orgcode =? COLLATE NOCASE " +
                "AND s_quest_num =?", new String[]{_Global.getOrgCode(), strQuest}, null, null, null, "1");
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) DatabaseUtils.cursorRowToContentValues(cursor, cv);
            cursor.close();
        }

        return cv;
    }

    public void deleteByFunction(String funcName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("csgsys_cuacc", "s_function =?", new String[]{funcName});
        db.close();
    }

    public Bundle ReqData(String strQuest, ContentValues cv) {
        int count = 0;
        Bundle data = new Bundle();
        // This failure result is returned unchanged when exactly one row already has s_gid equal
        // to strQuest, because count is then 1 and neither branch runs.
        data.putInt("iResult", -1);
        data.putString("sResult", "Can not insert");
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("csgsys_cuacc", null, "s_gid =?", new String[]{strQuest}, null, null, null);
        count = cursor.getCount();
        cursor.close();

        cv.put("s_save_timestamp_upd_edit", _Global.CurrentDbDate(0, 0, 0));
        cv = PleaseUploadToCloud(cv);
        // Duplicates are purged and the request is treated as new: for example, a count of 2
        // deletes both rows and sets count to 0, so a fresh row is inserted.
        if (count > 1) {
            db.delete("csgsys_cuacc", "s_gid =?", new String[]{strQuest});
            count = 0;
        }
        if (count == 0) { // new
            // s_quest_num, s_code_inumber and s_gid all take strQuest. HK_GenJDataAndComplete
            // skips rows whose s_code_inumber or s_gid is empty.
            cv.put("s_quest_num", strQuest);
            cv.put("s_company", _Global.getCompanyCode());
            cv.put("s_teamcode",_Global.getTeamCode());

            cv.put("s_code_inumber", strQuest);
            cv.put("s_gid", strQuest);
            cv.put("s_package_name", _Global.getPackageName());
            cv.put("s_system_msg", cv.getAsString("s_function"));  //set s_system_msg = s_function here
            // insert returns the new row id, or -1 on failure, so a positive value means the row
            // was stored.
            if (db.insert("csgsys_cuacc", null, cv) > 0) {
                data.putInt("iResult", -1);    // Cant Post
                data.putString("sResult", "Can not post");
                // This covers every row that matches its filter, not only the row just inserted;
                // the new row qualifies only if its _s_jdata, send_status and mark columns hold
                // "", "20" and "C".
                HK_GenJDataAndComplete(); // Gen JData and complete to queue for Batch
                // The row is read back so that cv1 also holds the values the table filled in and
                // the _id assigned by the insert.
                cursor = getReadableDatabase().query("csgsys_cuacc", null, "s_gid =?", new String[]{strQuest}, null, null, null);
                cursor.moveToFirst();
                final ContentValues cv1 = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, cv1);
                cursor.close();
                // Whatever PostUploadSystem2 returns replaces the preset failure bundle; only a
                // null result leads on to the provider call.
                data = PostUploadSystem2(ctx,cv1);

                if (data == null){
                    // fall back to the provider call
                    data = this.PostUploadSystem(ctx, cv1);
                    if (data == null){
                        data = new Bundle();
                        // -5 with a retry message is returned when both send paths give null.
                        data.putInt("iResult", -5);
                        data.putString("sResult","กรุณาลองใหม่อีกครั้ง....");
                    }
                }
            } else {
                data.putInt("iResult", -1);
            }
        }
        return data;
    }

    @Override
    int HK_GenJDataAndComplete() {
        int numRows = 0;
        SQLiteDatabase db1 = getWritableDatabase();
        // Pending rows are those with an empty _s_jdata, send_status "20" and mark "C". The update
        // below sets send_status to "30", which takes a processed row out of this filter.
        String query = "_s_jdata =? AND send_status =? AND mark =? ";
        String[] args = new String[]{"", "20", "C"};
        Cursor cursor = db1.query(strTableName, null, query, args, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    JSONObject joRow = new JSONObject();
                    JSONObject joModel = new JSONObject();
                    JSONObject joItems = new JSONObject();
                    String S_code_inumber = cursor.getString(cursor.getColumnIndex("s_code_inumber"));
                    String S_gid = cursor.getString(cursor.getColumnIndex("s_gid"));
                    String user_id = cursor.getString(cursor.getColumnIndex("s_cuacc")); // username 1
                    String ug_group_name = cursor.getString(cursor.getColumnIndex("s_orgcode")); // username group 2

                    // In a do-while loop, continue jumps to cursor.moveToNext(), so a skipped row
                    // still advances the cursor.
                    if (S_code_inumber == null || S_code_inumber.equalsIgnoreCase("")) continue;
                    if (S_gid == null || S_gid.equalsIgnoreCase("")) continue;

                    joRow = _u0.toJsonCSGSchemePlainJSON(cursor);

                    boolean modelFilled = false;
                    try {
                        // The payload has the form {strTableName: row JSON, "items": {}}, with the
                        // row converted by _u0.toJsonCSGSchemePlainJSON.
                        joModel.put(strTableName, joRow);
                        joModel.put("items", joItems);
                        modelFilled = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (modelFilled) {
                    } else continue;

                    if (modelFilled) {
                        ContentValues cvToUpdate = new ContentValues();
                        cvToUpdate.put("_plain_app_upload_field", joModel.toString());
                        cvToUpdate.put("send_status", "30"); // wait to send to cloud
                        // The update matches on s_gid, so every row that shares this s_gid
                        // receives the same payload and status.
                        String where = "s_gid =? ";
                        String[] args1 = new String[]{S_gid};
                        db1.update(strTableName, cvToUpdate, where, args1);
                    }

                    if (modelFilled) {
                        numRows++;
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db1.close();
        // Clears the inherited busy flag; the return value counts the rows whose payload was
        // built.
        boolDbBusy = false;
        return numRows;
    }

    public Bundle PostUploadSystem(Context ctx, ContentValues cv) {
        Bundle bundle = _u0.toCSGSchemeBundle(cv);
        // A new case reference is made for each call, and the same reference goes to
        // _u0.getCallPvError if the first provider call returns null.
        String strRef = _Global.getGID("case");
        bundle.putString("pv_case_number", strRef);
        bundle.putString("s_contact_id", cv.getAsString("s_contact_id"));
        bundle.putString("package_name", _Global.getPackageName());
        Uri uri = Uri.parse("content://com.solverex.csgaccount.contentprovider/" + "UPLOAD_SYSTEM_REQ");
        Bundle data = null;
        try {
            ContentResolver contentResolver = ctx.getContentResolver();
            data = contentResolver.call(uri, "UPLOAD_SYSTEM_REQ", "", bundle);
            // A null reply leads to one retry, and only when _u0.getCallPvError returns non-null.
            if (data == null) {  // retry once after the provider error handling
                if (_u0.getCallPvError("UPLOAD_SYSTEM_REQ", ctx, "", strRef) != null) {
                    data = contentResolver.call(uri, "UPLOAD_SYSTEM_REQ", "", bundle);
                }
            }
        } catch (Exception e) {
        }
        return data;
    }

    public void testApp(Context ctx) {
        // ctx must be a FlutterActivity, or the cast throws ClassCastException.
        _u1.errWaitCsgaccount(ctx, (FlutterActivity) ctx, "sss");
    }

    @Override
    public boolean isNullString(String str) {
        // Any case of "null" counts as null, so "NULL" gives true, while "" gives false.
        if (str == null) return true;
        else if (str.equalsIgnoreCase("null")) return true;
        else if (str.equalsIgnoreCase("Null")) return true;
        else return false;
    }

    public Bundle PostUploadSystem2(Context ctx, ContentValues cv) {
        SendDataToFCM FCM = new SendDataToFCM(ctx);
        // The result is passed back unchanged; ReqData treats a null here as the signal to try
        // PostUploadSystem.
        return FCM.sendUpstream(cv,false);
    }
}
