/*
 * Keeps a local SQLite table of units of measure, each row scoped to the organisation code from
 * _Global, with a code, a name and bookkeeping columns. insertUnit and AddUnitMtoDB write rows
 * after checking for existing ones, CheckNameUm and CheckCodeUm only report duplicates with a
 * toast, getUmHead reads the org's rows, and DeleteUnitM removes them by name. getUmHead waits on
 * the shared _Global.boolUmBusy flag and sets and clears it around its query, so concurrent
 * readers take turns.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.widget.Toast;

import java.util.HashMap;

public class dbUnitM extends dbKlass {
    private static final String DATABASE_NAME = "smartsmelocalunitm";
    private static final int DATABASE_VERSION = 11;

    Context ctx;
    /**
     * Table name, foreign-key column, item list and table type are stored in fields inherited from
     * dbKlass, which the _Global table-creation helpers read back in onCreate.
     */
    public dbUnitM(Context c) {
        super(c, DATABASE_NAME, null, DATABASE_VERSION);
        ctx = c;
        strTableName = "local_unitm";
        strFK = "s_unitm_code" ;
        strItemList = new String[0];
        strCommonTableName = "UnitOfMeasure";
        strTableType = "db";
    }
    public void onCreate(SQLiteDatabase db) {
        // The CREATE statement is built by concatenation: the common prefix, the unit columns, the
        // shared tail columns, and finally _id with the closing parenthesis, so the order of these
        // pieces must be kept.
        db.execSQL(_Global.GenCreateDbCommonString(strTableName,strTableType,strCommonTableName)+ "s_unitm_code TEXT DEFAULT '',s_unitm_name TEXT DEFAULT '',s_msg_from TEXT , s_send_msg_to TEXT , " +
                _Global.GenCreateDbTailColumn() +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT )");
    }
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it, so every locally stored unit is
        // lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS local_unitm");
        onCreate(db);
    }

    /**
     * Inserts a single row that has only a fixed display name; the code, org and other columns
     * take their defaults, so this row does not match the org filters used by the other methods.
     */
    public void InsertTitle() {
        ContentValues insValues = new ContentValues();
        insValues.put("s_unitm_name", "\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e2b\u0e19\u0e48\u0e27\u0e22\u0e19\u0e31\u0e1a") ;
        dbUnitM.this.getReadableDatabase().insert("local_unitm", null, insValues);
    }

    public int insertUnit(String um) {
        // Returns 0 when the code already exists in the org, otherwise the new row id from insert,
        // which is -1 if the insert fails.
        int intUid = 0 ;
        ContentValues insValues = new ContentValues();
        String[] where_condition = { um, _Global.getOrgCode() };
        Cursor c = dbUnitM.this.getWritableDatabase().query("local_unitm",
                null, "s_unitm_code=? And s_orgcode =? COLLATE NOCASE ",
                where_condition, null, null, null);
        int row = c.getCount();

        if(row==0) {
            insValues.put("s_unitm_code", um) ;
            // The given string fills the code, the name, s_ref_number and s_code_inumber alike,
            // e.g. "box" gives a row whose code and name are both "box".
            insValues.put("s_unitm_name", um) ;

            insValues.put("s_cuacc", _Global.getUserEmail()) ;
            insValues.put("s_orgcode", _Global.getOrgCode()) ;
            insValues.put("s_company", _Global.getCompanyCode()) ;
            insValues.put("s_teamcode", _Global.getTeamCode()) ;

            insValues.put("s_gid", _Global.getGID("xsact")) ;
            insValues.put("s_save_timestamp_upd_edit", _Global.CurrentDbDate(0, 0, 0));
            insValues.put("s_ref_number", um);
            insValues.put("s_code_inumber", um);
            intUid = (int)dbUnitM.this.getWritableDatabase().insert("local_unitm", null, insValues);
        }
        return intUid ;
    }

    /**
     * Looks up the unit by code and by name in the current org, then, unless the name is taken,
     * updates the row with the same code or inserts a new row, showing a toast for the outcome.
     */
    public void AddUnitMtoDB(String uCode, String uName) {
        SQLiteDatabase myDatabase = getWritableDatabase() ;
        // With no projection passed to query, the builder returns the columns named in this map,
        // which is how c1 exposes _id for the update below.
        HashMap<String, String> projectionMapID = new HashMap<String, String>();
        projectionMapID.put("_id", "_id");
        projectionMapID.put("s_unitm_code", "s_unitm_code");
        projectionMapID.put("s_unitm_name", "s_unitm_name");

        projectionMapID.put("send_status", "send_status");
        projectionMapID.put("s_gid", "s_gid");
        projectionMapID.put("s_save_timestamp_upd_edit", "s_save_timestamp_upd_edit");
        projectionMapID.put("mark", "mark");
        projectionMapID.put("s_ref_number", "s_ref_number");
        projectionMapID.put("s_code_inumber", "s_code_inumber");

        SQLiteQueryBuilder sqlBuilderID = new SQLiteQueryBuilder();
        sqlBuilderID.setTables("local_unitm");
        sqlBuilderID.setProjectionMap(projectionMapID);
        sqlBuilderID.appendWhere("s_unitm_code = ? AND s_orgcode = ? COLLATE NOCASE ");
        Cursor c1 = sqlBuilderID.query(myDatabase, null, null,
                new String[]{String.valueOf(uCode), String.valueOf(_Global.getOrgCode())}, null, null, "_id", null);

        SQLiteQueryBuilder sqlBuilderID2 = new SQLiteQueryBuilder();
        sqlBuilderID2.setTables("local_unitm");
        sqlBuilderID2.setProjectionMap(projectionMapID);
        sqlBuilderID2.appendWhere("s_unitm_name = ? AND s_orgcode = ? COLLATE NOCASE ");
        Cursor c3 = sqlBuilderID2.query(myDatabase, null, null,
                new String[]{String.valueOf(uName), String.valueOf(_Global.getOrgCode())}, null, null, "_id", null);

        int row2 = c3.getCount();
        int row1 = c1.getCount();

        ContentValues insValuesID = new ContentValues();
        insValuesID.put("s_unitm_code", uCode) ;
        insValuesID.put("s_unitm_name", uName) ;
        insValuesID.put("s_cuacc", _Global.getUserEmail()) ;
        insValuesID.put("s_orgcode", _Global.getOrgCode()) ;
        insValuesID.put("s_company", _Global.getCompanyCode()) ;
        insValuesID.put("s_teamcode", _Global.getTeamCode()) ;
        insValuesID.put("send_status", "20") ;
        insValuesID.put("mark", "C") ;
        insValuesID.put("s_gid", _Global.getGID("xsact")) ;
        insValuesID.put("s_save_timestamp_upd_edit", _Global.CurrentDbDate(0, 0, 0));
        insValuesID.put("s_ref_number", uCode);
        insValuesID.put("s_code_inumber", uCode);

        // A name clash takes precedence: if the name exists in the org, nothing is written even
        // when the code also matches an existing row.
        if(row2>=1){
            Toast.makeText(ctx, "\u0e0a\u0e37\u0e48\u0e2d\u0e2b\u0e19\u0e48\u0e27\u0e22\u0e19\u0e31\u0e1a\u0e0b\u0e49\u0e33", Toast.LENGTH_LONG).show();
        }
        else if(row2==0){
            if(row1>=1){
                // Both queries are ordered by _id, so when several rows share the code, the one
                // with the lowest _id is updated.
                c1.moveToFirst();
                // The update overwrites every column in insValuesID, including a fresh s_gid and
                // timestamp, not only the name.
                long rowid2 = myDatabase.update("local_unitm",insValuesID, "_id=?" ,new String[]{
                        Integer.toString(c1.getInt(c1.getColumnIndex("_id")))
                });
                Toast.makeText(ctx, "Update", Toast.LENGTH_LONG).show();
            }
            else if(row1==0){
                long rowid2 = myDatabase.insert("local_unitm", null, insValuesID);
                Toast.makeText(ctx, "\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e40\u0e23\u0e35\u0e22\u0e1a\u0e23\u0e49\u0e2d\u0e22", Toast.LENGTH_LONG).show();

            }
        }
        myDatabase.close();
        c3.close();
        c1.close();
        // Runs in every branch, including the duplicate-name case where nothing was written.
        AfterSaveTransaction();
    }
    /**
     * Shows a toast when the name already exists in the current org and writes nothing; the caller
     * gets no return value and must query again to act on the result.
     */
    public void CheckNameUm(String s) {
        SQLiteDatabase myDatabase = getReadableDatabase() ;
        HashMap<String, String> projectionMapName = new HashMap<String, String>();
        SQLiteQueryBuilder sqlBuilderName = new SQLiteQueryBuilder();
        sqlBuilderName.setTables("local_unitm");
        sqlBuilderName.setProjectionMap(projectionMapName);
        sqlBuilderName.appendWhere("s_unitm_name = ? AND s_orgcode = ? COLLATE NOCASE ");
        Cursor c2 = sqlBuilderName.query(myDatabase, null, null,
                new String[]{String.valueOf(s), String.valueOf(_Global.getOrgCode())}, null, null, "_id", null);
        int row = c2.getCount();
        if(row>=1){
            Toast.makeText(ctx, "\u0e0a\u0e37\u0e48\u0e2d\u0e2a\u0e34\u0e19\u0e04\u0e49\u0e32\u0e0b\u0e49\u0e33", Toast.LENGTH_LONG).show();
        }
        myDatabase.close();
        c2.close();
    }

    /**
     * Same check as CheckNameUm but on s_unitm_code; again only the org comparison is
     * case-insensitive.
     */
    public void CheckCodeUm(String s) {
        SQLiteDatabase myDatabase = getReadableDatabase() ;
        HashMap<String, String> projectionMapCode = new HashMap<String, String>();
        SQLiteQueryBuilder sqlBuilderCode = new SQLiteQueryBuilder();
        sqlBuilderCode.setTables("local_unitm");
        sqlBuilderCode.setProjectionMap(projectionMapCode);
        sqlBuilderCode.appendWhere("s_unitm_code = ? AND s_orgcode = ? COLLATE NOCASE ");
        Cursor c1 = sqlBuilderCode.query(myDatabase, null, null,
                new String[]{String.valueOf(s), String.valueOf(_Global.getOrgCode())}, null, null, "_id", null);
        int row = c1.getCount();
        if(row>=1){
            Toast.makeText(ctx, "\u0e23\u0e2b\u0e31\u0e2a\u0e2a\u0e34\u0e19\u0e04\u0e49\u0e32\u0e0b\u0e49\u0e33", Toast.LENGTH_LONG).show();

        }
        myDatabase.close();
        c1.close();
    }

    public Cursor getUmHead() {
        // wait until no other caller is reading the unit table
        while (_Global.boolUmBusy) {
            try {
                Thread.sleep(1000);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The flag is set only after the wait loop sees it false and is cleared before returning,
        // so other callers of getUmHead wait about a second per check.
        _Global.boolUmBusy = true ;
        SQLiteDatabase myDatabase = dbUnitM.this.getWritableDatabase();
        // Returns every unit row of the current org in table order, positioned on the first row;
        // an org with no units yields an empty cursor.
        Cursor c = myDatabase.query("local_unitm",
                null, "s_orgcode =? COLLATE NOCASE ",
                new String[] {_Global.getOrgCode()}, null, null, null);
        c.moveToFirst() ;
        myDatabase.close();
        _Global.boolUmBusy = false ;
        return c;
    }

    public void DeleteUnitM(String strName) {
        SQLiteDatabase myDatabase = dbUnitM.this.getWritableDatabase();
        // Matches on name within the current org only.
        myDatabase.delete("local_unitm", "s_unitm_name=? AND s_orgcode =? COLLATE NOCASE ", new String[]{String.valueOf(strName), _Global.getOrgCode()});
    }
}
