/*
 * Keeps outgoing requests as rows of one SQLite table named request and carries each row toward an
 * upload. RequestFunction fills in function, user, org and contact fields and hands them to
 * ReqData, which stamps system fields, inserts the row, runs the HK_ hooks that pack pending rows
 * into a JSON upload field, then rereads the row and posts it through SendDataToFCM. The
 * send_status column records progress: the hook moves rows from 20 to 30, PostUploadSystem passes
 * 40 to MyServiceMarkStatus2, and getDataConfirm reports true only at 50. onUpgrade and onCreate
 * share the tb_backup1 table so rows survive a schema rebuild.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class dbRequest extends dbKlass {

    /**
     * Schema version handed to the superclass with DATABASE_NAME; opening a database stored at a
     * lower version runs onUpgrade, which rebuilds the table and carries the rows across.
     */
    private static final int DATABASE_VERSION = 22;
    private static final String DATABASE_NAME = "request_all";
    Context ctx;

    /**
     * Scratch table that exists only between onUpgrade copying old rows into it and onCreate
     * copying them back and dropping it.
     */
    private final String TB_BACKUP1 = "tb_backup1";

    public dbRequest(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        this.ctx = context;

        // strTableName, strTableType and strCommonTableName are all request here; onCreate and
        // onUpgrade build their CREATE TABLE text from them, while the query methods below name
        // the table literally.
        strTableName = "request";

        strFK = "s_quest_num";

        strItemList = new String [] {};

        strCommonTableName = "request";
        strTableType = "request";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The statement is the common prefix from _Global.GenCreateDbCommonString followed by
        // getAllColumnHead, which supplies the remaining columns and the closing parenthesis, so
        // the two must stay joined in this order.
        db.execSQL(_Global.GenCreateDbCommonString(strTableName,strTableType,strCommonTableName) +
                    getAllColumnHead()
                );

        // Restore
        if(_gb.isTableExists(db,TB_BACKUP1)) {
            // Reached only after onUpgrade has filled tb_backup1; on a first install the table is
            // absent, this branch is skipped and the DROP below does nothing. Each saved row
            // passes through removeColNotUse before it is inserted into the new table.
            Cursor cursor = db.query(
                    TB_BACKUP1,
                    null,
                    null ,
                    null,
                    null,
                    null,
                    null
            );

            // LOOP INSERT
            if (cursor.moveToFirst()) {

                do {
                    ContentValues values = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, values);
                    // Clean Item1
                    ContentValues values1 = removeColNotUse(values);
                    // Insert creating table
                    db.insert(
                            strTableName,
                            null,
                            values1
                    );
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Remove Table Items
        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);
    }

    /**
     * Steps must run in this order: recreate an empty tb_backup1 with the current column list,
     * copy every old row into it through cutColumn, drop request, then call onCreate, which
     * recreates request and restores from the backup. oldVersion and newVersion are not consulted,
     * so every upgrade takes the same full rebuild.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Clears any leftover backup so the copy starts from an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);

        db.execSQL(_Global.GenCreateDbCommonString(TB_BACKUP1,strTableType,strCommonTableName) +
                getAllColumnHead()
        );


        // Without an existing request table the backup stays empty and onCreate restores nothing.
        if(_gb.isTableExists(db,strTableName)) {
            // Backup
            Cursor cursor = db.query(
                    strTableName,
                    null,
                    null ,
                    null,
                    null,
                    null,
                    null
            );

            if ( cursor.moveToFirst() ) {

                do {
                    ContentValues values = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, values);
                    //Remove unuse column we have to recreate the table
                    values = cutColumn(values);
                    //insert to backup
                    db.insert(
                            TB_BACKUP1,
                            null,
                            values
                    );

                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // onCreate must run while tb_backup1 still exists, since it is the step that reads and
        // then drops it.
        db.execSQL("DROP TABLE IF EXISTS " + strTableName);
        onCreate(db);

    }

    /** columns header */
    private String getAllColumnHead() {

        // Builds the tail of CREATE TABLE: twelve TEXT columns each ending in a comma, then the
        // shared columns from GenCreateDbTailColumn, then _id as the autoincrement primary key
        // with no trailing comma, then the closing parenthesis. A column added here reaches
        // existing installs only after DATABASE_VERSION is raised, because only onUpgrade rebuilds
        // the table.
        String strSentence = "";
        strSentence += "s_function" + " TEXT , ";
        strSentence += "s_contact_id" + " TEXT , ";
        strSentence += "s_package_name" + " TEXT , ";
        strSentence += "s_modelpageprofile_product_barcode" + " TEXT , ";
        strSentence += "s_modelpageprofile_product_name" + " TEXT , ";
        strSentence += "s_system_msg" + " TEXT , ";
        strSentence += "s_report_source"+ " TEXT , ";
        strSentence += "s_gprod_code" + " TEXT , ";
        strSentence += "s_gprod_barcode" + " TEXT , ";
        strSentence += "s_prefix" + " TEXT , ";
        strSentence += "s_xsact_suffix" + " TEXT , ";
        strSentence += "s_jo_data" + " TEXT , ";
        strSentence += _Global.GenCreateDbTailColumn();
        strSentence += "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT";
        strSentence += " )"; //create table closer
        return strSentence;
    }


    /**
     * Deletes every row of request but keeps the table and its schema, then closes the handle.
     */
    public void resetTables() {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.delete(
                "request",
                null,
                null
        );
        sqLiteDatabase.close();
    }

    /**
     * Returns the first row whose s_quest_num equals sQuestNum and whose s_orgcode matches
     * _Global.getOrgCode() ignoring case, as a ContentValues of all columns; when nothing matches
     * the result is empty rather than null.
     */
    public ContentValues getDataFromQuest(String sQuestNum) {

        ContentValues cv = new ContentValues();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor;
        cursor = sqLiteDatabase.query(
                "request",
                null, // ALL FIELDS
                "s_orgcode" + " =? COLLATE NOCASE AND " + "s_quest_num" + " =?",
                new String[]{
                        _Global.getOrgCode(),
                        sQuestNum,
                },
                null,
                null,
                null,
                "1"
        );

        if(cursor !=null) {
            cursor.moveToFirst();
            if(cursor.getCount()>0) {
                DatabaseUtils.cursorRowToContentValues(cursor, cv);
            }
            cursor.close();
        }

        return cv;
    }

    /**
     * Removes every row whose s_function equals sFunction, which lets RequestFunction replace any
     * earlier request for the same function.
     */
    public void deleteByFunction(String sFunction) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.delete(
                "request",
                "s_function =?",
                new String[] {
                        sFunction
                }
        );

        sqLiteDatabase.close();
    }

    /**
     * Stores one request row keyed by strUniCode and posts it. The result bundle carries iResult
     * and sResult; it starts as -1 with Can not insert and is replaced when the post step runs. cv
     * itself is changed by the timestamp put below.
     */
    public Bundle ReqData(String strUniCode, ContentValues cv) {

        Bundle btReturn = new Bundle();
        btReturn.putInt( "iResult" , -1);
        btReturn.putString( "sResult" , "Can not insert");

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.query(
                "request",
                null,
                "s_gid" + " =?",
                new String[] {
                        strUniCode
                },
                null,
                null,
                null
        );
        // Number of rows already using this key; the branches below decide from it whether to
        // insert.
        int iCountVerify = cursor.getCount();
        cursor.close();
        cv.put(
                "s_save_timestamp_upd_edit",
                _Global.CurrentDbDate(
                        0,
                        0,
                        0
                )
        );


        ContentValues cvPl = PleaseUploadToCloud(cv);
        // Worked cases: 0 existing rows goes straight to the insert; 2 or more are all deleted and
        // the count reset to 0, so a fresh row is inserted; exactly 1 skips the whole insert block
        // and the method returns -1 with Can not insert.
        if(iCountVerify>1) {

            //remove
            sqLiteDatabase.delete(
                    "request",
                    "s_gid" + " =?",
                    new String[] {
                            strUniCode
                    }
            );

            iCountVerify = 0;
        }

        // The same strUniCode is written to s_quest_num, s_code_inumber and s_gid, so
        // getDataFromQuest, getDataConfirm and the hook's update by s_gid all reach this row
        // through one key; s_activity_name records the simple class name of the stored Context.
        if(iCountVerify == 0) {

            // ADD SYSTEM FIELDS
            cvPl.put(
                    "s_activity_name",
                    ctx.getClass().getSimpleName()
            );
            cvPl.put(
                    "s_shop",
                    ""
            );
            cvPl.put(
                    "s_quest_num",
                    strUniCode
            );
            cvPl.put(
                    "s_company",
                    _Global.getCompanyCode()
            );
            cvPl.put(
                    "s_teamcode",
                    _Global.getTeamCode()
            );
            cvPl.put(
                    "s_code_inumber",
                    strUniCode
            );
            cvPl.put(
                    "s_gid",
                    strUniCode
            );
            cvPl.put(
                    "s_package_name",
                    _Global.getPackageName()
            );

            // Copies s_function into s_system_msg; if cvPl has no s_function, getAsString yields
            // null and the column is stored as null.
            cvPl.put(
                    "s_system_msg",
                    cvPl.getAsString(
                            "s_function"
                    )
            );


            long lId = sqLiteDatabase.insert(
                    "request",
                    null,
                    cvPl);

            boolean boolWriteDataToDb = false;

            // SQLiteDatabase.insert returns -1 on failure and otherwise the new row id, so only a
            // positive id counts as written.
            if(lId > 0) boolWriteDataToDb = true;

            if(boolWriteDataToDb) {

                // From here the default failure text changes from an insert failure to a post
                // failure.
                btReturn.putInt("iResult", -1);
                btReturn.putString("sResult", "Can not post");
                HK_GenGID();
                // The hooks run right after the insert, so the new row is packed at once if it
                // meets the hook's filter of empty _s_jdata, send_status 20 and mark C.
                HK_GenJDataAndComplete();


                //WRITE TO cloud
                cursor = getReadableDatabase().query(
                        strTableName,
                        null,
                        "s_gid" + " =?",
                        new String[] {
                                strUniCode
                        },
                        null,
                        null,
                        null
                );
                // The row is read again by s_gid so the posted values include whatever the hooks
                // wrote; a new getReadableDatabase() is taken because HK_GenJDataAndComplete
                // closes the handle it got from getWritableDatabase().
                cursor.moveToFirst();
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor,values);
                cursor.close();
                Bundle callResult = PostUploadSystem2(
                        ctx,
                        values
                );


                // callResult
                if(callResult == null) {

                    // -5 separates a post that returned nothing from the -1 insert failure.
                    btReturn.putInt("iResult" , -5);
                    btReturn.putString("sResult" , "Can not post result [{}]");
                } else {

                    // The whole bundle from sendUpstream becomes the result, so iResult and
                    // sResult are whatever it set.
                    btReturn = callResult;
                }

            } else {
                btReturn.putInt("iResult" , -1);
            }

        }

        return btReturn;
    }




    /*
     * Overrides methods
     * #############################
     *
     * */

    @Override
    int  HK_GenJDataAndComplete() {

        // Packs pending rows into the upload field. Rows match when _s_jdata is the empty string,
        // send_status is 20 and mark is C; each with non-empty s_code_inumber and s_gid becomes
        // {request: row JSON, items: {}} in _plain_app_upload_field and moves to send_status 30,
        // so it no longer matches on a later call. Returns the number packed, e.g. three matches
        // of which one has an empty s_gid gives 2.
        int record = 0;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = null;
        cursor = sqLiteDatabase.query (
                strTableName,
                null,
                "_s_jdata" + " =? AND " + "send_status" + " =? AND mark =? ",
                new String[]{
                        "",
                        "20",
                        "C"
                },
                null,
                null,
                null,
                null
        );

        if(cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    JSONObject table = new JSONObject();
                    JSONObject items = new JSONObject();

                    String sUni = cursor.getString(cursor.getColumnIndex("s_code_inumber"));

                    String _gid =  cursor.getString(cursor.getColumnIndex("s_gid"));
                    String _cuacc =  cursor.getString(cursor.getColumnIndex("s_cuacc"));
                    String _orgcode =  cursor.getString(cursor.getColumnIndex("s_orgcode"));


                    // Rows lacking either key stay at status 20 and are not counted.
                    if(sUni!=null && !sUni.isEmpty() && _gid != null && !_gid.isEmpty()) {

                        JSONObject jsObj = _u0.toJsonCSGSchemePlainJSON(cursor);

                        boolean bJsonFillOK = true;
                        try {
                            // The row object sits under the table name, request, beside an empty
                            // items object.
                            table.put(strTableName , jsObj );
                            table.put("items" , items );
                        } catch (JSONException e) {
                            e.printStackTrace();
                            bJsonFillOK = false;
                        }
                        if(bJsonFillOK) {

                            ContentValues cvProcess = new ContentValues();
                            //Mark
                            cvProcess.put(

                                    "_plain_app_upload_field",
                                    table.toString()
                            );
                            cvProcess.put(
                                    "send_status",
                                    "30"
                            );

                            // Apply Changes
                            sqLiteDatabase.update(
                                    strTableName,
                                    cvProcess,
                                    "s_gid" + " =? ",
                                    new String[] {
                                            _gid
                                    }
                            );
                        }

                        if(bJsonFillOK) {
                            record ++;
                        }


                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Closes the handle and clears boolDbBusy; a caller that goes on reading, as ReqData does,
        // must obtain a database again.
        sqLiteDatabase.close();
        boolDbBusy = false;
        return record;
    }

    /**
     * Posts cv through ContentResolver.call to the content provider at the authority below, with
     * method REQ_DATA_FROM_CLOUD. The contact id and secure_key come from dbCookies, defaulting to
     * empty strings; secure_key travels as the call's arg and the converted bundle as its extras.
     */
    public Bundle PostUploadSystem(Context ctx , ContentValues cv , int post_type) {

        Bundle bctResult = null;


        dbCookies dbSetCook = new dbCookies(ctx);
        String cook_s_contact_id = dbSetCook.getString("s_contact_id", "");
        String secure_key =  dbSetCook.getString("secure_key", "");
        dbSetCook.close();


        Bundle values = _u0.toCSGSchemeBundle(cv);
        // A new case number per call is both sent and used below to ask getCallPvError about this
        // attempt.
        String pv_case_number = _Global.getGID("case");
        values.putString("pv_case_number" , pv_case_number);
        values.putString("s_contact_id" , cook_s_contact_id);
        values.putString("s_orgcode" , ".tinysme");
        values.putString("package_name" , _Global.getPackageName());

        String authority = "com.solverex.csgaccount.contentprovider";

        Uri uri = Uri.parse("content://" + authority + "/" + "REQ_DATA_FROM_CLOUD");

        try {

            //WRITE Values to cloud and get Result
            bctResult = ctx.getContentResolver().call(
                    uri,
                    "REQ_DATA_FROM_CLOUD",
                    secure_key,
                    values
            );

            // A null reply triggers one check with getCallPvError; only when it returns an error
            // string is the same call repeated once, and that second reply is returned without
            // marking any status.
            if(bctResult == null) {

                String sError = null;
                sError = _u0.getCallPvError(
                        "UPLOAD_DATA",
                        ctx,
                        secure_key,
                        pv_case_number
                );
                if(sError != null) {

                    //ReWrite
                    bctResult = ctx.getContentResolver().call(
                            uri,
                            "REQ_DATA_FROM_CLOUD",
                            secure_key,
                            values
                    );
                }

            } else {

                // Mark Post Upload
                int recordId = post_type;
                // Check confirm_code from service and set status
                String remoteComfirmCode = bctResult.getString("need_confirm_sending");

                // post_type is passed as the record id, and status 40 is recorded with the
                // need_confirm_sending value from the reply, which is null when the key is absent.
                MyServiceMarkStatus2(
                        true ,
                        recordId,
                        "40" ,
                        remoteComfirmCode,
                        null
                );

                // Set only on this path, after a reply arrived and the status was marked.
                _Global.boolSendCompleted = true;
            }
        } catch(NullPointerException ex) {

            // Any exception from the call or the marking returns null, the same as an unanswered
            // call.
            return null;
        } catch(Exception ex) {

            return null;
        }
        return bctResult;
    }


    /**
     * True only when the first row for sQuest has send_status 50, compared ignoring case; no row
     * gives false.
     */
    public boolean getDataConfirm(String sQuest) {

        boolean bResult = false;
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor;
        cursor = sqLiteDatabase.query(
                "request",
                null,
                "s_quest_num" + " =?",
                new String[] {
                        sQuest
                },
                null,
                null,
                null,
                "1"
        );

        if(cursor !=null) {

            cursor.moveToFirst();

            if(cursor.getCount()<=0) {

                bResult = false;
            } else {

                String sendStatus = cursor.getString(cursor.getColumnIndex("send_status"));
                //Complete process
                if(sendStatus.equalsIgnoreCase("50")) {
                    bResult = true;
                }
            }

            cursor.close();

        }
        sqLiteDatabase.close();
        return bResult;
    }


    //REQUEST WITHOUT UI
    public Bundle RequestFunction(String s_function , ContentValues cv) {

        // Builds a request without UI: the contact id comes from the cookie store with an empty
        // default, and a new GID from _Global.getGID with request becomes the row key passed to
        // ReqData.
        dbCookies cook = new dbCookies(this.ctx);
        String cook_contact_id = cook.getString("s_contact_id", "");
        cook.close();

        String sGID = _Global.getGID("request");
        cv.put("s_function",s_function);
        cv.put("s_cuacc",_Global.getUserEmail());
        cv.put("s_orgcode",_Global.getOrgCode());
        cv.put("s_contact_id",cook_contact_id);

        // A separate dbRequest is opened for the delete and the insert and closed afterwards;
        // deleteByFunction runs first so the new row is the only one left for this function.
        dbRequest dbReq = new dbRequest(this.ctx);
        //Clear function before we gonna add request data
        dbReq.deleteByFunction(s_function);
        Bundle bResult = dbReq.ReqData(sGID , cv);
        dbReq.close();
        return bResult;
    }




    /*
    * Send data upstream through FCM
    * */
    public Bundle PostUploadSystem2(Context ctx,ContentValues cv) {
        // Hands the reread row to SendDataToFCM.sendUpstream with false as its second argument and
        // returns its bundle unchanged; ReqData treats a null return as failure -5.
        SendDataToFCM sendDataToFCM = new SendDataToFCM(ctx);

        return  sendDataToFCM.sendUpstream(cv, false);
    }


}
