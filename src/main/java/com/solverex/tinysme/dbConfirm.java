/*
 * Tracks transaction confirmations in a small SQLite database: each row ties a gid (s_gid) to a
 * transaction id (tx_id), a send_status and a save time in milliseconds. markTxidWaitConfirm
 * writes a row with status "40". sendConfirm later sets every row with that tx_id to "50".
 * getConfrimStatus reports the status for a gid, deleting the gid's rows once they reach "50" and
 * otherwise refreshing their timestamp. deleteByMillis purges rows not refreshed within ten
 * minutes. On a version change, onUpgrade copies rows into tb_backup1, and onCreate rebuilds the
 * table and copies them back.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

public class dbConfirm extends dbKlass{

    Context ctx;
    /**
     * Used only for the debug log line in sendConfirm.
     */
    private static final String TAG = "MyFirebaseMsgService";
    private static final String DATABASE_NAME = "cloud_confirm";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database, which carries
     * the rows across through TB_BACKUP1.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * This table holds rows only from onUpgrade until the onCreate call that ends it; onCreate
     * drops it after restoring.
     */
    private final String TB_BACKUP1 = "tb_backup1";

    public dbConfirm(Context context) {
        super( context, DATABASE_NAME, null, DATABASE_VERSION );

        ctx = context;
        // These inherited fields must be set here because onCreate reads strTableName,
        // strTableType and strCommonTableName, and SQLiteOpenHelper runs onCreate only later, on
        // the first getWritableDatabase call.
        strTableName = "confirm";
        strFK = "s_gid";
        strItemList = new String[]{};
        strCommonTableName = "confirm";
        strTableType = "request";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // getAllColumn ends with the closing parenthesis, so it must come last, after the common
        // prefix.
        db.execSQL( _Global.GenCreateDbCommonString( strTableName, strTableType, strCommonTableName ) + getAllColumn() );

        //backup & upgrade
        if (_gb.isTableExists( db , TB_BACKUP1 )) {
            // The backup table exists only when onUpgrade ran; on a fresh install nothing is
            // restored.
            Cursor cursor = db.query( TB_BACKUP1,
                    null, null, null, null, null, null );

            if (cursor.moveToFirst()) {
                do {
                    ContentValues cv = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues( cursor , cv );
                    cv = removeColNotUse( cv );
                    // SQLiteDatabase.insert returns -1 on failure instead of throwing, so a row
                    // that cannot be inserted is skipped and the restore goes on.
                    db.insert( strTableName , null , cv );

                } while (cursor.moveToNext());
            }
            cursor.close();

            //--- drop table
            db.execSQL( "DROP TABLE IF EXISTS " + TB_BACKUP1 );
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL( "DROP TABLE IF EXISTS " + TB_BACKUP1 );

        // The backup gets the same column layout as the live table, so every live row can be
        // copied in; the drop just above clears any backup left from an earlier run.
        db.execSQL( _Global.GenCreateDbCommonString( TB_BACKUP1 , strTableType, strCommonTableName ) + getAllColumn() );

        //backup record
        Cursor c = db.query( strTableName , null, null, null, null, null, null );
        if( c.moveToFirst() ) {
            do {
                ContentValues d = new ContentValues();
                DatabaseUtils.cursorRowToContentValues( c , d );

                //remove not link column/cut
                d = cutColumn( d );

                //update
                d.put( "char_for_order_by" , getFisrtChar( d.getAsString( "s_partner_name" ) ) );

                // Every live row must reach the backup before the live table is dropped below;
                // reversing that order would lose the data.
                db.insert( TB_BACKUP1 , null , d );

            } while (c.moveToNext());
        }
        c.close();

        db.execSQL( "DROP TABLE IF EXISTS " + strTableName );
        // Recreates the live table and, because the backup table now exists, restores its rows and
        // drops it.
        onCreate(db);
    }

    /**
     * Supplies the column list and the closing parenthesis of the CREATE TABLE statement, for both
     * the live table and the backup table.
     */
    private String getAllColumn(){

        String strSql =
                " s_contact_id TEXT " +
                        " , tx_id TEXT " +
                        " , " + _Global.GenCreateDbTailColumn() +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT )";
        return strSql;

    }

    /**
     * Sets status "40" and the current time for sGID. The lookup matches on both gid and tx id,
     * but the update matches on gid alone, so it rewrites every row of that gid, including its
     * tx_id.
     */
    public void markTxidWaitConfirm( String sTxID, String sGID ){

        long lTimeStamp = System.currentTimeMillis();

        SQLiteDatabase db = this.getWritableDatabase();


        String strFind = "s_gid =? AND tx_id=?";

        String[] arrWhere = new String[]{ sGID, sTxID };
        Cursor c = db.query(strTableName, null, strFind, arrWhere, null, null, null);

        // include 0
        int iCount = c.getCount();


        ContentValues data = new ContentValues();
        data.put( "s_gid", sGID );
        data.put( "tx_id", sTxID);
        data.put( "s_save_milisec" , lTimeStamp );
        data.put( "send_status" , "40" ); //"Wait Confirm"

        // Example: with a row (g1, t1), the call ("t1","g1") updates it, while ("t2","g1") finds
        // no match and inserts a second row for g1.
        if ( iCount > 0 ) {
            String[] arrWhereUpdate = new String[]{ sGID };
            db.update(strTableName, data, "s_gid =? ", arrWhereUpdate);
        } else {
            db.insert(strTableName,null,data);
        }

        c.close();
        db.close();


    }

    /**
     * Same as the two-argument form, but also stores sCommonTable in s_common_tabname; the
     * labelled block only scopes its locals.
     */
    public void markTxidWaitConfirm( String sTxID, String sGID, String sCommonTable ){

        long lTimeStamp = System.currentTimeMillis();

        SQLiteDatabase db = this.getWritableDatabase();


        using_method: {

            String strFind = "s_gid =? AND tx_id=?";

            String[] arrWhere = new String[]{ sGID, sTxID };
            Cursor c = db.query(strTableName, null, strFind, arrWhere, null, null, null);

            // include 0
            int iCount = c.getCount();


            ContentValues data = new ContentValues();
            data.put("s_gid", sGID);
            data.put("tx_id", sTxID);
            data.put("s_save_milisec" , lTimeStamp );
            data.put("s_common_tabname" , sCommonTable );
            data.put("send_status" , "40" ); //"Wait Confirm"

            if (iCount > 0) {
                String[] arrWhereUpdate = new String[]{sGID};
                db.update(strTableName, data, "s_gid =? ", arrWhereUpdate);
            } else {
                db.insert(strTableName, null, data);
            }

            c.close();

        }


        db.close();

    }

    public Bundle getConfrimStatus( String sGid ){
        /*
        Checking contact confirm a data completed push or not
        return bunresult
        */

        Bundle bunResult = new Bundle();

        // Defaults: when no row exists, iResult ends as -1 with sResult "pv_not_found" and an
        // empty send_status; a found row leaves iResult 0.
        bunResult.putInt("iResult", 0);
        bunResult.putString("send_status","");

        //=== where clause + set default
        String strWhereClause = "s_gid =? ";
        String[] arrWhere = new String[]{ sGid };

        SQLiteDatabase db = getWritableDatabase();


        Cursor c = db.query( strTableName , null, strWhereClause, arrWhere, null, null, null);

        if ( c.getCount() > 0 ) {

            c.moveToFirst();

            // Only the first matching row is read, but the delete or update below applies to every
            // row with this gid.
            String sStatus = c.getString(c.getColumnIndex("send_status"));

            bunResult.putString("send_status",sStatus);

            long lTimeGot = c.getLong(c.getColumnIndex("s_save_milisec"));

            bunResult.putLong("s_save_milisec", lTimeGot);

            // Status "50" comes from sendConfirm. Deleting the rows here means the next call for
            // this gid reports not found. Any other status gets a fresh timestamp, which restarts
            // the ten-minute window used by deleteByMillis.
            if ( sStatus.equalsIgnoreCase("50")) {

                //"Sent" or "Complete Sent"
                db.delete(strTableName, "s_gid =? ", arrWhere);

            } else {


                ContentValues data = new ContentValues();
                data.put( "s_save_milisec" , System.currentTimeMillis() );

                db.update(strTableName, data, "s_gid =? ", arrWhere);

            }

        } else {

            bunResult.putString("sResult","pv_not_found");
            bunResult.putInt("iResult",-1);

        }

        c.close();
        db.close();

        return bunResult;
    }

    /**
     * Marks the records with the given transaction id as sent.
     * @return int
     */
    public int sendConfirm( String sTxID ) {

        SQLiteDatabase db = getWritableDatabase();

        int iRecord = 0;


        String[] arrCond =  new String[]{sTxID };
        Cursor c = db.query( strTableName, null, "tx_id=?", arrCond, null, null, null);

        int iCount = c.getCount();

        ContentValues data = new ContentValues();

        // tx_id is rewritten with its own value, so only send_status really changes.
        data.put( "tx_id", sTxID);

        data.put("send_status", "50");


        // Returns the number of rows updated. When no row carries this tx id, no update runs and
        // the result is 0.
        if (iCount > 0) {

            iRecord = db.update(strTableName, data, "tx_id=?",new String[]{sTxID});

        }


        c.close();
        db.close();


        Log.d(TAG, "Recv sTxID: " + sTxID);
        return iRecord;

    }

    /**
     * Deletes rows whose s_save_milisec is more than 600000 ms before now. Example: at now =
     * 1,000,000 the cutoff is 400,000, so a row saved at 399,999 goes. The returned Bundle is
     * always empty.
     */
    public Bundle deleteByMillis(){

        // older than 10 minutes
        long lDeleteLongerThan = System.currentTimeMillis() - 600000L;

        Bundle bunResult = new Bundle();

        SQLiteDatabase db = getWritableDatabase();

        String strFind = "s_save_milisec" + " < ? ";
        String[] arrWhere = new String[]{ String.valueOf(lDeleteLongerThan) };

        db.delete( strTableName, strFind, arrWhere );
        db.close();

        return bunResult;

    }

}
