/*
 * Keeps a local SQLite table of one-time download links, each with a flag saying whether its
 * download has been done. A schema change is handled in two stages: onUpgrade copies every row
 * into a backup table built with the current columns, then drops and recreates the main table
 * through onCreate. onCreate then copies the backed-up rows back and drops the backup.
 * insertForDownload updates or inserts a row by target URL, and getReqAllLimit returns up to ten
 * rows still waiting to be downloaded.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class dbOneTimeLink extends dbKlass
{

    private static final String DATABASE_NAME = "csgsys_one_time";
    private static final int DATABASE_VERSION = 3;

    /**
     * Staging table for migration; it exists only between the copy in onUpgrade and the final drop
     * in onCreate.
     */
    private final String TB_BACKUP1 = "tb_backup1";
    Context ctx;

    public dbOneTimeLink(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ctx = context;
        strTableName = "one_time_link";
        strFK = "s_quest_num";
        strItemList = new String[]{};
        strCommonTableName = "one_time_link";
        strTableType = "request";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The column list from getAllColumnHead ends with the closing parenthesis, so it must come
        // last in the CREATE statement.
        String sql = _Global.GenCreateDbCommonString(strTableName, strTableType, strCommonTableName) + getAllColumnHead();

        db.execSQL(sql);

        // On a first install there is no backup table, so only the empty table is created; after
        // onUpgrade the saved rows are copied back here.
        if (_gb.isTableExists(db, TB_BACKUP1))
        {
            Cursor c = db.query(TB_BACKUP1, null, null, null, null, null, null);
            if (c.moveToFirst()) {

                do {
                    ContentValues values = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(c, values);

                    ContentValues cvNew = removeColNotUse(values);

                    db.insert(strTableName, null, cvNew);
                } while (c.moveToNext());
            }
            c.close();
        }

        // Runs on both paths; IF EXISTS keeps it harmless when no backup was made.
        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Clears any backup left by an earlier interrupted upgrade, so rows are not restored
        // twice.
        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);

        // The backup gets the same new column layout as the main table, so restored rows fit the
        // recreated table.
        db.execSQL(_Global.GenCreateDbCommonString(TB_BACKUP1, strTableType, strCommonTableName) + getAllColumnHead());

        if (_gb.isTableExists(db, strTableName))
        {
            Cursor c = db.query(strTableName, null, null, null, null, null, null);
            if (c.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(c, values);

                    ContentValues cvNew = cutColumn(values);

                    db.insert(TB_BACKUP1, null, cvNew);
                } while (c.moveToNext());
            }
            c.close();
        }

        // The drop must come after the copy into the backup, or every stored link would be lost.
        db.execSQL("DROP TABLE IF EXISTS " + strTableName);

        onCreate(db);
    }

    private String getAllColumnHead()
    {
        // target_download_complete defaults to '1', so a row inserted without it counts as already
        // downloaded; insertForDownload sets "0" explicitly on new rows.
        return "s_function TEXT , target_url_address TEXT , target_ws_download_folder TEXT , target_ws_download_params TEXT , " +
                "target_dc_url_address TEXT , target_dc_hostname TEXT , target_download_complete TEXT DEFAULT '1',tx_id TEXT , s_contact_id TEXT , "+ _Global.GenCreateDbTailColumn() +"_id INTEGER PRIMARY KEY AUTOINCREMENT )";
    }

    public ContentValues getDataFromQuest(String id)
    {
        ContentValues cv = new ContentValues();

        SQLiteDatabase db = getReadableDatabase();
        // Limited to one row; if no row has this s_quest_num, the returned ContentValues is empty
        // rather than null.
        Cursor c = db.query("one_time_link", null, "s_quest_num =?", new String[]{id}, null, null, null, "1");
        if (c != null) {
            c.moveToFirst();
            if (c.getCount() > 0) {
                DatabaseUtils.cursorRowToContentValues(c, cv);
            }
            c.close();
        }
        return cv;
    }

    public long insertForDownload(String strCode,ContentValues cv)
    {
        //Update the record for this URL, or insert a new one if none exists
        long lDbResult = 0;
        SQLiteDatabase db = getWritableDatabase();

        // Only the row count is needed, to choose between update and insert; strCode is the URL
        // key and is also stored as s_code_inumber on new rows.
        Cursor cursor = db.query("one_time_link", null, "target_dc_url_address =? ", new String[]{strCode}, null, null, null);

        int iCount = cursor.getCount();
        cursor.close();

        // Added before the branch, so both the update and the insert carry the edit timestamp.
        cv.put("s_save_timestamp_upd_edit", _Global.CurrentDbDate(0,0,0));

        if (iCount > 0)
        {
            // On this path the result is the number of rows changed, while the insert path returns
            // the new row id, so callers get values with different meanings.
            lDbResult = db.update("one_time_link", cv, "target_dc_url_address =? ", new String[]{strCode});

        } else {

            cv.put("target_download_complete","0");         //0:not yet download,1:already download

            cv.put("s_company", _Global.getCompanyCode());
            cv.put("s_teamcode", _Global.getTeamCode());
            cv.put("s_code_inumber", strCode);
            cv.put("s_gid", _Global.getGID("db"));
            lDbResult = db.insert("one_time_link", null, cv);
        }

        return lDbResult;
    }

    public Cursor getReqAllLimit()
    {
        SQLiteDatabase db = getReadableDatabase();
        // Returns at most ten pending rows in no set order; the caller owns the cursor and must
        // close it.
        return db.query("one_time_link", null, "target_download_complete =? ", new String[]{"0"}, null, null, null, "10");
    }

    void resetTables(String id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches _id, not s_gid.
        db.delete("one_time_link", "_id =? ", new String[]{id});
        db.close();
    }

    void resetTablesAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table and its schema.
        db.delete("one_time_link",null,null);
        db.close();
    }
}
