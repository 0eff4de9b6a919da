/*
 * Keeps the home account table: it builds the schema, rebuilds it on a version change by copying
 * rows out to tb_backup1 and back, imports rows sent from the cloud in a Bundle, and deletes rows.
 * On upgrade, each row goes through cutColumn into the backup, the main table is dropped, and
 * onCreate recreates it. onCreate then restores each backup row through removeColNotUse,
 * ConvertColumn and PleaseUploadToCloud before dropping the backup. Imported rows are written both
 * to this table and to the table of dbReportHomeAcc.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class dbHomeAccount extends dbKlass{

    /**
     * Passed to the superclass as the schema version; onUpgrade ignores the old and new values it
     * receives and always rebuilds the whole table.
     */
    private static final int DATABASE_VERSION = 10;
    private static final String DATABASE_NAME = "home_account";
    private final String TB_BACKUP1 = "tb_backup1";
    Context ctx;

    public dbHomeAccount(Context activity) {
        super(activity, DATABASE_NAME, null, DATABASE_VERSION);
        this.ctx = activity;
        strTableName = DATABASE_NAME;
        strFK = "s_home_doc_no";
        strItemList = new String[0];
        strCommonTableName = DATABASE_NAME;
        strTableType = "xsact";
    }

    public void onCreate(SQLiteDatabase db) {
        // The common prefix from _Global plus getAllColumn forms one CREATE statement; onUpgrade
        // builds the backup table from the same column list, so the two tables share a layout.
        String sql1 = _Global.GenCreateDbCommonString(strTableName,strTableType,strCommonTableName) + getAllColumn();
        db.execSQL(sql1);
        // On a fresh install no backup table exists and this block is skipped; after onUpgrade it
        // holds the old rows to restore.
        if (_gb.isTableExists(db, TB_BACKUP1)) {
            Cursor cursor = db.query(TB_BACKUP1, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues cv1 = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, cv1);
                    ContentValues cv2 = removeColNotUse(cv1);
                    // Each restored row is reshaped by removeColNotUse, then ConvertColumn, then
                    // PleaseUploadToCloud, and only then inserted.
                    db.insert(strTableName, null,PleaseUploadToCloud(ConvertColumn(cv2)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        //Always Clear back up table
        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);
        String sql1 = _Global.GenCreateDbCommonString(TB_BACKUP1,strTableType,strCommonTableName) + getAllColumn();
        db.execSQL(sql1);
        // Rows are copied out before the main table is dropped; doing these steps the other way
        // round would lose every row.
        Cursor cursor = db.query(strTableName, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                ContentValues sv = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, sv);
                ContentValues c2 = cutColumn(sv);
                db.insert(TB_BACKUP1, null, c2);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // onCreate must come after this drop, because it creates a table under the same name and
        // refills it from the backup.
        db.execSQL("DROP TABLE IF EXISTS " + strTableName);
        onCreate(db);
    }
    /**
     * Appended to the common CREATE prefix and closed after the _id key, so the output of
     * GenCreateDbTailColumn must end with a separator. Amounts and dates are TEXT, so SQL
     * comparisons on them are textual unless cast.
     */
    private String getAllColumn() {

        return
                "s_contact_id TEXT , " +
                        "s_home_doc_no TEXT , " +
                        "s_home_doc_date TEXT , " +
                        "s_home_local_date TEXT , " +
                        "s_home_type TEXT , " +

                        "s_home_payment_type TEXT , " +
                        "s_home_bank_code TEXT , " +
                        "s_home_bank_name TEXT , " +
                        "s_home_bank_number TEXT , " +

                        "s_home_amt TEXT , " +
                        "s_home_payer TEXT , " +
                        "s_home_remark TEXT , " +

                        "s_home_doc_running TEXT , " +
                        "s_home_doc_user_and_hw TEXT , " +
                        "s_home_doc_year TEXT , " +
                        "s_home_doc_month TEXT , " +
                        "s_home_doc_week TEXT , " +
                        "s_home_is_income TEXT , " +
                        _Global.GenCreateDbTailColumn() +

                        "_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                        " )"
                ;
    }
    /**
     * Sets s_home_doc_week to the week of year of s_home_doc_date, read as yyyy-MM-dd in the
     * default time zone and locale. If the date fails to parse, or the device is below Android N,
     * the week stays as it was. When the year value is two characters or fewer, year and month are
     * swapped: year "7" with a four-digit month value becomes month "7" with that four-digit year.
     * The argument is changed in place and returned.
     */
    public ContentValues ConvertColumn(ContentValues c2) {
        String year = c2.getAsString("s_home_doc_year");
        String month = c2.getAsString("s_home_doc_month");
        String doc_date = c2.getAsString("s_home_doc_date");

        Calendar cal = Calendar.getInstance(TimeZone.getDefault(),
                Locale.getDefault());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = formatter.parse(doc_date);
            cal.setTimeInMillis(date.getTime());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                c2.put("s_home_doc_week", String.valueOf(cal.get(Calendar.WEEK_OF_YEAR)));
            }
        } catch (ParseException e) {
        }
        // a short "year" means year and month were stored swapped
        if (year.length() <=2){
            c2.put("s_home_doc_year",month);
            c2.put("s_home_doc_month",year);
        }


        return c2;
    }

    /**
     * Returns 0 and sets a toast message when the table name or the plain data is missing; returns
     * 0 when the outer JSON fails to parse.
     */
    protected int MyServiceSaveToDb(Bundle bundle) {
        String strPlainData = bundle.getString("_plain_app_upload_field");
        String raw_json_data2;
        String tb_name = bundle.getString("s_common_tabname");
        String _common_table_name = bundle.getString("s_common_tabname");

        String orgcode = bundle.getString("s_orgcode");
        String cuacc = bundle.getString("s_cuacc");
        String code_inumber_field_name = "s_code_inumber";
        String code_inumber = bundle.getString(code_inumber_field_name);

        String s_source_orgcode = bundle.getString("s_source_orgcode");
        String s_source_cuacc = bundle.getString("s_source_cuacc");
        String s_source_role = bundle.getString("s_source_role");
        String s_source_package_name = bundle.getString("s_source_package_name");
        String s_source_contact_id = bundle.getString("s_source_contact_id");
        String s_source_gid = bundle.getString("s_source_gid");

        String s_dest_orgcode = bundle.getString("s_dest_orgcode");
        int count = 0;
        if (_common_table_name == null) {
            _Global.setStrToastMsg("dbKlass   " + "No COMMON TABLE NAME. ");
            return count;
        }
        Log.d("table download",_common_table_name);
        if (strPlainData == null) {
            _Global.setStrToastMsg("dbKlass   " + "No _PLAIN_APP_UPLOAD_FIELD. ");
            return count;
        }
        // Only when both a source org code and an inumber are given is the JSON key taken from
        // getSourceTable instead of the bundle's table name.
        if (s_source_orgcode != null && code_inumber != null) {
            _common_table_name = getSourceTable(tb_name);
        }
        // Runs before the JSON is read, so local rows are cleared whatever the payload turns out
        // to hold.
        this.deleteAllBeforeImport();
        String raw_table_name = this.strTableName;
        dbReportHomeAcc reportDb = new dbReportHomeAcc(ctx);
        if(!strTableName.isEmpty()) {
            // Here the table name is home_account, so this branch is not taken and rows are keyed
            // by s_code_inumber.
            if(raw_table_name.equalsIgnoreCase("local_all_image") || raw_table_name.equalsIgnoreCase("partner") ){
                code_inumber_field_name = strFK;
            }

            try {
                JSONObject jo = new JSONObject(strPlainData);
                Log.d("table download",strPlainData);
                // Expected shape: an object keyed by the common table name, holding an array; each
                // element is an object keyed by the raw table name, holding one row.
                raw_json_data2 = jo.get(_common_table_name).toString();
                if (isNullString(raw_json_data2) || raw_json_data2.isEmpty()) {
                    _Global.setStrToastMsg("dbKlass  " + "No " + _common_table_name + "'s data in JSON PlainData");
                    return count;
                }
                JSONArray ja = new JSONArray(raw_json_data2);
                if (ja.length() > 0) {
                    Log.d("table download count:",String.valueOf(ja.length()));
                    for (int i = 0; i < ja.length(); i++) {
                        ContentValues sv = new ContentValues();
                        // A malformed element throws inside this inner try, so only that element
                        // is skipped.
                        try {
                            JSONObject jsonobject = ja.getJSONObject(i);
                            JSONObject jo3 = new JSONObject(jsonobject.get(raw_table_name).toString());
                            sv = new _u0().toContentValues(jo3);
                            String key_value = sv.getAsString(code_inumber_field_name);
                            count = (int) insertFromCloud(raw_table_name, key_value, sv);
                            // also store the row in the report table
                            sv = new _u0().toContentValues(jo3);
                            // count takes each insert result in turn, so the returned value is the
                            // last report insert cast to int.
                            count = (int) reportDb.insertFromCloud(reportDb.strTableName, key_value, sv);
                        } catch (JSONException e) {
                        }
                    }
                }
            } catch (JSONException e) {
                return 0;
            }
        }
        return count;
    }

    public void deleteall() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Keeps rows whose s_contact_id equals the literal, and also rows where it is NULL, since
        // NULL != ? is never true in SQL.
        db.delete(DATABASE_NAME, "s_contact_id !=?", new String[]{"contact102"});
        db.close(); // Closing database connection
    }

}
