/*
 * Stores QR command records in their own SQLite database, with one row per organisation code and
 * quest number. Schema changes use the same two-stage move: onUpgrade copies every row into a
 * backup table and recreates the main table through onCreate, which copies the rows back and drops
 * the backup. InsertData writes only when a user email and an organisation code are both set. It
 * updates the matching row, or inserts a new one when none exists or when duplicates had to be
 * cleared, then calls AfterSaveTransaction. getDataFromQuest reads back with the same organisation
 * and quest match.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class dbQRCmd extends dbKlass
{
    private static final String DATABASE_NAME = "QR_COMMAND";
    private static final int DATABASE_VERSION = 2;

    private final String TB_BACKUP1 = "tb_backup1";

    Context ctx;

    public dbQRCmd(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ctx = context;

        strTableName = "qr_command";
        strFK = "s_quest_num";
        strItemList = new String[]{};
        strCommonTableName = "qr_command";
        strTableType = "request";
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        String sql = _Global.GenCreateDbCommonString(strTableName, strTableType, strCommonTableName) + getAllColumnHead();

        db.execSQL(sql);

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

        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);

        // The backup has the new columns; rows pass through cutColumn before they are inserted
        // into it.
        db.execSQL(_Global.GenCreateDbCommonString(TB_BACKUP1, strTableType, strCommonTableName) + getAllColumnHead());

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

        // Must follow the backup copy; onCreate then rebuilds the table and restores the rows.
        db.execSQL("DROP TABLE IF EXISTS " + strTableName);

        onCreate(db);
    }

    private String getAllColumnHead()
    {
        return "s_function TEXT , s_contact_id TEXT , s_qr_command_type TEXT , s_qr_command_quest_num TEXT , " + _Global.GenCreateDbTailColumn() + "_id INTEGER PRIMARY KEY AUTOINCREMENT )";
    }

    public void resetTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every QR command row and closes the handle.
        db.delete("qr_command", null, null);
        db.close();
    }

    public ContentValues getDataFromQuest(String id)
    {
        ContentValues cv = new ContentValues();

        SQLiteDatabase db = this.getReadableDatabase();
        // The organisation code is compared case-insensitively and the quest number exactly, so
        // "ABC" and "abc" match the same rows.
        Cursor c = db.query("qr_command", null, "s_orgcode =? COLLATE NOCASE AND s_quest_num =?", new String[]{_Global.getOrgCode(), id}, null, null, null, "1");
        if (c != null) {
            c.moveToFirst();
            if (c.getCount() > 0) {
                DatabaseUtils.cursorRowToContentValues(c, cv);
            }
            c.close();
        }
        return cv;
    }

    public long InsertData(String strQuest,ContentValues cv) {

        long lDbResult = 0;
        String strUserLogon = _Global.getUserEmail();
        String strOrgCode = _Global.getOrgCode();

        // With either value empty the method returns 0 and writes nothing.
        if (strUserLogon.isEmpty() || strOrgCode.isEmpty()) {
            return lDbResult;
        }

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.query("qr_command", null, "s_orgcode =? COLLATE NOCASE AND s_quest_num =?", new String[]{strOrgCode, strQuest}, null, null, null);

        int iCount = cursor.getCount();
        cursor.close();

        cv.put("s_save_timestamp_upd_edit", _Global.CurrentDbDate(0, 0, 0));

        // The rest of the method writes the map returned by PleaseUploadToCloud, not cv, so later
        // puts go only into cvCloud.
        ContentValues cvCloud = PleaseUploadToCloud(cv);

        // Duplicates are removed and replaced by a fresh insert
        if (iCount > 1) {
            // Example: three matching rows give iCount 3, all three are deleted, iCount becomes 0
            // and one new row is inserted; exactly one match goes to the update path.
            db.delete("qr_command", "s_orgcode =? COLLATE NOCASE AND s_quest_num =?", new String[]{strOrgCode, strQuest});
            iCount = 0;
        }

        if (iCount > 0)
        {
            // The update also reassigns the owner and organisation to the current login.
            cvCloud.put("s_cuacc", strUserLogon);
            cvCloud.put("s_orgcode", strOrgCode);
            lDbResult = db.update("qr_command", cvCloud, "s_orgcode =? COLLATE NOCASE AND s_quest_num =?", new String[]{strOrgCode, strQuest});

        } else {

            cvCloud.put("s_quest_num", strQuest);

            cvCloud.put("s_cuacc", strUserLogon);
            cvCloud.put("s_orgcode", strOrgCode);

            cvCloud.put("s_company", _Global.getCompanyCode());
            cvCloud.put("s_teamcode", _Global.getTeamCode());
            // On a new row the quest number also serves as s_code_inumber and s_gid.
            cvCloud.put("s_code_inumber", strQuest);
            cvCloud.put("s_gid", strQuest);

            lDbResult = db.insert("qr_command", null, cvCloud);
        }

        // Called after either path, whether or not the write changed a row.
        AfterSaveTransaction();

        return lDbResult;
    }
}
