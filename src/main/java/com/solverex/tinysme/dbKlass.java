/*
 * Provides a base SQLite helper that subclasses configure with a header table, an optional list of
 * item tables linked to it by a foreign-key column, and a static busy flag shared by every
 * instance. Edited rows move through send_status values driven by these methods:
 * PleaseUploadToCloud stamps "20", HK_GenGID gives those rows a GID, HK_GenJDataAndComplete packs
 * each header and its items into JSON and sets "30", the MyServiceGet queries hand out single rows
 * at "30" or "40", MyServiceMarkStatus2 rewrites status by _id, and HK_DeleteSent purges headers
 * at "50" with their items. Downloads go the other way through MyServiceSaveToDb, which replaces a
 * header's item rows and then inserts or updates the header by GID, queueing any referenced image
 * keys. insertItem and insertFromCloud write only columns the target table has and keep every
 * other key as JSON in extra_tag.
 */
package com.solverex.tinysme;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A subclass supplies table names, strFK and the item tables; FilterData, FilterItem,
 * FilterFwItem, FilterFwHead, getSourceTable and deleteAllBeforeImport are pass-through or empty
 * defaults it can override to change how downloaded rows are stored.
 */
public abstract class dbKlass extends SQLiteOpenHelper {
    /**
     * Static, so one flag covers every instance of every subclass. HK_DeleteSent, HK_GenGID and
     * HK_GenJDataAndComplete do nothing while it is set, and MyService_SaveToDb_Loop waits for it
     * to clear; each sets it before its database work and clears it afterwards.
     */
    static boolean boolDbBusy = false;
    private boolean boolNeedSaveTimestamp = false;
    /**
     * Physical header table named in every query here; it is also the key under which a header
     * object sits inside the JSON that HK_GenJDataAndComplete writes and MyServiceSaveToDb reads.
     */
    String strTableName = null;
    /**
     * Drives table-specific branches: which key links items in HK_GenJDataAndComplete,
     * checkEncryptTable's list, the statement rule in insertFromCloud and the product case of the
     * image queue; GenGID also writes it into s_common_tabname. Neither constructor sets it, so a
     * subclass must assign it before those methods run, since they dereference it.
     */
    String strCommonTableName = null;
    /**
     * Passed to _Global.getGID whenever a new GID is generated, in genTableGID and GenGID.
     */
    String strTableType = null;

    /**
     * Names of the item tables; each of their rows points at its header through the strFK column.
     * HK_DeleteSent, HK_GenJDataAndComplete and deleteByTimeMillis accept null here, but
     * MyServiceSaveToDb iterates it directly and needs a non-null array, possibly empty.
     */
    String[] strItemList = null;
    private String[] strItemSeq = null;
    private boolean boolUseSeq = false;
    /**
     * Header key column whose value HK_DeleteSent matches against strFK in item tables and whose
     * non-empty value GenGID requires before giving a row a GID.
     */
    private String strPK = "s_code_inumber";
    /**
     * Column in the item tables holding the header key; deleteItemByHeaderKey matches it, and
     * downloads read it from the first item to find which old items to replace.
     */
    String strFK = null;
    /**
     * Key that holds the item-table object in downloaded JSON, the same key HK_GenJDataAndComplete
     * writes.
     */
    private String sItems = "items";
    String pathData = "";
    String strQuestForImage;

    private Runnable SaveLoopRunnable = new Runnable() {
        public void run() {
            if (boolDbBusy) {
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(this, 1000);
            } else {
                boolDbBusy = true;
                int result1 = MyServiceSaveToDb(bundleDownloaded);
                boolDbBusy = false;
                if (result1 < 0) {
                    Handler handler = new Handler(Looper.myLooper());
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Bundle kept by MyService_SaveToDb_Loop so each retry saves the same download.
     */
    private Bundle bundleDownloaded;

    /**
     * Used for the content resolver calls, starting _MyService, and building the dbImage and
     * dbImageRequest helpers.
     */
    private Context mContext;

    /**
     * Replaces the item table list; the sequence array is stored only when the list is non-null,
     * and boolUseSeq turns on only when both arrays have the same length, e.g. three tables with
     * three sequences, while three tables with two sequences keep it false.
     */
    void setRelation(String[] strItemList, String[] strItemSeq) {
        this.strItemList = strItemList;
        if (this.strItemList != null) {
            this.strItemSeq = strItemSeq;
            if (this.strItemSeq != null) {
                if (this.strItemList.length == this.strItemSeq.length) {
                    boolUseSeq = true;
                }
            }
        }
    }

    /**
     * The factory argument is not forwarded; the superclass gets null. Table names, strFK and the
     * item list stay null, so a subclass must set at least strTableName before calling any query
     * method, because it is concatenated into or passed as the table of each query.
     */
    public dbKlass(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version);
        mContext = context;
    }
    /**
     * Sets the header table, foreign-key column and item tables in one step; strCommonTableName
     * and strTableType still have to be set by the subclass.
     */
    public dbKlass(String strTableName, String strFK, String[] strItemList,  Context context,  String name,  int version) {
        super(context, name, null, version);
        this.strTableName = strTableName;
        this.strFK = strFK;
        this.strItemList = strItemList;
        mContext = context;
    }

    /**
     * Purges rows at send_status "50". Item rows go first because their key is read from the
     * header rows that the final delete removes; deleting the headers first would leave the items
     * unreachable. When the shared flag is already set the method returns without doing anything
     * and does not retry.
     */
    void HK_DeleteSent() {
        if (!boolDbBusy) {
            boolDbBusy = true;

            SQLiteDatabase db = this.getWritableDatabase();
            String sLstr[] = {"50"};
            Cursor cursor = db.query(this.strTableName, null, "send_status = ? ",sLstr, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    // Reads the header key through strPK while strFK names the matching column in
                    // each item table.
                    String HeadInternalNumber = cursor.getString(cursor.getColumnIndex(this.strPK));
                    String sWhere = strFK+" =? ";
                    String sLstr2[] = {HeadInternalNumber};
                    if (this.strItemList != null && this.strItemList.length > 0) {
                        for (String sItemTableName : this.strItemList) {
                            db.delete(sItemTableName, sWhere, sLstr2);
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Runs only after the cursor is closed, and uses the same "50" filter so exactly the
            // headers whose items were just removed are deleted.
            db.delete(this.strTableName, "send_status = ? ",sLstr);
            db.close();
            boolDbBusy = false;
        }
    }

    void HK_CleanDb() {
    }

    /**
     * Returns how many rows GenGID gave a GID, or 0 when the shared flag was set, so a caller
     * cannot tell a busy skip from having nothing to do.
     */
    int HK_GenGID() {
        int result = 0;
        boolNeedSaveTimestamp = false;
        if (!boolDbBusy) {
            boolDbBusy = true;
            // true makes a multi-row update mark the rows as duplicates; see GenGID.
            result = GenGID(true, this,  this.strTableName, this.strCommonTableName, this.strPK);
            boolDbBusy = false;
        }
        if (boolNeedSaveTimestamp) {
            Log.d("GenID","need _SAVE_TIMESTAMP");
        }
        return result;
    }

    /**
     * Keeps the s_gid already in cv and generates a new one from strTableType only when cv is null
     * or its s_gid is missing or empty; e.g. cv with s_gid "A1" returns "A1", while cv without
     * s_gid returns a fresh GID.
     */
    String genTableGID(ContentValues cv) {
        String genGID = "";
        if (cv == null) {
            genGID = _Global.getGID(this.strTableType);
        } else {
            genGID = cv.getAsString("s_gid");
            if (genGID == null || genGID.isEmpty()) {
                genGID = _Global.getGID(this.strTableType);
            }
        }
        return genGID;
    }

    /**
     * Builds the upload JSON for each header row selected below and its matching items, stores it
     * on the header and moves the header to send_status "30" where MyServiceGetWaitForPost3 finds
     * it. Returns the number of headers processed, or 0 without touching the database when the
     * shared flag is set.
     */
    int HK_GenJDataAndComplete() {
        int result = 0;
        if (!boolDbBusy) {
            boolDbBusy = true;
            SQLiteDatabase db = getWritableDatabase();
            // Matches exactly what PleaseUploadToCloud writes (empty _s_jdata, "20", "C"), so once
            // a row is moved to "30" below it no longer matches and is not packed twice. A header
            // with NULL _s_jdata fails the = '' test and is not picked up.
            String sLstr[] = {"","20", "C"};
            Cursor cursor = db.query(strTableName, null, "_s_jdata =? AND send_status =? AND mark =? ", sLstr, null, null, null,null);
            if (cursor != null) {
                int updresult = 0;
                if (cursor.moveToFirst()) {
                    do {
                        JSONObject joItems = new JSONObject();
                        JSONObject joItemsPlain = new JSONObject();
                        JSONObject joAll = new JSONObject();
                        JSONObject joAllPlain = new JSONObject();

                        String sHeadInternalNumber = cursor.getString(cursor.getColumnIndex("s_code_inumber"));
                        String sHeadGID = cursor.getString(cursor.getColumnIndex("s_gid"));
                        String sAccount = cursor.getString(cursor.getColumnIndex("s_cuacc"));
                        String orgCode = cursor.getString(cursor.getColumnIndex("s_orgcode"));

                        // Turning nulls into "" lets the single isEmpty test below reject both
                        // missing and blank keys.
                        if (sHeadInternalNumber == null) {
                            sHeadInternalNumber = "";
                        }
                        if (sHeadGID == null) {
                            sHeadGID = "";
                        }
                        if (orgCode == null) {
                            orgCode = "";
                        }
                        // do ... while (false) lets break abandon this one header; the outer loop
                        // still moves on to the next cursor row.
                        do {
                            // A header without internal number or GID is reported and left at
                            // "20", so the next call selects it again and reports it again.
                            if (sHeadInternalNumber == null || sHeadInternalNumber.isEmpty() || sHeadGID == null || sHeadGID.isEmpty()) {
                                String errBody = "Aom preparepost " + strTableName + ":" + sHeadInternalNumber
                                        + " sHeadInternalNumber == null || sHeadInternalNumber.isEmpty()\n" +
                                        "                                || sHeadGID == null || sHeadGID.isEmpty()\n";
                                _u1.sendError(mContext,errBody, "preparepost", "preparepost");
                                break;
                            }
                            JSONObject joHeadEnc = null;
                            // The encrypted head is built only when the encryption level is not
                            // "no_enc" (case-insensitive); the plain head is always built and is
                            // what gets stored.
                            if(!"no_enc".equalsIgnoreCase(_Global.strEncUserDataLevel)){
                                joHeadEnc = _u0.toJsonCSGSchemeJSON(cursor);
                            }
                            JSONObject joHeadPlain = _u0.toJsonCSGSchemePlainJSON(cursor);

                            if (strItemList != null) {
                                for (String sItemTbName : strItemList) {
                                    if (sItemTbName == null) {
                                        continue;
                                    }
                                    // Item rows must match both the link key and the header's org
                                    // code, the org code compared without case.
                                    String sWhereItem = strFK +" =? AND s_orgcode = ? COLLATE NOCASE ";
                                    String sLstrI[] = {sHeadInternalNumber,orgCode};
                                    // For these four common tables items are linked by the
                                    // header's GID instead of its internal number, e.g. a buy_0001
                                    // header with GID "G7" loads items whose strFK equals "G7".
                                    if(this.strCommonTableName.equalsIgnoreCase("buy_0001") ||
                                            this.strCommonTableName.equalsIgnoreCase("forward_buy_0001") ||
                                            this.strCommonTableName.equalsIgnoreCase("delivery_order") ||
                                            this.strCommonTableName.equalsIgnoreCase("point_of_sale0001")){
                                        sLstrI[0] = sHeadGID;
                                    }
                                    Cursor itemCursor = db.query(sItemTbName, null, sWhereItem, sLstrI, null, null, null);
                                    JSONArray jaItemsEnc = null;
                                    JSONArray jaItemsPlain = null;
                                    if (itemCursor.moveToFirst()) {
                                        if(!"no_enc".equalsIgnoreCase(_Global.strEncUserDataLevel)){
                                            jaItemsEnc = _u0.toJaCSGSchemeJSONArray(itemCursor);
                                        }
                                        // Rewinds so the plain conversion starts at the first item
                                        // row wherever the encrypted conversion left the cursor.
                                        itemCursor.moveToFirst();
                                        jaItemsPlain = _u0.toJaCSGSchemePlainJSONArray(itemCursor);
                                    }
                                    itemCursor.close();
                                    // An item table with no matching rows leaves its array null
                                    // and is left out of the items object rather than written as
                                    // an empty array.
                                    try {
                                        if(!"no_enc".equalsIgnoreCase(_Global.strEncUserDataLevel) && jaItemsEnc != null){
                                            joItems.put(sItemTbName, jaItemsEnc);
                                        }
                                        if(jaItemsPlain != null){
                                            joItemsPlain.put(sItemTbName, jaItemsPlain);
                                        }
                                    } catch (
                                            JSONException e) {
                                        _u1.sendError(mContext,"Aom preparepost1 " +e.getMessage(), "preparepost", "preparepost");
                                        e.printStackTrace();
                                    }
                                }
                            }

                            try {
                                if(!"no_enc".equalsIgnoreCase(_Global.strEncUserDataLevel)){
                                    joAll.put(strTableName, joHeadEnc);
                                    joAll.put("items", joItems);
                                }

                                // joAllPlain takes the shape {strTableName: head, "items":
                                // {itemTable: [rows]}}, the same shape MyServiceSaveToDb reads
                                // from each downloaded array element.
                                joAllPlain.put(strTableName, joHeadPlain);
                                joAllPlain.put("items", joItemsPlain);
                                updresult = 1;
                            } catch (JSONException e) {
                                _u1.sendError(mContext,"Aom preparepost2 " +e.getMessage(), "preparepost", "preparepost");
                                e.printStackTrace();
                                updresult = 0;
                            }

                            // With encryption on, only the encoded plain JSON goes to _s_jdata;
                            // with "no_enc" the plain JSON goes to _plain_app_upload_field, and
                            // _s_jdata is filled too only when iEncryptTrx is "1" and
                            // checkEncryptTable accepts the table. encodeByCsgaccount returns ""
                            // on any failure, and that "" is what gets stored.
                            if (updresult != 0) {
                                ContentValues values = new ContentValues();
                                if(!"no_enc".equalsIgnoreCase(_Global.strEncUserDataLevel)){
                                    values.put("_s_jdata", encodeByCsgaccount(joAllPlain.toString()));
                                }else{
                                    if(_gb.iEncryptTrx.equalsIgnoreCase("1") && checkEncryptTable()){
                                        values.put("_s_jdata", encodeByCsgaccount(joAllPlain.toString()));
                                    }
                                    values.put("_plain_app_upload_field", joAllPlain.toString());
                                }
                                // "30" is the status MyServiceGetWaitForPost3 selects, which hands
                                // the row on to the posting side.
                                values.put("send_status", "30");

                                String sArg[] = {sHeadGID};
                                // Updated by GID rather than _id, so every row sharing this s_gid
                                // receives the same JSON and status.
                                int intUpdR = db.update(strTableName, values, "s_gid=?", sArg);
                                if (intUpdR > 0) {
                                    updresult =1;
                                } else {
                                    String errBody = "Aom preparepost3 update error";
                                    _u1.sendError(mContext,errBody, "preparepost", "preparepost");
                                }
                            }

                            if (updresult != 0) {
                                result++;
                            }
                        } while (false);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            db.close();

            boolDbBusy = false;
        }
        return result;
    }

    /**
     * True only for the eleven common table names listed; the match is case-sensitive, unlike the
     * equalsIgnoreCase checks elsewhere, and a null strCommonTableName makes the String switch
     * throw NullPointerException.
     */
    public boolean checkEncryptTable(){
        boolean isEnc = false;
        switch (this.strCommonTableName){
            case "buy_0001" :
            case "buy_credit" :
            case "point_of_sale0001" :
            case "pos_credit_head" :
            case "quotation" :
            case "sale_order" :
            case "pi" :
            case "sale_credit_note" :
            case "ri" :
            case "voucher" :
            case "pos_deposit_head" :
                isEnc = true;
                break;
        }
        return isEnc;
    }

    /**
     * Encrypts through an external content provider's GET_ENC_DATA call, passing the secure key as
     * the call argument and the key plus data in the bundle. Returns the provider's user_enc_data
     * value, or "" when the secure key is empty, the reply or value is null, or the call throws.
     */
    private String encodeByCsgaccount(String encValue){
        String secureKey = _u0.getSecureKey();
        if(secureKey.isEmpty()){
            return "";
        }

        Bundle param = new Bundle();
        // An empty shared key is replaced in _gb itself, so every later call in the process reuses
        // that fixed fallback.
        if(_gb.keyEncode.isEmpty()){
            _gb.keyEncode = "x1x2x3x4";
        }
        param.putString("user_defined_enc_key", _gb.keyEncode);
        param.putString("user_data_to_enc", encValue);

        String methodName = "GET_ENC_DATA";
        Uri authorUri = Uri.parse("content://com.solverex.csgaccount.contentprovider/" + methodName);

        try {
            Bundle ReceivedBundle = mContext.getContentResolver().call(authorUri, methodName, secureKey, param);
            if(ReceivedBundle != null){
                String enc_data = ReceivedBundle.getString("user_enc_data");
                if(enc_data != null)
                    return enc_data;
            }
        } catch(Exception e) {

        }

        return "";
    }

    /**
     * Adds the upload markers to values and returns the same object; the caller still has to write
     * it to the table. It resets the global upload counters, raises the document-control flag and
     * starts _MyService unless that service is already running.
     */
    ContentValues PleaseUploadToCloud(ContentValues values) {
        values.put("s_save_timestamp_upd_edit", _Global.CurrentDbDate(0, 0, 0));
        values.put("send_status", "20");
        values.put("mark", "C");
        // Empty _s_jdata together with "20" and "C" is the exact selection of
        // HK_GenJDataAndComplete and GenGID, so these four puts queue the row for both.
        values.put("_s_jdata", "");
        values.put("inv_print_status","");//clear
        // s_save_milisec is what deleteByTimeMillis and getRunningByTimeMillis compare against.
        values.put("s_save_milisec",  System.currentTimeMillis());
        _gb.countUpload = 0;
        _gb.countNewData = 0;
        _Global.boolCheckDocControl = true;
        String className = mContext.getClass().getName();
        // Skips the service start when the caller's context class name contains either text,
        // checked as plain substrings of the full class name.
        if(className.indexOf("ImportPOSFromExelActivity") == -1 && className.indexOf("_MyService") == -1){
            _MyService _MyService = new _MyService();
            // The instance is built only to obtain its Class for the running check and the Intent.
            boolean isMyServiceRunning = isMyServiceRunning(_MyService.getClass());
            if(!isMyServiceRunning){
                Intent mServiceIntent = new Intent(mContext, _MyService.getClass());
                mContext.startService(mServiceIntent);
            }
        }
        return values;
    }

    /**
     * Compares the service's class name with each running service reported by ActivityManager and
     * logs the outcome either way.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(mContext.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.e("isMyServiceRunning?" , String.valueOf(true));
                return true;
            }
        }
        Log.e("isMyServiceRunning?" , String.valueOf(false));
        return false;
    }

    /**
     * Only raises two global flags; no row is written.
     */
    void AfterSaveTransaction() {
        _Global.boolHasNewDataUpdate = true;
        _Global.boolHasNewDataToBePost = true;
    }

    /**
     * Deletes every header row whose s_mark_deleted is not ''. In SQL a NULL compared with <> is
     * not true, so rows with NULL s_mark_deleted are kept; the shared flag is not checked and item
     * tables are untouched.
     */
    void HK_Clear_MarkDelete() {
        SQLiteDatabase db = this.getWritableDatabase();
        String sLstr[] = {""};
        int result = db.delete(this.strTableName, "s_mark_deleted <>? ", sLstr);
        db.close();
    }

    /**
     * Returns the single row at "30" with the earliest s_save_timestamp_upd_edit, or empty
     * ContentValues when there is none. s_gid <> '' also skips NULL GIDs, and removeNull drops
     * columns that are null or the text "null".
     */
    ContentValues MyServiceGetWaitForPost3() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sLstr[] = {"","30"};
        Cursor cursor = db.query(strTableName, null, "s_gid <>? AND send_status =? ", sLstr, null, null, "s_save_timestamp_upd_edit","1");

        ContentValues cvReturn = new ContentValues();

        if (cursor != null ) {
            if (cursor.moveToFirst()) {
                DatabaseUtils.cursorRowToContentValues(cursor, cvReturn);
                cvReturn = removeNull(cvReturn);
            }
            cursor.close();
        }

        db.close();
        return cvReturn;
    }

    /**
     * Same as the "30" query but for "40", and it stops before reading a row when the cursor is
     * empty.
     */
    ContentValues MyServiceGetPostedRows3() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sLstr[] = {"","40"};
        Cursor cursor = db.query(strTableName, null, "s_gid <>? AND send_status =? ", sLstr, null, null, "s_save_timestamp_upd_edit","1");

        ContentValues cvReturn = new ContentValues();

        if (cursor != null) {
            do {
                if (cursor.getCount() <= 0) {
                    break;
                }
                if (cursor.moveToFirst()) {
                    DatabaseUtils.cursorRowToContentValues(cursor, cvReturn);
                    _u0 u0 = new _u0();
                    cvReturn = u0.removeNull(cvReturn);
                }
            } while (false);
            cursor.close();
        }

        db.close();

        return cvReturn;
    }

    /**
     * Like the "40" query but only rows whose _id is greater than iLastBid, still the earliest by
     * timestamp; e.g. with iLastBid 12, rows with _id 12 and below are ignored. An empty result
     * gives empty ContentValues.
     */
    ContentValues MyServiceGetPostedFromBID(int iLastBid) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sLstr[] = {"" + iLastBid,"","40"};
        int cnt = 0;
        Cursor cursor = db.query(strTableName, null, "_id>? AND s_gid <>? AND send_status =? ", sLstr, null, null, "s_save_timestamp_upd_edit", "1");

        ContentValues cvReturn = new ContentValues();

        if (cursor != null) {
            do {
                cnt = cursor.getCount();
                // Calling moveToFirst on an empty cursor just returns false, so doing it before
                // the count check is harmless.
                cursor.moveToFirst();
                if (cnt <= 0) {
                    break;
                }
                DatabaseUtils.cursorRowToContentValues(cursor, cvReturn);
                cvReturn = removeNull(cvReturn);
            } while (false);
            cursor.close();
        }

        db.close();
        return cvReturn;
    }

    /**
     * Orders every "40" row of the current org (org matched without case) by timestamp and returns
     * the one at zero-based position SkipCount; e.g. with 3 rows, SkipCount 2 gives the third row
     * and SkipCount 3 gives empty ContentValues.
     */
    ContentValues MyServiceGetPostedRows3(int SkipCount) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sLstr[] = {"","40",_Global.getOrgCode()};
        Cursor cursor = db.query(strTableName, null, "s_gid <>? AND send_status =? AND s_orgcode =? COLLATE NOCASE ", sLstr, null, null, "s_save_timestamp_upd_edit");

        ContentValues cvReturn = new ContentValues();

        if (cursor != null ) {
            do {
                int cnt = cursor.getCount();
                cursor.moveToFirst();
                if (cnt <= SkipCount) {
                    break;
                }
                for (int i = 0; i < SkipCount; i++) {
                    cursor.moveToNext();
                }
                DatabaseUtils.cursorRowToContentValues(cursor, cvReturn);
                cvReturn = removeNull(cvReturn);
            } while (false);
            cursor.close();
        }

        db.close();

        return cvReturn;
    }

    /**
     * Writes only the non-null status arguments onto the row with _id iBID and returns the count
     * SQLite reports. At least one of the three must be non-null, because SQLiteDatabase.update
     * throws on empty ContentValues.
     */
    int MyServiceMarkStatus2(boolean postboid, int iBID, String strSendStatus, String strConfirmStatus, String strServerConfirm) {

        int result = 0;
        ContentValues values = new ContentValues();

        SQLiteDatabase db = this.getWritableDatabase();
        String sLstr[] = {String.valueOf(iBID).trim()};

        if (strSendStatus != null) {
            values.put("send_status", strSendStatus);
        }

        if (strConfirmStatus != null) {
            values.put("need_confirm_sending", strConfirmStatus);
        }

        if (strServerConfirm != null) {
            values.put("server_confirmed", strServerConfirm);
        }

        result = db.update(strTableName, values, "_id =? ", sLstr);
        db.close();

        return result;
    }

    /**
     * Always empty, so a caller that loops while this returns data finds nothing to confirm.
     */
    ContentValues MyServiceIsNeedConfirmRows2() {
        return new ContentValues();
    }

    /**
     * Runs once per MyServiceSaveToDb call before the payload is parsed, even when the payload
     * then turns out to contain nothing.
     */
    protected void deleteAllBeforeImport(){

    }

    /**
     * Maps the bundle's common table name to the JSON key to read; MyServiceSaveToDb calls it only
     * when the bundle has both a source org code and an internal number.
     */
    protected String getSourceTable(String strCommonTabName) { return strCommonTabName;}

    /**
     * Blocks the calling thread: polls the shared flag every 100 ms, and after a save that returns
     * a negative value waits 1000 ms and tries the same bundle again. It returns only once a save
     * returns zero or more, or when a sleep is interrupted, in which case the bundle may be left
     * unsaved.
     */
    void MyService_SaveToDb_Loop(final Bundle bundleDownloaded) {
        try {
            boolean boolSaved = false;
            this.bundleDownloaded = bundleDownloaded;

            do {
                if (boolDbBusy) {
                    Thread.sleep(100);
                } else {
                    boolDbBusy = true;
                    int result1 = MyServiceSaveToDb(this.bundleDownloaded);
                    boolDbBusy = false;
                    if (result1 < 0) {
                        Thread.sleep(1000);
                    } else {
                        boolSaved = true;
                    }
                }
            } while (!boolSaved);

        }catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }


    /**
     * Imports one downloaded bundle whose _plain_app_upload_field holds JSON. For each header,
     * item rows are replaced first (old rows for the key deleted, new ones inserted through
     * insertItem), then the header goes through insertFromCloud; the image keys found along the
     * way are queued at the end. Returns 0 when the common name, payload or table name is missing,
     * 1 for a payload that is not JSON, otherwise the last insertFromCloud result.
     */
    protected int MyServiceSaveToDb(Bundle bundle) {
        int result = 0;
        String strCommonTabName = bundle.getString("s_common_tabname");
        // Read twice on purpose: strCommonTabName may be swapped by getSourceTable below, while
        // this copy keeps the bundle's own name as its input.
        String strSource_commontabName = bundle.getString("s_common_tabname");
        String _plain_app_upload_field = bundle.getString("_plain_app_upload_field");
        String s_orgcode = bundle.getString("s_orgcode");
        String s_cuacc = bundle.getString("s_cuacc");
        String s_internal_number = bundle.getString("s_code_inumber");
        String s_source_orgcode = bundle.getString("s_source_orgcode");
        String s_source_cuacc = bundle.getString("s_source_cuacc");
        String s_source_role = bundle.getString("s_source_role");
        String s_source_package_name = bundle.getString("s_source_package_name");
        String s_source_contact_id = bundle.getString("s_source_contact_id");
        String s_source_gid = bundle.getString("s_source_gid");

        if (strCommonTabName == null) {
            _Global.setStrToastMsg("dbKlass   No COMMON TABLE NAME. ");
            result = 0;
            return result;
        }
        Log.d("table download", strCommonTabName);
        if (_plain_app_upload_field == null) {
            _Global.setStrToastMsg("dbKlass   No _PLAIN_APP_UPLOAD_FIELD. ");
            result = 0;
            return result;
        }
        if(s_source_orgcode != null && s_internal_number != null ){
            strCommonTabName = getSourceTable(strSource_commontabName);
        }

        deleteAllBeforeImport();

        String s_internal_number_ams = "s_code_inumber";

        String strFKCol = "";
        String strSaveToTb = strTableName;
        ArrayList<String> listGID = new ArrayList<>();
        // An empty strTableName skips everything and returns 0.
        if(!strSaveToTb.isEmpty()){//local_all_image , partner
            // local_all_image and partner look up their header key through strFK; every other
            // table uses s_code_inumber. That value is the fallback item key and the strGuidBody
            // passed to insertFromCloud.
            if(!strSaveToTb.equalsIgnoreCase("local_all_image") && !strSaveToTb.equalsIgnoreCase("partner")){
                strFKCol = s_internal_number_ams;
            }else{
                strFKCol = strFK;
            }

            JSONObject jo = null;
            try {
                jo = new JSONObject(_plain_app_upload_field);
                Log.d("table download", _plain_app_upload_field);
                String strJA = null;
                // Expected shape: {common: [ {strTableName: head, "items": {itemTable: [rows]}}
                // ]}. A missing key or a value that is not an array throws JSONException, which
                // sends control to the catch below that reads a single header instead.
                Object oJA = jo.get(strCommonTabName);
                if (oJA != null) {
                    strJA = oJA.toString();
                }

                // isNullString treats null and the text "null" as missing, and the empty check
                // covers "".
                if (!isNullString(strJA) && !strJA.isEmpty()) {
                    JSONArray jaDownloaded = new JSONArray(strJA); //----- ja contain head
                    if (jaDownloaded.length() > 0) {
                        Log.d("table download count:", String.valueOf(jaDownloaded.length()));

                        for (int i = 0; i < jaDownloaded.length(); i++) {
                            try {
                                // Each element has its own try, so a malformed element is skipped
                                // and the rest still import.
                                JSONObject jsonObject = jaDownloaded.getJSONObject(i);
                                Object oHead = jsonObject.get(strTableName);
                                String strMainBody = oHead.toString();
                                JSONObject joMainBody = new JSONObject(strMainBody);
                                _u0 u0 = new _u0();

                                ContentValues values = u0.toContentValues(joMainBody);

                                // The header's key, used as the last fallback for the item link
                                // key and passed to insertFromCloud.
                                String strValueById = values.getAsString(strFKCol);

                                for (String sItemTbName : strItemList) {
                                    // The items object is parsed again for every item table; an
                                    // element without "items" throws and is skipped whole, header
                                    // included.
                                    JSONObject joItemBody = new JSONObject(jsonObject.get(sItems).toString());
                                    if (joItemBody.toString().equalsIgnoreCase("{}")) {
                                        continue;
                                    }
                                    String strItems;
                                    try {
                                        // getString on an array value returns its JSON text, which
                                        // is parsed back into an array below.
                                        strItems = joItemBody.getString(sItemTbName);
                                    } catch (JSONException e) {
                                        // this item table is not in the download
                                        continue;
                                    }
                                    if (strItems.isEmpty()) {
                                        continue;
                                    }
                                    JSONArray jaItems = new JSONArray(strItems);
                                    if (jaItems.length() > 0) {
                                        String strJaItemID = null;
                                        // The key whose old items get deleted comes from the first
                                        // item's strFK, else the header's strFK, else
                                        // strValueById; e.g. items without strFK under a header
                                        // with strFK "H9" delete old rows linked to "H9".
                                        try {
                                            strJaItemID = jaItems.getJSONObject(0).getString(strFK);
                                        } catch (JSONException e) {
                                            strJaItemID =  values.getAsString(strFK);
                                        }
                                        if (strJaItemID == null) {
                                            strJaItemID = strValueById;
                                        }
                                        // Old items go before the new ones are inserted, so a
                                        // download replaces a header's items instead of adding to
                                        // them. The delete filters on the app's current org code,
                                        // not the bundle's s_orgcode.
                                        deleteItemByHeaderKey(strJaItemID, sItemTbName);

                                        for (int j = 0; j < jaItems.length(); j++) {
                                            JSONObject jo2 = jaItems.getJSONObject(j);
                                            ContentValues values_item = new _u0().toContentValues(jo2);
                                            // The bundle's org code replaces an item's org code
                                            // only when the item already carries one; items
                                            // without s_orgcode keep none.
                                            if (s_orgcode != null && values_item.getAsString("s_orgcode") != null) {
                                                values_item.put("s_orgcode", s_orgcode);
                                            }
                                            if (s_source_orgcode != null && s_internal_number != null) {
                                                values_item.put("s_cuacc", s_cuacc);
                                                values_item = FilterFwItem(values_item, s_internal_number);
                                            }

                                            result = (int) insertItem(sItemTbName, values_item);
                                        }
                                    }
                                }

                                // Image keys are the header's s_main_image plus the "pk" of each
                                // object in the s_file_attachments JSON array, gathered once each
                                // across all headers of this download, without case.
                                String mainImage = values.getAsString("s_main_image");
                                if (!isNullString(mainImage) && !mainImage.isEmpty()) {
                                    if (!isDuplicateSGID(mainImage, listGID)) {
                                        listGID.add(mainImage);
                                    }
                                }

                                String addImage = values.getAsString("s_file_attachments");
                                JSONArray m_image = null;
                                if (addImage != null) {
                                    try {
                                        m_image = new JSONArray(addImage);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (m_image != null) {
                                    for (int k = 0; k < m_image.length(); k++) {
                                        try {
                                            JSONObject image = (JSONObject) m_image.get(k);
                                            addImage = image.getString("pk");
                                            if (!isDuplicateSGID(addImage, listGID)) {
                                                listGID.add(addImage);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // Unlike items, the header's org code is overwritten whenever the
                                // bundle has one.
                                if (s_orgcode != null) {
                                    values.put("s_orgcode", s_orgcode);
                                }

                                // For rows copied from another source, FilterFwHead runs first,
                                // then the bundle's source fields and s_cuacc overwrite whatever
                                // the header carried.
                                if (s_source_orgcode != null && s_internal_number != null ) {
                                    values = FilterFwHead(values, s_internal_number);

                                    values.put("s_source_role", s_source_role);
                                    values.put("s_source_orgcode", s_source_orgcode);
                                    values.put("s_source_cuacc", s_source_cuacc);
                                    values.put("s_source_contact_id", s_source_contact_id);
                                    values.put("s_source_package_name", s_source_package_name);
                                    values.put("s_source_gid", s_source_gid);
                                    values.put("s_cuacc", s_cuacc);
                                }
                                result = (int) insertFromCloud(strSaveToTb, strValueById, values);
                            } catch (JSONException e) {
                                // a malformed row is skipped
                            }
                        }
                    }
                } else {
                    // Null, "null" or empty content under the common name only sets a toast
                    // message; the result stays 0.
                    _Global.setStrToastMsg("dbKlass  No " + strCommonTabName + "'s data in JSON PlainData");
                }
            } catch (JSONException e) {
                // jo is still null only when the payload itself was not JSON; returning 1 reports
                // this as handled so the retry loop does not retry it.
                if (jo == null) {
                    return 1;
                }

                JSONObject joHead = null;
                try {
                    // Single-header shape: {strTableName: {head fields ..., "items": {itemTable:
                    // [rows]}}}; here the items live inside the header object, not beside it.
                    Object oJA = jo.get(strTableName);
                    String strJA = oJA.toString();
                    joHead = new JSONObject(strJA);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

                if (joHead == null) {
                    _Global.setStrToastMsg("dbKlass  JA invalid and JSON also . ");
                } else {
                    _u0 u0 = new _u0();

                    ContentValues values = u0.toContentValues(joHead);

                    String strHeader = values.getAsString(strFKCol);
                    // Each item table has its own try, so one missing or malformed table skips
                    // only that table. Items on this path get neither the bundle's org code nor
                    // FilterFwItem.
                    for (String sItemTbName : strItemList) {
                        try {
                            Object oJA = joHead.get(sItems);
                            String strItems = oJA.toString();
                            JSONObject joItems = new JSONObject(strItems);
                            if (!joItems.toString().equalsIgnoreCase("{}")) {
                                oJA = joItems.get(sItemTbName);
                                String strJA = oJA.toString();
                                JSONArray jaItems = new JSONArray(strJA);
                                if (jaItems.length() > 0) {
                                    // Here the link key comes from the header's strFK, falling
                                    // back to the header key; the first item is not consulted.
                                    String strItemID = values.getAsString(strFK);
                                    if (strItemID == null) {
                                        strItemID = strHeader;
                                    }
                                    deleteItemByHeaderKey(strItemID, sItemTbName);

                                    for (int j = 0; j < jaItems.length(); j++) {
                                        JSONObject jo2 = jaItems.getJSONObject(j);
                                        insertItem(sItemTbName, new _u0().toContentValues(jo2));
                                    }
                                }
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    }

                    String mainImage = values.getAsString("s_main_image");
                    if (!isNullString(mainImage) && !mainImage.isEmpty()) {
                        if (!isDuplicateSGID(mainImage, listGID)) {
                            listGID.add(mainImage);
                        }
                    }

                    String addImage = values.getAsString("s_file_attachments");
                    JSONArray m_image = null;
                    if (addImage != null) {
                        try {
                            m_image = new JSONArray(addImage);
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    }
                    if (m_image != null) {
                        for (int k = 0; k < m_image.length(); k++) {
                            try {
                                JSONObject image = (JSONObject) m_image.get(k);
                                addImage = image.getString("pk");
                                if (!isDuplicateSGID(addImage, listGID)) {
                                    listGID.add(addImage);
                                }
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }

                    // Source fields and the bundle org code are not applied on this path before
                    // saving the header.
                    result = (int) insertFromCloud(strSaveToTb, strHeader, values);
                }
            }
            // Image keys are queued unless the common table is product and _gb.afterSignin is set;
            // the queue counter is reset before the keys are saved through dbImageRequest.
            if(!strCommonTableName.equalsIgnoreCase("product") || !_gb.afterSignin){
                if(listGID.size() > 0){
                    _MyService.countReq = 0;

                    dbImageRequest db = new dbImageRequest(mContext);
                    for(int i=0;i<listGID.size();i++) {
                        db.saveReq(listGID.get(i));
                    }
                    _Global.boolHasImage = true;
                }
            }
        }else{
            result =0;
        }

        return result;
    }

    /**
     * Linear case-insensitive search; a null sgid matches nothing, since equalsIgnoreCase(null)
     * returns false.
     */
    boolean isDuplicateSGID(String sgid, ArrayList<String> listGID){
        for(int i=0;i<listGID.size();i++) {
            if(listGID.get(i).equalsIgnoreCase(sgid))
                return true;
        }
        return false;
    }

    /**
     * Gives a new GID to each row that has an empty s_gid, status "20", mark "C" and a non-empty
     * strPK value, fills a missing save timestamp and writes s_common_tabname, updating by _id.
     * Returns how many updates changed exactly one row. When an update changes more than one row,
     * those rows get s_gid "--dup--" and the remaining rows wait for the next call.
     */
    private int GenGID(boolean boolDupDel, SQLiteOpenHelper helper, String strTableName, String strCommonTableName, String strPK) {
        int result = 0;

        SQLiteDatabase db = helper.getWritableDatabase();

        String sLstr[] = {"","20", "C"};
        int intUpdR = 0;
            do {
                // s_gid = '' does not match NULL, so rows whose s_gid is NULL are never given a
                // GID here.
                Cursor cursor = db.query(strTableName, null, "s_gid =? AND send_status =? AND mark =? ", sLstr, null, null, null, null);
                if (cursor != null ) {          //Gen GID
                    if (cursor.moveToFirst()) {
                        do {
                            String strPKValue = cursor.getString(cursor.getColumnIndex(strPK));

                            // Rows without a header key keep their empty GID and stay selected on
                            // every later call.
                            if (strPKValue != null && !strPKValue.isEmpty()){//header's key
                                ContentValues values = new ContentValues();

                                String s_gid = _Global.getGID(strTableType);
                                values.put("s_gid", s_gid);

                                String strTempSaveTimestamp = cursor.getString(cursor.getColumnIndex("s_save_timestamp_upd_edit"));
                                String sRowId = cursor.getString(cursor.getColumnIndex("_id"));

                                if (strTempSaveTimestamp == null || strTempSaveTimestamp.isEmpty()) {
                                    values.put("s_save_timestamp_upd_edit", _Global.CurrentDbDate(0, 0, 0));
                                }

                                if (strCommonTableName != null) {
                                    values.put("s_common_tabname", strCommonTableName);
                                }

                                String sWhere = "_id =?";
                                String sArg[] = {sRowId};
                                intUpdR = db.update(strTableName, values, sWhere, sArg);
                                if (intUpdR == 1) {
                                    result = result + 1;
                                } else if (intUpdR > 1) {
                                    if (boolDupDel || intUpdR > 1) {
                                        values.put("s_gid", "--dup--");
                                        intUpdR = db.update(strTableName, values, sWhere, sArg);
                                        break;
                                    }
                                    result = result + intUpdR;
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            } while (false);

        db.close();

        return result;
    }

    /**
     * Removes the three response columns from values in place and returns that same object.
     */
    protected ContentValues removeColNotUse(ContentValues values) {
        values.remove("s_resp_cuacc");
        values.remove("s_resp_orgcode");
        values.remove("s_resp_package_name");

        return values;
    }

    /**
     * Returns a copy without keys whose value is null or the text "null" in any case; keys are
     * read from the original and removed from the copy, so the key set being iterated is never
     * changed.
     */
    public ContentValues removeNull(ContentValues values) {
        ContentValues cvReturn = new ContentValues(values);
        Set<String> keys = values.keySet();

        for (String key : keys) {
            final String value = values.getAsString(key);
            if(value == null || value.equalsIgnoreCase("null") || value.equalsIgnoreCase("Null")){
                cvReturn.remove(key);
            }
        }
        return cvReturn;
    }

    /**
     * True for null or "null" in any case; "" returns false, which is why callers also test
     * isEmpty.
     */
    protected boolean isNullString(String mS) {
        boolean rB = false;

        do {
            if (mS == null) {
                rB = true;
                break;
            }

            if (mS.equalsIgnoreCase("null") || mS.equalsIgnoreCase("Null") ) {
                rB = true;
                break;
            }
        } while (false);

        return rB;
    }

    /**
     * Builds values holding only the cursor's column names, each read from joBody as a string;
     * columns absent from joBody are skipped. Returns null when either argument is null. JSON null
     * reads back as the text "null" and removeNull then drops it, e.g. {"a":null,"b":5} with
     * columns a and b gives just b = "5".
     */
    ContentValues extract_toCursorScheme(Cursor cursor, JSONObject joBody) {
        ContentValues values = new ContentValues();
        do {
            if (joBody == null) {
                values = null;
                break;
            }
            if (cursor == null) {
                values = null;
                break;
            }

            int intColumnCount = cursor.getColumnCount();
            for (int m = 0; m < intColumnCount; m++) {
                try {
                    String strColVal = joBody.getString(cursor.getColumnName(m));
                    values.put(cursor.getColumnName(m), strColVal);
                } catch (JSONException e) {

                }
            }
            _u0 u0 = new _u0();
            values = u0.removeNull(values);
        } while (false);

        return values;
    }

    /**
     * Writes each usable value from extracted_cvs into joBody as a string, overwriting keys
     * already there, and returns the same joBody; null-like values are skipped. Either argument
     * null gives null.
     */
    JSONObject merge_toJson (ContentValues extracted_cvs, JSONObject joBody) {
        do {
            if (joBody == null) {
                joBody = null;
                break;
            }
            if (extracted_cvs == null) {
                joBody = null;
                break;
            }

            _u0 u0 = new _u0();
            ContentValues values = u0.removeNull(extracted_cvs);

            Set<String> keys = values.keySet();
            for (String key : keys) {
                try {
                    String strVal = values.getAsString(key);
                    if (strVal == null) {
                        continue;
                    }
                    joBody.put(key, strVal);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        } while (false);

        return joBody;
    }

    /**
     * Returns, for the current org, the image keys that dbImage reports as absent: the
     * s_main_image of each row where it is non-null and not '' plus the pk of each
     * s_file_attachments entry, each key once without case.
     */
    public ArrayList<String> getGidHasNotImage(){
        String sqlPicture = "s_main_image";

        ArrayList<String> listGID = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String orgCode = _Global.getOrgCode();

        String[] aSelectionArgs = {orgCode, ""};
        Cursor cursorPd = db.query(strTableName, null, "s_orgcode = ? COLLATE NOCASE AND " + sqlPicture + " IS NOT NULL AND " + sqlPicture + " !=?", aSelectionArgs, null, null, null);

        int pdCount = 0;
        dbImage dbImage = new dbImage(mContext);
        String strImageName = "";
        JSONObject jsonObject;

        if (cursorPd != null) {
            // The loop is driven by the count rather than moveToNext's return, so it assumes the
            // cursor still begins at the first row.
            cursorPd.moveToFirst();
            pdCount = cursorPd.getCount();
        }

        if (pdCount > 0) {
            for (int i = 0; i < pdCount; i++) {
                strImageName = cursorPd.getString(cursorPd.getColumnIndex(sqlPicture));

                boolean exists = dbImage.hasImage(strImageName);
                if(!exists){
                    if (!isNullString(strImageName) && !strImageName.isEmpty()) {
                        if (!isDuplicateSGID(strImageName, listGID)) {
                            listGID.add(strImageName);
                        }
                    }
                }

                // s_file_attachments must exist in strTableName, because getColumnIndex returns -1
                // otherwise and getString then throws.
                strImageName = cursorPd.getString(cursorPd.getColumnIndex("s_file_attachments"));
                JSONArray pdImages = null;
                if (strImageName != null) {
                    try {
                        pdImages = new JSONArray(strImageName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (pdImages != null) {
                    for (int j = 0; j < pdImages.length(); j++) {
                        try {
                            jsonObject = (JSONObject) pdImages.get(j);
                            strImageName = jsonObject.getString("pk");
                            if(dbImage.hasImage(strImageName)){

                            }else if(isDuplicateSGID(strImageName, listGID)){

                            }else{
                                listGID.add(strImageName);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                cursorPd.moveToNext();
            }
        }

        if(cursorPd != null){
            cursorPd.close();
        }

        return listGID;
    }

    /**
     * If the name has at least two characters and its first character is one of the five listed,
     * returns just the second character; otherwise returns the input unchanged, including null and
     * one-character names. So "ab" comes back as "ab", not "a".
     */
    public String getFisrtChar(String strSname){
        String rsSname = strSname;
        do {
            if (strSname == null || strSname.length() <= 1) {
                break;
            }

            String ss = strSname.substring(0,1);
            String ss2 = strSname.substring(1,2);
            if (!ss.equalsIgnoreCase("เ") && !ss.equalsIgnoreCase("แ") && !ss.equalsIgnoreCase("โ") && !ss.equalsIgnoreCase("ไ") && !ss.equalsIgnoreCase("ใ")) {
                break;
            }
            ss = "";
            rsSname = ss2;
        } while (false);
        return rsSname;
    }

    /**
     * Sends an error report bundle to the external content provider's SEND_ERROR call with the
     * secure key, and only logs whether a reply came back. Header, message and number are joined
     * with no separator, and exceptions from the call are ignored.
     */
    public void sendError(String strErrHdr,String strMsg,String strInfoNo) {
        Bundle dataBundle = new Bundle();
        String secureKey = _u0.getSecureKey();
        dataBundle.putString("error_message", _Global.getPackageName() + strErrHdr);
        dataBundle.putString("error_more_detail", strErrHdr + strMsg + strInfoNo);
        dataBundle.putString("error_message_receiver", "msg_team_1");
        dataBundle.putString("serious_error", "1");
        dataBundle.putString("package_name", _Global.getPackageName());
        dataBundle.putString("s_save_timestamp_upd_edit", _Global.CurrentDbDate(0, 0, 0));

        dataBundle.putString("s_priority", "000");

        String methodName = "SEND_ERROR";
        Uri authorUri = Uri.parse("content://com.solverex.csgaccount.contentprovider/" + methodName);

        try {
            Bundle ReceivedBundle = mContext.getContentResolver().call(authorUri, methodName, secureKey, dataBundle);
            if (ReceivedBundle == null) {
                Log.d("table download", "send error fail");
            } else {
                Log.d("table download", "send error OK");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the current org's rows (org matched without case) with the cursor already at the
     * first row; a non-empty strOrderBy is put into ORDER BY as is, with COLLATE NOCASE ASC added,
     * so it must be a column expression.
     */
    public  Cursor getDataFromOrgCode(String strOrderBy){
        SQLiteDatabase db = this.getReadableDatabase();
        String orgCode = _Global.getOrgCode();
        String[] orCod = {orgCode};
        if(strOrderBy == null){
            strOrderBy = "";
        }

        String orderBy = null;
        if(!strOrderBy.isEmpty()){
            orderBy = strOrderBy + " COLLATE NOCASE ASC";
        }
        Cursor cursor = db.query(strTableName, null, "s_orgcode =? COLLATE NOCASE ", orCod, null, null, orderBy, null);
        cursor.moveToFirst();
        db.close();
        return cursor;
    }

    protected ContentValues FilterData(ContentValues values) {
        return values;
    }

    /**
     * Removes the request and read-state columns from values in place and returns the same object.
     */
    public ContentValues cutColumn(ContentValues values) {
        values.remove("s_need_approve");
        values.remove("s_need_approve_before_time");
        values.remove("s_need_response");
        values.remove("s_need_response_before_time");
        values.remove("s_req_moreinfo");
        values.remove("s_req_response");
        values.remove("s_req_status");
        values.remove("s_starred");
        values.remove("s_user_ever_read");

        return values;
    }

    /**
     * Same choice as the no-argument version, restricted to the current org and to rows whose _id
     * is greater than iLastBid, e.g. iLastBid 0 gives the earliest "30" row of the org.
     */
    ContentValues MyServiceGetWaitForPost3(int iLastBid) {
        String orgCode = _Global.getOrgCode();
        SQLiteDatabase db = this.getReadableDatabase();
        String[] selectionArgs = {"","30",orgCode,String.valueOf(iLastBid)};
        Cursor cursor = db.query(strTableName, null, "s_gid <>? AND send_status =? AND s_orgcode =? COLLATE NOCASE AND _id>?", selectionArgs, null, null, "s_save_timestamp_upd_edit","1");
        Log.e("dbKlass GetWaitForPost",strTableName);
        ContentValues cvReturn = new ContentValues();

        if (cursor != null ) {
            if (cursor.moveToFirst()) {
                DatabaseUtils.cursorRowToContentValues(cursor, cvReturn);
                cvReturn = removeNull(cvReturn);
            }
            cursor.close();
        }

        db.close();
        return cvReturn;
    }

    /**
     * Deletes header and item rows whose s_save_milisec, cast to REAL, is below the argument, plus
     * rows where it is NULL; e.g. with "1000", rows stamped 999 or with no stamp go and 1000
     * stays. The shared flag is not checked.
     */
    public void deleteByTimeMillis(String strSaveMilisec){
        SQLiteDatabase db = this.getWritableDatabase();
        String sLstr[] = {strSaveMilisec};
        db.delete(this.strTableName, "CAST(s_save_milisec as REAL) < ?  or s_save_milisec is null", sLstr);

        if(this.strItemList != null) {
            for (String sItemTbName : this.strItemList) {
                db.delete(sItemTbName, "CAST(s_save_milisec as REAL) < ?  or s_save_milisec is null", sLstr);
            }
        }
    }

    /**
     * Deletes only header rows below the given milliseconds; NULL stamps fail the comparison and
     * stay, and item tables are untouched.
     */
    public void getRunningByTimeMillis(String strSaveMilisec){

        SQLiteDatabase db = this.getWritableDatabase();
        String sLstr[] = {strSaveMilisec};
        db.delete(this.strTableName, "CAST(s_save_milisec as REAL) < ? ", sLstr);
    }

    /**
     * Counts rows whose save timestamp lies between both bounds inclusive. The values compare as
     * text, so the bounds must be in the same text format as the stored timestamps for the range
     * to follow time order.
     */
    protected int getCountDocFromTimeStamp(String strFromTimestamp, String strToTimestamp) {
        String[] sArg = {String.valueOf(strFromTimestamp), String.valueOf(strToTimestamp)};
        Cursor cursor = this.getReadableDatabase().rawQuery("select count(_id) from " + strTableName
                + " where s_save_timestamp_upd_edit >=? and s_save_timestamp_upd_edit <=?", sArg);
        int count = 0;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Next running number for a user and hardware pair: the highest s_home_doc_running plus 1, or
     * 1 when the pair has no rows; e.g. a highest value of 41 gives 42.
     */
    protected int getXsactRunning(String strHomeDoc, String strUserAndHw) {
        SQLiteDatabase db = this.getReadableDatabase();
        int running = 1;
        String sLstr[] = {strUserAndHw};
        Cursor cursor = db.query(strTableName, null, "s_home_doc_user_and_hw =? ", sLstr, null, null, "s_home_doc_running DESC", "1");
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            running = 1 + cursor.getInt(cursor.getColumnIndex("s_home_doc_running"));
        }
        cursor.close();
        db.close();
        return running;
    }

    /**
     * getReadableDatabase opens the database first, which runs the subclass's onCreate or
     * onUpgrade when needed; a query on a missing table then throws.
     */
    public void gentable() {
        SQLiteDatabase db = this.getReadableDatabase();
        // querying the table once makes sure it exists
        db.query(strTableName, null, null, null, null, null, null, "1").close();
        db.close();
    }

    /**
     * Deletes item rows of sItemTbName whose strFK equals sHeaderKey and whose org code matches
     * the app's current org without case.
     */
    public void deleteItemByHeaderKey(String sHeaderKey, String sItemTbName) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] sArg = new String[2];
        sArg[0] = _Global.getOrgCode();
        sArg[1] = sHeaderKey;
        int result = db.delete(sItemTbName, "s_orgcode =? COLLATE NOCASE AND " +strFK + " =?", sArg);
        db.close();
    }

    /**
     * Returns a copy in which null, "null" in any case, and ".Null." values become "" while the
     * keys stay, unlike removeNull, which drops them; e.g. {a: null, b: "x"} gives {a: "", b:
     * "x"}.
     */
    static ContentValues ConvertNull(ContentValues data){
        ContentValues values = new ContentValues(data);
        Set<String> keys = data.keySet();
        for(String key : keys){
            String str = data.getAsString(key);
            if(str == null || str.equalsIgnoreCase("null") || str.equalsIgnoreCase(".Null.")){
                values.put(key, "");
            }
        }
        return values;
    }

    /**
     * Column names come from the cursor of a LIMIT 1 select, so an empty table still reports them;
     * a failing query, for example a missing table, gives null.
     */
    public static List<String> GetColumnsName(SQLiteDatabase db, String tableName) {
        List<String> ar = null;
        Cursor c = null;
        try {
            c = db.rawQuery("select * from " + tableName + " limit 1", null);
            if (c!=null) {
                ar = new ArrayList<String>(Arrays.asList(c.getColumnNames()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (c!=null)
                c.close();
        }
        return ar;
    }

    /**
     * Splits values into the table's real columns and leftover keys, which are stored as a JSON
     * string in extra_tag; e.g. {qty: 2, note: "x"} on a table without note stores qty = 2 and
     * extra_tag {"note":"x"}. Known columns are removed from the caller's values object.
     */
    public long insertItem(String tableName, ContentValues values) {
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        List<String> columnsNames = GetColumnsName(db, tableName);
        ContentValues filterValues = new ContentValues();
        // When the column list is null nothing is removed, so every key goes into extra_tag and
        // the row gets only that column.
        if(columnsNames != null){
            for(String colName : columnsNames){
                if(values.getAsString(colName) != null ){
                    filterValues.put(colName, values.getAsString(colName));
                }
                // Removed whether or not it had a value, so what remains is exactly the keys the
                // table has no column for.
                values.remove(colName);
            }
        }

        JSONObject joEx = new JSONObject();
        Set<String> keys = values.keySet();

        for(String key : keys){
            try{
                joEx.put(key, values.getAsString(key));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        // The target table must have an extra_tag column, since this key is always set.
        filterValues.put("extra_tag", joEx.toString());

        values = filterValues;

        // Null-like values become "" before FilterItem sees them, so the hook never receives null
        // values.
        values = ConvertNull(values);

        values = FilterItem(values);

        db.insert(tableName, null, values);

        return result;
    }

    protected ContentValues FilterItem(ContentValues values) {
        return values;
    }

    protected ContentValues FilterFwItem(ContentValues values,String internal_number) {
        return values;
    }

    protected ContentValues FilterFwHead(ContentValues values,String internal_number) {
        return values;
    }

    /**
     * Writes one downloaded header: keeps the table's columns, moves unknown keys into extra_tag,
     * then inserts when no row has the same GID or updates the existing row when the downloaded
     * copy is newer. Returns the insert row id, the update count, 0 for a skipped update, or 1 for
     * a rejected row or any exception.
     */
    public long insertFromCloud(String tableName, String strGuidBody, ContentValues values) {
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        String guidName = "s_gid";
        String select = guidName + " =? COLLATE NOCASE ";

        List<String> columnsNames = GetColumnsName(db, tableName);
        ContentValues filterValues = new ContentValues();
        boolean hasSaveByCuacc = false;
        String cuacc = "";
        String orgcode = "";
        String packageName = "";
        if(columnsNames != null){
            for(String colName : columnsNames){
                // s_cuacc, s_orgcode and package_name are remembered so the s_save_by columns can
                // be filled when the table has them.
                if(values.getAsString(colName) != null){
                    filterValues.put(colName, values.getAsString(colName));
                    if(colName.equalsIgnoreCase("s_cuacc")){
                        cuacc = values.getAsString(colName);
                    }else if(colName.equalsIgnoreCase("s_orgcode")){
                        orgcode = values.getAsString(colName);
                    }else if(colName.equalsIgnoreCase("package_name")){
                        packageName = values.getAsString(colName);
                    }
                }
                if(colName.equalsIgnoreCase("s_save_by_cuacc")){
                    hasSaveByCuacc = true;
                }
                // Known columns are removed from the caller's values, as in insertItem.
                values.remove(colName);
            }
        }else{
            // Without a column list filterValues is the caller's own object, so extra_tag below is
            // built from the full values and added to it.
            filterValues = values;
        }

        JSONObject joEx = new JSONObject();
        Set<String> keys = values.keySet();
        for(String key : keys){
            try{
                joEx.put(key, values.getAsString(key));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        filterValues.put("extra_tag", joEx.toString());
        values = filterValues;
        // Only tables with an s_save_by_cuacc column receive the three s_save_by values, each ""
        // when the download lacked the source column.
        if(hasSaveByCuacc){
            values.put("s_save_by_cuacc", cuacc);
            values.put("s_save_by_orgcode", orgcode);
            values.put("s_save_by_package_name", packageName);
        }
        String[] aSq = new String[1];
        aSq[0] = strGuidBody;

        _u0 u0 = new _u0();
        // Runs after extra_tag is added, so unknown keys with null values still appear inside the
        // extra_tag JSON.
        values = u0.removeNull(values);

        // A header without internal number, or with "null" or "", is reported and not saved; the 1
        // keeps the import from treating it as a failure.
        if(isNullString(values.getAsString("s_code_inumber"))){
            sendError(" s_code_inumber Is null from commontabname:" + tableName, "", "");
            return 1;
        }else if(values.getAsString("s_code_inumber").isEmpty()){
            sendError(" s_code_inumber Is empty from commontabname:" + tableName, "", "");
            return 1;
        }

        // The lookup key is the row's own s_gid; if removeNull dropped it, the query gets a null
        // argument, which throws and returns 1 through the catch below.
        aSq[0] = values.getAsString("s_gid");
        // local_all_image rows are looked up by strGuidBody with exact case, and are saved only if
        // s_file_data decodes as Base64; a null or undecodable value is reported and returns 1.
        if(tableName.equalsIgnoreCase("local_all_image")){
            aSq[0] = strGuidBody;
            String strData = "";

            strData = values.getAsString("s_file_data");
            try{
                byte[] blob = Base64.decode(strData, Base64.DEFAULT);
                AppConstants.downloadImage = true;
                select = guidName + " = ? ";
            }catch (Exception e){
                sendError(" local_all_image Convert image fail sgid = " + strGuidBody, "", "");
                return 1;
            }

        }



        do {
            try {
                // FilterData runs before both branches, so its changes reach inserts and updates
                // alike.
                values = FilterData(values);
                Cursor cursor = db.query(tableName, null, select, aSq, null, null, null);
                if (cursor.getCount() == 0) {
                    // A missing timestamp gets the current date, so later downloads of the same
                    // GID have something to compare with.
                    if(values.getAsString("s_save_timestamp_upd_edit") == null){
                        values.put("s_save_timestamp_upd_edit", _Global.CurrentDbDate(0, 0, 0));
                    }
                    result = db.insert(tableName, null, values);
                    // db.insert returns -1 on failure; it is turned into 1 so the retry loop does
                    // not see a negative.
                    if(result < 0){
                        result = 1;
                    }
                } else {
                    cursor.moveToFirst();
                    boolean isUpdateTransaction = false;

                    String strTimeFromCloud = values.getAsString("s_save_timestamp_upd_edit");
                    String strTimeFromDb = cursor.getString(cursor.getColumnIndex("s_save_timestamp_upd_edit"));

                    // The update happens only when the downloaded timestamp is strictly later than
                    // the stored one; equal times skip it, and a parse failure leaves it skipped.
                    // A missing timestamp on either side stamps now and forces the update.
                    if(strTimeFromCloud != null){
                        if(strTimeFromDb != null){
                            // Both texts must match this pattern with a numeric zone offset such
                            // as +0700; the compared instants then include the offset.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

                            try{
                                Date c1 = format.parse(strTimeFromCloud);
                                Date c2 = format.parse(strTimeFromDb);

                                long timeStamp = c1.getTime();
                                long timeDb = c2.getTime();

                                if (timeStamp > timeDb) {
                                    isUpdateTransaction = true;
                                }
                            }catch (ParseException e){
                                e.printStackTrace();
                            }
                        }else{
                            values.put("s_save_timestamp_upd_edit", _Global.CurrentDbDate(0, 0, 0));
                            isUpdateTransaction = true;
                        }
                    }else{
                        values.put("s_save_timestamp_upd_edit", _Global.CurrentDbDate(0, 0, 0));
                        isUpdateTransaction = true;
                    }

                    // For statements a downloaded "complete" forces the update, but a stored
                    // "complete" is checked afterwards and wins, so a completed local statement is
                    // not overwritten.
                    if(strCommonTableName.equalsIgnoreCase("statement")){

                        String strStatusFromCloud = values.getAsString("s_statement_status");
                        String strStatusFromDb = cursor.getString(cursor.getColumnIndex("s_statement_status"));

                        if(strStatusFromCloud != null ){
                            if(strStatusFromCloud.equalsIgnoreCase("complete")){
                                isUpdateTransaction = true;
                            }
                        }

                        if(strStatusFromDb != null ){
                            if(strStatusFromDb.equalsIgnoreCase("complete")){
                                isUpdateTransaction = false;//skip download inProcess record if it was complete.
                            }
                        }
                    }

                    if (isUpdateTransaction) {
                        // Updates every row the lookup matches, and the returned count is what
                        // MyServiceSaveToDb reports.
                        result = db.update(tableName, values, select, aSq);
                    } else {
                        result = 0;
                    }
                }
                cursor.close();
            } catch (Exception e) {
                result = 1;
            }
        }while(false);
        db.close();

        return result;
    }
}
