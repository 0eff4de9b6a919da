/*
 * Keeps a local SQLite table of notification rows and moves data into and out of it. On a schema
 * version change, onUpgrade copies every row into a backup table, drops and rebuilds the main
 * table through onCreate, and onCreate copies the backup back and drops it. Server downloads
 * arrive as JSON inside a Bundle, and MyServiceSaveToDb turns each row object into ContentValues
 * for insertAltabFromCloud, which inserts or updates by s_code_inumber. checkNotify later finds
 * rows flagged for alert that have not yet been alerted, passes each to ShowNotify and marks it
 * done; insertNotifyConfirm and newer downloads reset that mark. Several paths set
 * _Global.boolHasNotify after writing.
 */
package com.solverex.tinysme;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class dbNotify extends dbKlass{

    // Database Version
    private static final int DATABASE_VERSION = 28;
    /**
     * Database file name, passed to the parent constructor with DATABASE_VERSION; raising that
     * version makes onUpgrade run its backup-and-rebuild.
     */
    private static final String DATABASE_NAME = "client_notify";

    /**
     * Held for ShowNotify, which needs it to resolve the app package name and to build intents.
     */
    Context ctx;

    /**
     * The table-description fields set below are read by onCreate, onUpgrade and every query;
     * onCreate only runs when a database handle is first requested, which happens after these
     * assignments.
     */
    public dbNotify(Context _ctx) {
        super("notify",null,null, _ctx , DATABASE_NAME, DATABASE_VERSION);
        this.ctx = _ctx;
        strTableName = "notify";
        strFK = "s_notify_code";
        strItemList = new String[] {};
        strCommonTableName = "notify";
        strTableType = "db";

    }

    /**
     * On a fresh install only the table is created; after onUpgrade the rows it saved in
     * tb_backup1 are copied back here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {


        String CREATE_TABLE_Altab = _Global.GenCreateDbCommonString(strTableName, strTableType, strCommonTableName) + getAllColumnHead();
        db.execSQL(CREATE_TABLE_Altab);

        final String TB_BACKUP1 = "tb_backup1";
        if (_gb.isTableExists(db,TB_BACKUP1)) {
            Cursor cursor = db.query(TB_BACKUP1, null,
                    null,
                    null, null, null, null);
            cursor.moveToFirst();
            // The return value of moveToFirst decides whether there is any row, so an empty backup
            // leaves the new table empty.
            if (cursor.moveToFirst() != false) {
                do {
                    ContentValues cv = new ContentValues();
                    // All cursor columns are copied, including _id, so restored rows keep their
                    // original ids.
                    DatabaseUtils.cursorRowToContentValues(cursor, cv);
                    db.insert(strTableName, null, cv);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // The backup is dropped even when it was absent, so the next upgrade starts from a new
        // copy.
        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);
    }

    /**
     * oldVersion and newVersion are not consulted; any version change triggers the same full
     * backup and rebuild.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        final String TB_BACKUP1 = "tb_backup1";

        // Removes a leftover backup so that rows from an earlier run are not copied into the new
        // backup as well.
        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);  //delete old version
        // Create backup table
        final String CREATE_TABLE_u0 = _Global.GenCreateDbCommonString(TB_BACKUP1, strTableType, strCommonTableName) + getAllColumnHead();
        // The backup uses the current column list, the same one onCreate builds, so restored rows
        // fit the rebuilt table.
        db.execSQL(CREATE_TABLE_u0);

        //Backup old table
        if (_gb.isTableExists(db, strTableName)) {
            Cursor cursor = db.query(strTableName, null,
                    null,
                    null, null, null, null);
            cursor.moveToFirst();
            if (cursor.moveToFirst() != false) {
                do {
                    ContentValues cv = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, cv);
                    // Each row passes through cutColumn before being written to the backup.
                    db.insert(TB_BACKUP1, null, cutColumn(cv));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        //end backup old table

        db.execSQL("DROP TABLE IF EXISTS "+ strTableName);

        // Recreates the table, restores the backed-up rows and drops tb_backup1.
        onCreate(db);
    }

    /**
     * Returns the tail of the CREATE TABLE statement, including the closing parenthesis. All
     * columns are TEXT except _id. notify_after_alert defaults to '0', so a newly inserted row
     * counts as not yet alerted by checkNotify. Columns queried elsewhere, such as s_code_inumber
     * and s_save_timestamp_upd_edit, are not in this list.
     */
    private String getAllColumnHead()
    {
        //Create table
        return "s_function TEXT " +
                ", target_org_code TEXT " +
                ", s_target_cuacc TEXT " +
                ", s_notify_sender_cuacc TEXT " +
                ", s_notify_sender_display_name TEXT " +
                ", s_notify_show_on_bar TEXT " +
                ", s_notify_type TEXT " +
                ", s_notify_desc TEXT " +
                ", s_notify_uri TEXT " +
                ", s_notify_uri_params TEXT " +
                ", s_notify_attachment TEXT " +
                ", s_notify_created_timestamp TEXT " +
                ", s_notify_alam TEXT " +
                ", s_notify_status_client TEXT " +
                ", s_notify_status_answer TEXT " +
                ", s_notify_choice TEXT " +
                ", s_notify_gid TEXT " +
                ", s_notify_db TEXT " +
                ", s_notify_alert TEXT " +
                ", notify_after_alert TEXT DEFAULT '0'" +
                ", s_company_contact_id TEXT " +
                ", s_notify_code TEXT " +
                ", " + _Global.GenCreateDbTailColumn() +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT " +
                ")";
    }

    /**
     * The pattern has a leading % only, so it matches codes that end with the text: "42" matches
     * "A0042" but not "420". The cursor comes back positioned on its first row.
     */
    public Cursor Search(String param_search)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + strTableName + " WHERE s_notify_code LIKE ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + param_search});
        cursor.moveToFirst();
        db.close();
        return cursor;
    }

    /**
     * Exact match on s_notify_code; the caller should check getCount before reading the row.
     */
    public Cursor getNotify(String notifyCode) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(strTableName, null,
                "s_notify_code" + " =? ",
                new String[]{notifyCode}, null, null, null, null);
        cursor.moveToFirst();
        db.close();
        return cursor;
    }

    /**
     * The limit string is "offset , recSize", which SQLite reads as skip then count. For example,
     * recSize 20 and offset 40 give "40 , 20", which returns rows 41 to 60, with the latest edit
     * first.
     */
    public Cursor getAllNotify(int recSize, int offset)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(strTableName, null,
                null,
                null, null, null, "s_save_timestamp_upd_edit DESC", Integer.valueOf(offset).toString().trim() + " , " + Integer.valueOf(recSize).toString().trim() );
        cursor.moveToFirst();
        db.close();
        return cursor;
    }

    /**
     * Removes every row but keeps the table itself.
     */
    public void resetTables(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(strTableName, null, null);
        db.close();
    }

    @Override
    public boolean isNullString(String source) {
        // null, any letter case of "null", and the empty string all count as null; whitespace-only
        // text does not.
        return source == null || source.equalsIgnoreCase("null") || source.equalsIgnoreCase("Null") || source.isEmpty();
    }

    /**
     * Expects a JSON object whose first value is an array of objects, each mapping keys to row
     * objects, for example {"d":[{"0":{...},"1":{...}}]}, which yields two rows. If that first
     * value is not an array, the catch block stores it as a single row object instead. The result
     * is the return value of the last row written, or 1 when nothing was written.
     */
    @Override
    protected int MyServiceSaveToDb(Bundle intent_result)
    {
        String JsonDataPlain = intent_result.getString("_plain_app_upload_field");
        String commonTabName = intent_result.getString("s_common_tabname");

        // Other common table names are not handled here; the method returns 1 without touching
        // boolHasNotify.
        if(!commonTabName.equalsIgnoreCase("notify")){
            return 1;
        }
        int result = 1;
        // An empty payload still raises the flag, so listeners see a completed download.
        if(isNullString(JsonDataPlain)) {
            _Global.boolHasNotify = true;
            return 1;
        }

        JSONObject jo = null;

        try {
            jo = new JSONObject(JsonDataPlain);

            Log.d("table download",JsonDataPlain);
            Iterator<String> iterator = jo.keys();
            // Only the first top-level key is read; any further keys are ignored.
            if (iterator.hasNext()) {
                String key = iterator.next();
                String value = jo.get(key).toString();

                if(isNullString(value) || value.isEmpty()){
                    _Global.setStrToastMsg("dbKlass  No " + commonTabName +"'s data in JSON PlainData");
                    _Global.boolHasNotify = true;
                    return 1;
                }

                // If the value is not array text, this throws and control jumps to the outer catch
                // for the single-object fallback.
                JSONArray json_data_items = new JSONArray(value);
                if (json_data_items.length() > 0) {
                    Log.d("table download count:",String.valueOf(json_data_items.length()));

                    for (int i = 0; i < json_data_items.length(); i++) {
                        // Each array element has its own try, so one bad element does not stop the
                        // remaining ones.
                        try {
                            JSONObject itemObj = json_data_items.getJSONObject(i);
                            Iterator<String> iterator2 = itemObj.keys();
                            while (iterator2.hasNext()) {
                                String keyNum = iterator2.next();
                                // The "items" key is skipped; every other key must hold a
                                // JSONObject, otherwise the cast fails into the generic handler
                                // below.
                                if (!keyNum.equalsIgnoreCase("items")) {
                                    JSONObject rowObj = (JSONObject) itemObj.get(keyNum);
                                    _u0 u_lst = new _u0();
                                    ContentValues itemValues = u_lst.toContentValues(rowObj);
                                    // result is overwritten for each row, so only the last row's
                                    // outcome is returned.
                                    result = insertAltabFromCloud(itemValues);
                                }
                            }
                        } catch (JSONException e) {
                            // skip malformed item
                        }catch (Exception e) {
                            String _error_msg = e.getMessage() == null ? "" : e.getMessage();
                            // Errors that mention "no such file or directory" are dropped
                            // silently; all other errors go to sendError.
                            if(_error_msg.toLowerCase().indexOf("no such file or directory") != -1){
                            }else{
                                sendError("Aom insert notify " + _error_msg, "Insert or update", "1");
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {

            // A null jo means the payload itself was not valid JSON, so the method returns 1
            // without setting boolHasNotify.
            if (jo == null) {
                return 1;
            }

            // not an array: try the first value as a single JSON object
            JSONObject generalJSONObj = null;

            try {
                Iterator<String> iterator0 = jo.keys();
                if (iterator0.hasNext()) {
                    String key0 = iterator0.next();
                    String value0 = jo.get(key0).toString();

                    // Fallback path: the first value is parsed as one object and stored as a
                    // single row.
                    generalJSONObj = new JSONObject(value0);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            if (generalJSONObj == null) {
                _Global.setStrToastMsg("dbKlass  JA invalid and JSON also . ");
            } else {
                ContentValues generalValues = new ContentValues();
                _u0 u_lst = new _u0();
                generalValues = u_lst.toContentValues(generalJSONObj);
                result = insertAltabFromCloud(generalValues);
            }
        }


        // Reached on every path that parsed the payload, including the fallback, whether or not
        // rows were written.
        _Global.boolHasNotify = true;
        return result;
    }


    /**
     * Upserts one downloaded row keyed by s_code_inumber. Returns the number of updated rows, the
     * new row id (-1 on a failed insert), or 1 when nothing was written. Returns 1 when the key is
     * missing, when the stored row is not older, or when an SQLException occurs.
     */
    private int insertAltabFromCloud(ContentValues values)
    {
        String xcuacc="",xorgcode="",xpackage_name="";
        boolean boolflag=false;
        int xupdate=1;
        try {
            final String s_code_inumber = values.getAsString("s_code_inumber");
            // Rows without s_code_inumber are reported through sendError and not stored.
            if (s_code_inumber != null) {

                SQLiteDatabase db = this.getWritableDatabase();
                List<String> xcolumn_names = GetColumnsName(db,strTableName);
                // keep only known columns; the rest go into extra_tag
                ContentValues newContentValues = new ContentValues();

                if(xcolumn_names !=null) {

                    Iterator it_col = xcolumn_names.iterator();
                    while (it_col.hasNext()) {
                        String s_col = it_col.next().toString();
                        // Only table columns with a non-null incoming value are copied; s_cuacc,
                        // s_orgcode and package_name are also remembered for the save_by fields.
                        if(values.getAsString(s_col) != null){
                            newContentValues.put(s_col, values.getAsString(s_col));
                            if(s_col.equalsIgnoreCase("s_cuacc")){
                                xcuacc = values.getAsString(s_col);
                            }else if(s_col.equalsIgnoreCase("s_orgcode")){
                                xorgcode = values.getAsString(s_col);
                            }else if(s_col.equalsIgnoreCase("package_name")){
                                xpackage_name = values.getAsString(s_col);
                            }
                        }
                        if(s_col.equalsIgnoreCase("s_save_by_cuacc"))
                            boolflag = true;
                        // Every table column is removed from values, including ones without a
                        // value, so afterwards values holds only keys the table lacks.
                        values.remove(s_col);
                    }

                }else{
                    // Without a column list, all incoming values are stored as they are, and
                    // extra_tag below repeats all of them.
                    newContentValues = values;
                }

                // Leftover keys are packed as JSON. For example, incoming {s_code_inumber:"N1",
                // foo:"x"} with no foo column gives extra_tag {"foo":"x"}.
                final JSONObject obj = new JSONObject();
                for (String key : values.keySet()) {
                    try {
                        obj.put(key, values.getAsString(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                newContentValues.put("extra_tag", obj.toString());


                // Applies only when the table has an s_save_by_cuacc column; any value missing
                // from the input is stored as an empty string.
                if (boolflag) {
                    newContentValues.put("s_save_by_cuacc", xcuacc);
                    newContentValues.put("s_save_by_orgcode", xorgcode);
                    newContentValues.put("s_save_by_package_name", xpackage_name);
                }

                _u0 u_lst = new _u0();
                newContentValues = u_lst.removeNull(newContentValues);

                Cursor mCursor =
                        db.query(strTableName, null,
                        // select a record by s_code_inumber
                        "s_code_inumber" + " =? ",
                        new String[]{s_code_inumber}, null, null, null);

                if (mCursor != null) {
                    if (mCursor.getCount()>0) {

                        //reset field alert notify
                        newContentValues.put("notify_after_alert","0");

                        mCursor.moveToFirst();
                        boolean is_newer = false;

                        String mw_new_date = newContentValues.getAsString("s_save_timestamp_upd_edit");
                        String mw_current_date = mCursor.getString(mCursor.getColumnIndex("s_save_timestamp_upd_edit"));

                        if (mw_new_date != null) {
                            if (mw_current_date != null) {
                                // The pattern expects milliseconds and a numeric zone offset such
                                // as +0700.
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                                Date d1, d2;
                                try {
                                    d1 = df.parse(mw_new_date);
                                    d2 = df.parse(mw_current_date);
                                    // Only a strictly later timestamp wins. Equal times, or a
                                    // parse failure that leaves is_newer false, keep the stored
                                    // row unchanged.
                                    is_newer = (d1.getTime() > d2.getTime());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The stored row has no timestamp, so the incoming row is stamped
                                // with the current date and treated as newer.
                                newContentValues.put("s_save_timestamp_upd_edit",_Global.CurrentDbDate(0,0,0));
                                is_newer = true;
                            }
                        } else {
                            // The incoming row has no timestamp, so it is stamped now and always
                            // replaces the stored row.
                            newContentValues.put("s_save_timestamp_upd_edit",_Global.CurrentDbDate(0,0,0));
                            is_newer = true;
                        }

                        if (is_newer){
                            xupdate = db.update(strTableName, newContentValues, "s_code_inumber =? ", new String[]{s_code_inumber});
                        }
                    } else {
                        // The row is new, so the insert's row id becomes the return value.
                        xupdate = (int) db.insert(strTableName, null, newContentValues);
                    }
                } else {
                    // Returns the insert result at once.
                    return (int) db.insert(strTableName, null, newContentValues);
                }
                mCursor.close();
            } else {
                sendError(" s_code_inumber Is null from commontabname:"+strTableName, "", "");
            }
        }catch (SQLException e) {
            String _error_msg = e.getMessage() == null ? "" : e.getMessage();
            // The error is reported, and xupdate is returned as it stood, normally 1.
            sendError("Aom insert notify " + _error_msg, "Insert or update", "1");
            return xupdate;
        }
        return xupdate;
    }

    /**
     * Returns 0 at once while boolDbBusy is set. Otherwise returns how many rows had
     * s_notify_alert "1" and notify_after_alert "0". Each such row is translated, passed to
     * ShowNotify and marked "1". For example, three pending rows give 3, and an immediate second
     * call gives 0.
     */
    public int checkNotify()
    {
        int i=0;
        final String _notify_alert = "1";
        final String _notify_after_alert = "0";

        if(boolDbBusy)
            return 0;

        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor mCursor =
                    db.query("notify", null,
                            // select records not yet alerted
                            "s_notify_alert" + " =? AND " + "notify_after_alert" + "=?",
                            new String[]{_notify_alert,_notify_after_alert}, null, null, null);

            if(mCursor != null)
            {
                int len = mCursor.getCount();
                i = len;
                if(len > 0)
                {
                    mCursor.moveToFirst();
                    for (int n = 0; n < len; n++) {
                        ContentValues cv = new ContentValues();
                        DatabaseUtils.cursorRowToContentValues(mCursor, cv);
                        // TranslateText changes and returns the same values, so _id is still
                        // present for the update below.
                        ContentValues cv_set = TranslateText(cv);
                        ShowNotify(cv_set);
                        String _updateID = cv_set.getAsString("_id");
                        //Update alert already get notify
                        ContentValues pms = new ContentValues();
                        // Marking the row "1" keeps it out of the next query until a download or
                        // insertNotifyConfirm resets it to "0".
                        pms.put("notify_after_alert","1");
                        boolean res = this.updateByID(db,_updateID,pms);
                        mCursor.moveToNext();
                    }
                }
                mCursor.close();
            }
            db.close();
        }catch(SQLException e) {
            new Exception("Error with DB Open");
        }

        return i;
    }

    /**
     * Replaces known report codes in s_notify_text with fixed Thai labels, matching
     * case-insensitively. Unknown codes pass through unchanged, and a null text becomes "". The
     * values object is changed in place and returned.
     */
    private ContentValues TranslateText(ContentValues cv) {
        // s_notify_text
        String s_notify_text = cv.getAsString("s_notify_text");
        String s_activity_name = cv.getAsString("s_activity_name");

        s_notify_text = s_notify_text == null ? "" : s_notify_text;
        if(s_notify_text.equalsIgnoreCase("s_get_report_purchase_daily_period_annual")){
            s_notify_text = "รายงานซื้อสินค้า";
        }else if(s_notify_text.equalsIgnoreCase("s_get_report_sales_daily_period_annual")){
            s_notify_text = "รายงานขายสินค้า";
        }else if(s_notify_text.equalsIgnoreCase("s_get_report_stock_ending_balance")){
            s_notify_text = "รายงานสต๊อคคงเหลือ";
        }else if(s_notify_text.equalsIgnoreCase("s_get_report_stock_movement_fifo")){
            s_notify_text = "รายงานสต๊อค movement FIFO";
        }else if(s_notify_text.equalsIgnoreCase("s_get_report_purchasebyprodbetweendate")){
            s_notify_text = "รายงานการซื้อสินค้า";
        }else if(s_notify_text.equalsIgnoreCase("s_get_report_salebyprodbetweendate")){
            s_notify_text = "รายงานการขายสินค้า";
        }else if(s_notify_text.equalsIgnoreCase("s_get_report_sale_by_cuacc")){
            s_notify_text = "สรุปยอดขายตามพนักงาน";
        }else if(s_notify_text.equalsIgnoreCase("s_get_report_sale_off_shift")){
            s_notify_text = "พิมพ์สรุปปิดการขาย";
        }else if(s_notify_text.equalsIgnoreCase("s_get_report_salesummary")){
            s_notify_text = "รายงานยอดขาย";
        }else if(s_notify_text.equalsIgnoreCase("s_get_report_sale_group_by_cuacc")){
            s_notify_text = "รายงานยอดขายของแต่ละคน";
        }else if(s_notify_text.equalsIgnoreCase("s_get_report_sale_off_shift_owner")){
            s_notify_text = "รายงานปิดกะของแต่ละคน";
        }else if(s_notify_text.equalsIgnoreCase("s_get_stock_movement")){
            s_notify_text = "รายงานเคลื่อนไหวสินค้าคงเหลือ";
        }

        // Checked after the text codes, so an activity-based label overrides any label chosen
        // above.
        s_activity_name = s_activity_name == null ? "" : s_activity_name;
        if(s_activity_name.equalsIgnoreCase("ReportDailyEaccditorCardSupplierActivity")){
            s_notify_text = "รายงานการ์ดเจ้าหนี้";
        }else if(s_activity_name.equalsIgnoreCase("ReportDailyEaccditorCardCustomerActivity")){
            s_notify_text = "รายงานการ์ดลูกหนี้";
        }else if(s_activity_name.equalsIgnoreCase("ReportDialyProdGroupActivity")){
            s_notify_text = "รายงานยอดขายแยกตามกลุ่มสินค้า";
        }

        cv.put("s_notify_text",s_notify_text);

        return cv;
    }

    /**
     * Updates the row with the given _id through this helper's writable database and returns true
     * when at least one row changed.
     */
    public boolean updateByID(SQLiteDatabase sqLiteDatabase, String _id, ContentValues new_values)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        int xupdate = 0;
        xupdate = db.update(strTableName, new_values, "_id" + " =? ", new String[] { _id } );
        return xupdate > 0;
    }

    /**
     * Picks the activity to open from s_activity_name and falls back to MainActivity when the name
     * is empty or no such class exists. Then builds the PendingIntent and reads the alarm setting
     * and row id.
     */
    private void ShowNotify(ContentValues cv)
    {
        Intent i = null;

        String activityName = cv.getAsString("s_activity_name");
        if(activityName != null && !activityName.isEmpty()){
            try {
                // The class is looked up in the app's root package: a name "ReportX" resolves to
                // "<package>.ReportX".
                Class clickActivity = Class.forName(ctx.getPackageName() + "." + activityName);
                i = new Intent(ctx,clickActivity);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        if(i == null) i = new Intent(ctx, MainActivity.class);

        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 1, i, Intent.FLAG_ACTIVITY_NEW_TASK);

        String alarm = cv.getAsString("s_notify_alam");
        // Unboxing is safe here because rows come from checkNotify and _id is the primary key.
        int id = cv.getAsInteger("_id");

        alarm = alarm == null ? "":alarm;
        // Only the exact value "1", in any letter case, selects the default notification sound.
        if(alarm.equalsIgnoreCase("1")){
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

    }

    /**
     * Same update as the overload above, for callers without a database handle.
     */
    public boolean updateByID(String _id, ContentValues new_values)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        int xupdate = 0;
        xupdate = db.update(strTableName, new_values, "_id" + " =? ", new String[] { _id } );

        return xupdate > 0;
    }

    /**
     * Looks up rows by s_code_inumber. With exactly one match, that row is updated from the given
     * values and notify_after_alert is reset to "0". With none, identity fields from _Global are
     * added and a new row is inserted. With more than one match nothing is written and -1 is
     * returned. The caller's ContentValues object is modified.
     */
    public int insertNotifyConfirm(String notify_code,ContentValues _notify_detail)
    {
        ContentValues cv;
        int rows = 0;
        int recentUpdated = -1;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor mCursor =
                db.query("notify", null,
                        // select a record by s_code_inumber
                        "s_code_inumber" + " =? ",
                        new String[]{notify_code}, null, null, null);

        rows = mCursor.getCount();
        mCursor.moveToFirst();

        if(rows == 1)
        {
            //update existing notify record
            cv = _notify_detail;
            //reset field alert notify
            cv.put("notify_after_alert","0");

            // The update targets the matched row's _id, and the number of updated rows is
            // returned.
            recentUpdated = db.update("notify", cv, "_id"+"=?",
                    new String[]{Integer.toString(mCursor.getInt(mCursor.getColumnIndex("_id")))});
        }
        else if(rows == 0)
        {
            cv = _notify_detail;

            // The GID is generated from the values passed in, before the identity fields below are
            // added.
            String sGid = genTableGID(cv);
            cv.put("s_cuacc", _Global.getUserEmail());
            cv.put("s_orgcode", _Global.getOrgCode());
            cv.put("s_company", _Global.getCompanyCode());
            cv.put("s_teamcode", _Global.getTeamCode());
            cv.put("s_ref_number", notify_code);
            // Setting s_code_inumber to the code lets later calls here and in insertAltabFromCloud
            // find this row.
            cv.put("s_code_inumber", notify_code);
            cv.put("s_gid", sGid);
            recentUpdated = (int)db.insert("notify", null, cv);

        }

        // Set in every case, including when nothing was written.
        _Global.boolHasNotify = true;


        db.close();
        mCursor.close();
        return recentUpdated;
    }

    /**
     * The housekeeping hooks required by the parent do nothing here: the two int hooks return 0
     * and the two void hooks are empty.
     */
    @Override
    public int HK_GenGID() {
        return 0;
    }

    @Override
    public void HK_CleanDb() {

    }

    @Override
    public int HK_GenJDataAndComplete() {
        return 0;
    }

    @Override
    public void HK_DeleteSent() {

    }

}
