/*
 * Stores chat data in two SQLite tables: conversation_topic holds header rows, and conversation
 * holds messages. The housekeeping queries link a message to a topic when its
 * conversation_topic_gid equals the topic's s_code_inumber. HK_GenGID gives GIDs to topics with
 * send_status "20" and mark "C". HK_GenJDataAndComplete then serializes each ready topic and its
 * messages into _s_jdata and sets "30". HK_DeleteSent removes topics at "50" together with their
 * messages. Incoming payloads go through MyServiceSaveToDb, which files messages under a topic
 * obtained from getTopic. The HK_ methods and InsertTest coordinate through the static
 * _Global.boolConversationBusy flag.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class dbConversation extends dbKlass {

    Context ctx;

    private static final String DATABASE_NAME = "conversation";
    /**
     * Raising this triggers onUpgrade, which drops and recreates every table except on the step
     * from 7 to 8.
     */
    private static final int DATABASE_VERSION = 11;

    /**
     * Scratch values overwritten for each topic by HK_GenJDataAndComplete; they keep the last
     * topic's data between calls.
     */
    private JSONArray jarrayItemsDataTemp;
    private JSONObject jHeadDataTemp;

    public dbConversation(Context context) {

        // Hands dbKlass the topic table name, its key column and the list of item tables.
        super(  "conversation_topic" , "conversation_topic_gid" ,
                new String[]{"conversation"} ,
                context , DATABASE_NAME , DATABASE_VERSION);

        ctx = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // conversation_subject_gid is UNIQUE, so inserting a second topic with the same subject
        // gid fails (insert returns -1); newTopic generates a fresh one each time.
        db.execSQL(
                "CREATE TABLE " + "conversation_topic" + "(" +

                        "s_common_tabname TEXT , " +
                        "s_cuacc TEXT , " +
                        "s_orgcode TEXT , " +
                        "s_show_in_chat TEXT , " +
                        "s_user_mark_read TEXT , " +
                        "s_user_got_time TEXT , " +
                        "s_user_read_time TEXT , " +
                        "s_user_approved_time TEXT , " +
                        "s_db_name TEXT , " +
                        "s_thumb_mail TEXT , " +

                        "s_gid TEXT DEFAULT ''" + " , " +
                        "s_code_inumber TEXT" + " , " +

                        "conversation_topic_gid TEXT" + " , " +
                        "conversation_subject_gid TEXT UNIQUE" + "," +

                        "conversation_subject_desc TEXT " + ", " +
                        "conversation_from_cuacc TEXT " + ", " +
                        "conversation_from_org_code TEXT " + ", " +
                        "conversation_to TEXT " + ", " +
                        "conversation_cc TEXT " + ", " +
                        "conversation_bcc TEXT " + ", " +
                        "conversation_subject_member_changed TEXT " +

                        ", " + _Global.GenCreateDbTailColumn() + "_id INTEGER PRIMARY KEY AUTOINCREMENT "

                        + ")");

        // The message table is built from the common prefix for "conversation" of type "chat",
        // followed by its own columns; the closing parenthesis is written here.
        db.execSQL(
                        _Global.GenCreateDbCommonString( "conversation" , "chat" , "conversation" ) +

                        "conversation_topic_gid TEXT" + " , " +
                        "conversation_topic_code TEXT" + " , " +
                        "conversation_topic_closed TEXT" + " , " +

                        "conversation_previous_topic_gid TEXT " + ", " +

                        "conversation_stared TEXT " + ", " +

                        "conversation_prev_action TEXT " + ", " +

                        "conversation_action_fw TEXT " + ", " +
                        "conversation_action_reply_all TEXT " + ", " +
                        "conversation_action_reply TEXT " + ", " +

                        "conversation_from_cuacc TEXT " + ", " +
                        "conversation_from_org_code TEXT " + ", " +

                        "conversation_to TEXT " + ", " +
                        "conversation_cc TEXT " + ", " +
                        "conversation_bcc TEXT " + ", " +

                        "conversation_subject_member_changed TEXT " + ", " +

                        "conversation_subject_gid TEXT " + ", " +
                        "conversation_subject_code TEXT " + ", " +

                        "conversation_prev_subject_id TEXT " + ", " +

                        "conversation_read_subject TEXT " + ", " +

                        "conversation_read_timestamp TEXT " + ", " +
                        "conversation_deiliver_datetime TEXT " + ", " +

                        "conversation_body TEXT" + " , " +
                        "conversation_enc_body TEXT" + " , " +

                        "conversation_sticker_gid TEXT" + " , " +

                        "conversation_attach TEXT" + " , " +

                        "conversation_source_doc_gid TEXT " + ", " +
                        "conversation_next_source_doc_gid TEXT " + ", " +


                        "conversation_source_doc_sender TEXT " + ", " +
                        "conversation_source_doc_more_info TEXT " + ", " +

                        "conversation_source_doc_internal_number TEXT " + ", " +
                        "conversation_source_doc_table_name TEXT " + ", " +

                        "_id INTEGER PRIMARY KEY AUTOINCREMENT " +
                        ")");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Going from 7 to 8 keeps both schema and data. Any other version pair drops the chat
        // tables and recreates them empty, losing all stored rows.
        if(oldVersion == 7  && newVersion == 8 ){


        } else {

            db.execSQL("DROP TABLE IF EXISTS conversation");
            db.execSQL("DROP TABLE IF EXISTS conversation_topic");
            db.execSQL("DROP TABLE IF EXISTS conversation_subject");

            onCreate(db);

        }

    }

    /**
     * Returns 0 without touching the database when the session user or org is empty; otherwise it
     * returns the result of the insert, or 0 if no insert ran.
     */
    public long InsertTest(String sEditUUID, ContentValues cv){

        String sUser = _Global.getUserEmail();
        String sOrgcode = _Global.getOrgCode();

        if ( sUser.isEmpty() || sOrgcode.isEmpty() ) return 0 ;

        long id = 0;

        shared_protected: {

            final int waitTime = 1000;
            // Polls once a second with no timeout; the loop ends only when another method clears
            // the flag.
            while ( _Global.boolConversationBusy ) {
                /*
                note for future check medthod of setting coordinator variable
                (file/db/sp/other shared value) for avoiding currece
                */
                try {
                    Thread.sleep(waitTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            _Global.boolConversationBusy = true;

        }

        insert: {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.query("conversation", null, null, null, null, null, null, null);

        int iCount = c.getCount();
        // cv is written only when the conversation table has no rows at all; otherwise id stays 0.
        if ( iCount == 0 ) {

            cv.put("s_cuacc", sUser);
            cv.put("s_orgcode", sOrgcode);
            cv.put("s_company", _Global.getCompanyCode());
            cv.put("s_teamcode", _Global.getTeamCode());
            cv.put("s_ref_number", sEditUUID);
            cv.put("s_code_inumber", sEditUUID);
            cv.put("s_pos_head_inumber", sEditUUID);
            // "20" and "C" are the same send_status and mark values that HK_GenGID and
            // HK_GenJDataAndComplete select on in conversation_topic.
            cv.put("send_status", "20");
            cv.put("mark", "C");
            cv.put("s_gid", _Global.getGID("chat")); //set Global Unique ID here



            cv.put("s_save_timestamp_upd_edit", _Global.CurrentDbDate(0, 0, 0));


            // Holds the new row id, or -1 if SQLite rejects the insert.
            id = db.insert("conversation", null, cv);

        }

        db.close();
        c.close();

        }

        free_protected: {

            // Cleared on every path that set the flag, whether or not a row was inserted.
            _Global.boolConversationBusy = false;

        }



        return id;

    }

    /**
     * Empties both tables but keeps their schema, and does not consult the busy flag.
     */
    public void resetTables(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete( "conversation_topic" , null , null );
        db.delete( "conversation" , null , null );
        db.close();
    }

    @Override
    public void HK_CleanDb(){

        // Returns without doing anything while another method holds the flag, so a cleanup can be
        // skipped and must be retried later.
        if ( _Global.boolConversationBusy ) return;
        _Global.boolConversationBusy = true;

        SQLiteDatabase db = this.getWritableDatabase();

        //-----------------------------------------------------

        String[] arrWhere;

        arrWhere = new String[]{ "" , "" ,"" };

        //- on theme always delete s_code_inumber is ""
        db.delete( "conversation_topic", "s_code_inumber =? OR s_cuacc =? OR s_orgcode =? COLLATE NOCASE ", arrWhere);

        //-----------------------------------------------------

        String[] arrWhere_Items = new String[]{ "" };

        // Removes messages that have an empty topic gid, so they belong to no topic.
        db.delete( "conversation", "conversation_topic_gid =? ", arrWhere_Items);

        db.close();

        _Global.boolConversationBusy = false;

    }

    @Override
    public void HK_DeleteSent(){

        if ( _Global.boolConversationBusy ) return;
        _Global.boolConversationBusy = true;

        SQLiteDatabase db = this.getWritableDatabase();
        String sStatus = "";
        //-----------------------------------------------------CRM--------------------------------------------------------
        sStatus = "50";
        String[] arrWhereProc1 = new String[]{ sStatus };


        // Messages are deleted first because the topic row holds the s_code_inumber that links
        // them; deleting topics first would leave those messages unreachable.
        Cursor c = db.query( "conversation_topic", null, "send_status = ? ", arrWhereProc1, null, null, null);
        if( c.moveToFirst() ) {
            do {
                String sGID = c.getString(c.getColumnIndex("s_code_inumber"));
                String[] arrWhereProc_Temp = new String[]{sGID};
                db.delete( "conversation", "conversation_topic_gid =? ", arrWhereProc_Temp);

            } while (c.moveToNext());

        }
        c.close();

        arrWhereProc1 = new String[]{ sStatus };
        db.delete( "conversation_topic" , "send_status = ? ", arrWhereProc1 );

        db.close();

        _Global.boolConversationBusy = false;

    }

    @Override
    public int HK_GenGID(){

        //Conversation

        if ( _Global.boolConversationBusy ) return 0;
        _Global.boolConversationBusy = true;

        SQLiteDatabase db = this.getWritableDatabase();


        // Candidates are topics with an empty s_gid, status "20" and mark "C". The return value
        // counts candidates skipped because their s_code_inumber is empty; it is also 0 when the
        // flag is busy.
        String[] arrCond =  new String[]{ "" , "20", "C"};
        Cursor c = db.query( "conversation_topic", null, "s_gid =? AND send_status =? AND mark =? ", arrCond, null, null, null, null);


        int iRecord = 0;

        if( c.moveToFirst() ) {
            do {

                String sGid = c.getString(c.getColumnIndex("s_code_inumber"));

                if ( !sGid.isEmpty() ) {

                    Cursor cItem = db.rawQuery("SELECT * FROM " + "conversation" + " WHERE " + "conversation_topic_gid" + " = ?", new String[]{sGid});

                    if (cItem.moveToFirst()) {

                        do {
                            String sGidRaw = cItem.getString(cItem.getColumnIndex("s_gid"));
                            // Only messages without a gid get a new one, so existing gids survive
                            // repeated runs.
                            if ( sGidRaw.isEmpty() ) {
                                String sID = cItem.getString(cItem.getColumnIndex("_id"));

                                String[] arrWhere = new String[]{sID};

                                ContentValues data = new ContentValues();
                                data.put( "s_gid" , _Global.getGID("chat") );
                                db.update( "conversation", data, "_id =?", arrWhere);
                            }

                        } while (cItem.moveToNext());


                    }
                    cItem.close();

                    /*ready for send*/

                    String[] arrWhere = new String[]{ sGid };

                    ContentValues data = new ContentValues();
                    // Once the topic has a gid it no longer matches the s_gid = '' query, so later
                    // runs skip it. The edit timestamp is set only when none exists yet.
                    data.put("s_gid", _Global.getGID("chat")); //set Global Unique ID here

                    //Check first or not then insert if not
                    String sCaptureTimeStamp = c.getString(c.getColumnIndex("s_save_timestamp_upd_edit"));
                    if ( sCaptureTimeStamp == null || sCaptureTimeStamp.isEmpty() ) {
                        String sTimeStamp = _Global.CurrentDbDate(0, 0, 0);
                        data.put("s_save_timestamp_upd_edit", sTimeStamp);
                    }

                    db.update( "conversation_topic", data, "s_code_inumber =?", arrWhere);

                } else {

                    iRecord = iRecord + 1;

                }

            } while (c.moveToNext());

        }

        c.close();
        db.close();

        _Global.boolConversationBusy = false;

        return iRecord;

    }

    @Override
    public int HK_GenJDataAndComplete(){

        //Conversation

        if ( _Global.boolConversationBusy ) return 0;
        _Global.boolConversationBusy = true;

        SQLiteDatabase db = this.getWritableDatabase();


        String[] arrCond =  new String[]{ "" , "20", "C"};
        // Selects topics not yet serialized (empty _s_jdata) that still have status "20" and mark
        // "C". The return value counts the topics whose JSON was built.
        Cursor c = db.query( "conversation_topic", null, "_s_jdata =? AND send_status =? AND mark =? ", arrCond, null, null, null, null);


        int iRecord = 0;

        if( c.moveToFirst() ) {
            do {

                String sGid = c.getString(c.getColumnIndex("s_code_inumber"));
                String sGidRaw = c.getString(c.getColumnIndex("s_gid"));
                String sCusPost = c.getString(c.getColumnIndex("s_cuacc"));
                String sOrgPost = c.getString(c.getColumnIndex("s_orgcode"));


                // Requiring a non-empty s_gid means HK_GenGID must have handled the topic first;
                // topics without one wait for a later run.
                if ( !sGid.isEmpty()  && !sGidRaw.isEmpty() ) {
                if ( !sGidRaw.isEmpty() && !sCusPost.isEmpty() && !sOrgPost.isEmpty()) {

                    jHeadDataTemp = _u0.toJsonCSGSchemeJSON(c);

                    jarrayItemsDataTemp = new JSONArray();
                    Cursor cItem = db.rawQuery("SELECT * FROM " + "conversation" + " WHERE " + "conversation_topic_gid" + " = ?", new String[]{sGid});

                    if (cItem.moveToFirst()) {
                        jarrayItemsDataTemp = _u0.toJaCSGSchemeJSONArray(cItem);
                    }
                    cItem.close();


                    // Resulting shape: [{"conversation_topic": head}, {"conversation": [message
                    // rows]}], stored as text in _s_jdata.
                    JSONArray jarrayTotalDataTemp = new JSONArray();
                    JSONObject jManamlyEnt = new JSONObject();
                    JSONObject jManamlyItem = new JSONObject();
                    boolean okTemp = true;

                    try {

                        jManamlyEnt.put( "conversation_topic", jHeadDataTemp);
                        jManamlyItem.put( "conversation", jarrayItemsDataTemp);

                        jarrayTotalDataTemp.put(jManamlyEnt);
                        jarrayTotalDataTemp.put(jManamlyItem);

                    } catch (JSONException e) {

                        e.printStackTrace();
                        okTemp = false;

                    }


                    ContentValues dataTemp = new ContentValues();
                    if (okTemp) {

                        dataTemp.put( "_s_jdata" , jarrayTotalDataTemp.toString() );
                        // Status "30" takes the topic out of this method's "20" selection, so it
                        // is not serialized again.
                        dataTemp.put( "send_status" , "30" );



                        String[] arrWhereTemp = new String[]{sGid};
                        if (db.update("conversation_topic", dataTemp, "s_code_inumber =?", arrWhereTemp) > 0) {
                            okTemp = true;
                        }


                    }

                    if (okTemp) {
                        iRecord = iRecord + 1;
                    }


                }
                }

            } while (c.moveToNext());

        }

        c.close();


        _Global.boolConversationBusy = false;

        return iRecord;

    }

    @Override
    public int MyServiceSaveToDb(Bundle bunRec){

        // Returns -1 when _s_jdata does not parse as a JSON array, and 0 otherwise, even if
        // nothing was inserted.
        String _s_jdata = bunRec.getString("_s_jdata");

        JSONArray jarrayTotalDataTemp = null;
        try {
            jarrayTotalDataTemp = new JSONArray(_s_jdata);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<ContentValues> colAllCV = new ArrayList<>();

        if (jarrayTotalDataTemp == null) {
            return -1;
        }



        // Nothing is stored unless this conversion reports success, the list is non-empty, and
        // both the session user and org are set.
        boolean boolResult = _u0.toContentValuesList( jarrayTotalDataTemp , colAllCV );

        if ( boolResult  ) {

            if ( colAllCV.size() > 0 ) {

                String mSessionUser = _Global.getUserEmail();
                String mSessionOrg = _Global.getOrgCode();
                String mSessionCompCode = _Global.getCompanyCode();


                if ( !mSessionUser.isEmpty() && !mSessionOrg.isEmpty() ) {

                    ContentValues cv = new ContentValues();

                    for ( int i = 0 ; i < colAllCV.size() ; i++ ) {

                        cv = colAllCV.get( i );
                        // Each message's s_code_inumber is set to the current database date
                        // string.
                        cv.put( "s_code_inumber", _Global.CurrentDbDate(0, 0, 0) );

                        // Every message is filed under topic "test1"; getTopic creates that topic
                        // for the current user on first use.
                        String sTopic = getTopic("test1").getAsString( "conversation_topic_gid" );
                        cv.put( "conversation_topic_gid", sTopic );

                        // DateTime and tx_id are removed so they are not written as columns;
                        // DateTime's value is kept under conversation_deiliver_datetime.
                        String sDateTime = cv.getAsString("DateTime");
                        cv.remove("DateTime");
                        cv.remove("tx_id");

                        cv.put( "conversation_deiliver_datetime", sDateTime );

                        SQLiteDatabase db = this.getWritableDatabase();

                        String sWhere = "s_cuacc =? AND conversation_topic_gid =? ";

                        String[] arrWhere = new String[]{mSessionUser, sTopic};

                        Cursor c = db.query("conversation", null, sWhere, arrWhere, null, null, null, null);

                        // The insert runs only when this user has no conversation row under the
                        // topic yet.
                        if (c.getCount() == 0) {

                            setChatCommon( cv );


                            db.insert("conversation", null, cv);

                        }

                        c.close();
                        db.close();

                    }

                }

            }

        }


        return 0;

    }


    /**
     * Returns the current user's topic with this gid, or creates and inserts a new one. A created
     * topic carries sTopic and the current user, so the next call with sTopic finds it.
     */
    public ContentValues getTopic( String sTopic ){

        String sRuser = _Global.getUserEmail();

        // A writable handle is needed because a missing topic is inserted here.
        SQLiteDatabase db = this.getWritableDatabase();
        String sWhere = "s_cuacc =? AND conversation_topic_gid =? ";

        String[] arrWhere = new String[]{ sRuser , sTopic };

        Cursor c = db.query( "conversation_topic" , null, sWhere, arrWhere, null, null, null, null );

        ContentValues cv = new ContentValues();
        if ( c.moveToFirst() ) {

            DatabaseUtils.cursorRowToContentValues( c , cv );

        } else {
            newTopic( cv );
            // Order matters: newTopic first stores a generated topic gid, and overwriting it with
            // sTopic makes the inserted row match the lookup above on the next call.
            cv.put( "conversation_topic_gid" , sTopic );
            cv.put( "s_cuacc" , sRuser );

            db.insert( "conversation_topic" , null , cv );

        }

        c.close();
        db.close();

        return cv;

    }
    /**
     * Fills a new topic: fresh "xsact" GIDs for topic and subject, the session user and org as
     * sender, fixed literal to, cc and bcc strings, and an empty member-changed value.
     */
    private void newTopic( ContentValues cv ){

        cv.put( "conversation_topic_gid" , _Global.getGID("xsact") );

        cv.put( "conversation_subject_gid" , _Global.getGID("xsact") );


        String sRuser = _Global.getUserEmail();
        String sRorg = _Global.getOrgCode();
        String sRcomp = _Global.getCompanyCode();

        cv.put( "conversation_from_cuacc" , sRuser);
        cv.put( "conversation_from_org_code" , sRorg);




        String sTo = "firendTo";
        cv.put( "conversation_to" , sTo);
        String sCC = "friendCC";
        cv.put( "conversation_cc" , sCC);
        String sBcc = "friendBCC";
        cv.put( "conversation_bcc" , sBcc);

        String sMemeberChanged = "";
        cv.put( "conversation_subject_member_changed" , sMemeberChanged);


    }

    private boolean checkTopicGID( String sGID ) {
        boolean bOK = true; //checking method
        return bOK;
    }

    private void setChatCommon( ContentValues cv ){
    }

}
