/*
 * Holds request rows in its own database file, request_all_q, with the same request table, column
 * list and backup-and-rebuild upgrade path as the posting variant, but ReqData here only stores
 * and prepares the row. After inserting it runs HK_GenGID and HK_GenJDataAndComplete and reports 0
 * with Success; no upload call is made from ReqData. HK_GenJDataAndComplete is guarded by
 * boolDbBusy so an overlapping call returns 0. Progress sits in send_status: 20 to 30 in the hook,
 * 40 after PostUploadSystem, and getDataConfirm checks for 50.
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

public class dbRequestQ extends dbKlass {

    /**
     * Version for the request_all_q file, independent of the other request database; a stored
     * version lower than this sends the open through onUpgrade.
     */
    private static final int DATABASE_VERSION = 21;
    private static final String DATABASE_NAME = "request_all_q";
    Context ctx;

    /**
     * The backup table lives inside this database file, so it does not collide with the table of
     * the same name in request_all.
     */
    private final String TB_BACKUP1 = "tb_backup1";

    public dbRequestQ(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        this.ctx = context;

        // Every table-name field is request; the SQL in onCreate and onUpgrade is assembled from
        // these.
        strTableName = "request";

        strFK = "s_quest_num";

        strItemList = new String [] {};

        strCommonTableName = "request";
        strTableType = "request";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The full statement is the common prefix plus getAllColumnHead, whose text ends with the
        // closing parenthesis.
        db.execSQL(_Global.GenCreateDbCommonString(strTableName,strTableType,strCommonTableName) +
                    getAllColumnHead()
                );

        // Restore
        if(_gb.isTableExists(db,TB_BACKUP1)) {
            // Restore step, reached only after onUpgrade created tb_backup1: each saved row goes
            // through removeColNotUse into the new table, after which the backup is dropped. On a
            // first install only the empty table is created.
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
     * Order matters: fresh tb_backup1, old rows copied into it through cutColumn, request dropped,
     * then onCreate to recreate and refill. The version arguments are ignored, so any upgrade,
     * however many steps, rebuilds the whole table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);

        db.execSQL(_Global.GenCreateDbCommonString(TB_BACKUP1,strTableType,strCommonTableName) +
                getAllColumnHead()
        );


        // Without an existing request table nothing is copied, and onCreate then finds only an
        // empty backup.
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

        // onCreate must run while tb_backup1 still exists; it is the step that drops it.
        db.execSQL("DROP TABLE IF EXISTS " + strTableName);
        onCreate(db);

    }

    /** columns header */
    private String getAllColumnHead() {

        // Column list shared by the main and backup tables: twelve TEXT columns, the common tail
        // from GenCreateDbTailColumn, then _id INTEGER PRIMARY KEY AUTOINCREMENT and the closing
        // parenthesis. A new column reaches existing installs only after DATABASE_VERSION is
        // raised.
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
     * Empties request without dropping it, then closes the handle.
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
     * Looks up one row by s_quest_num within the current org code, matching s_orgcode without
     * regard to case; returns an empty ContentValues when there is none.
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
     * Deletes every stored request whose s_function matches exactly.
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
     * Inserts a request keyed by strUniCode without posting it. Result: 0 with Success after a
     * written row, otherwise -1 with Can not insert.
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
        // Rows already holding this s_gid; the branches below decide from this count.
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
        // Example: with 3 rows for the key, all are deleted and the count reset to 0 so a fresh
        // row follows; with exactly 1, nothing is inserted and the defaults -1 and Can not insert
        // are returned.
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

        // strUniCode fills s_quest_num, s_code_inumber and s_gid alike, so lookups by quest number
        // and updates by s_gid reach the same row; s_activity_name records the simple class name
        // of the stored Context.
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

            // Copies s_function into s_system_msg; a missing s_function gives null.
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

            // insert yields -1 on failure, else the row id, so only a positive id counts as
            // written.
            if(lId > 0) boolWriteDataToDb = true;

            if(boolWriteDataToDb) {

                // Running the hooks right after the insert lets the new row be packed at once if
                // it meets the hook's filter.
                HK_GenGID();
                HK_GenJDataAndComplete();

                btReturn.putInt("iResult", 0);
                btReturn.putString("sResult", "Success");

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

        // Skip if the database is already being processed
        if(boolDbBusy) {return 0;} else {boolDbBusy = true;}

        // After the busy check, selects rows with empty _s_jdata, send_status 20 and mark C; each
        // with non-empty s_code_inumber and s_gid is serialised as {request: row, items: {}} into
        // _plain_app_upload_field and set to 30, so it stops matching next time. The count
        // returned is the number packed, e.g. 4 matches with one missing s_code_inumber gives 3.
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


                    // Rows failing this key check stay at 20 and are not counted.
                    if(sUni!=null && !sUni.isEmpty() && _gid != null && !_gid.isEmpty()) {

                        JSONObject jsObj = _u0.toJsonCSGSchemePlainJSON(cursor);

                        boolean bJsonFillOK = true;
                        try {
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
        // Closes the writable handle and releases the busy flag for the next caller.
        sqLiteDatabase.close();
        boolDbBusy = false;
        return record;
    }

    /**
     * Posts cv to the content provider at the authority below with method REQ_DATA_FROM_CLOUD. The
     * cookie store supplies the contact id and secure_key; secure_key is the call's arg and the
     * converted bundle its extras, with a per-call case number, a fixed s_orgcode of .tinysme and
     * the package name added.
     */
    public Bundle PostUploadSystem(Context ctx , ContentValues cv , int post_type) {

        Bundle bctResult = null;


        dbCookies dbSetCook = new dbCookies(ctx);
        String cook_s_contact_id = dbSetCook.getString("s_contact_id", "");
        String secure_key =  dbSetCook.getString("secure_key", "");
        dbSetCook.close();


        Bundle values = _u0.toCSGSchemeBundle(cv);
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

            // No reply: getCallPvError is asked about this case number and, if it returns an error
            // string, the call is repeated once; that retry's reply is returned as is, with no
            // status marking.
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

                // A reply marks status 40 for record post_type, passing need_confirm_sending from
                // the reply, which is null if absent.
                MyServiceMarkStatus2(
                        true ,
                        recordId,
                        "40" ,
                        remoteComfirmCode,
                        null
                );

                _Global.boolSendCompleted = true;
            }
        } catch(NullPointerException ex) {

            // Any exception yields null, which the caller cannot tell apart from no reply.
            return null;
        } catch(Exception ex) {

            return null;
        }
        return bctResult;
    }


    /**
     * True only if the first row for sQuest has send_status 50, in any letter case; a missing row
     * returns false.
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
}
