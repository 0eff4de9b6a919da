/*
 * Stores images as strings in the local_all_image table, keyed by s_gid. The save methods take the
 * key as a SHA-256 hash of the image text, or from the caller, and insert only when no row has
 * that key yet, so saving the same image twice keeps one row. Lookups and deletes all select by
 * s_gid. A version change copies every row into tb_backup1, drops and recreates the table, and
 * restores the rows through removeColNotUse.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

class dbImage extends dbKlass {

    private static final int DATABASE_VERSION = 15;
    private static final String DATABASE_NAME = "all_image";
    Context ctx;
    private final String TB_BACKUP1 = "tb_backup1";

    public dbImage(Context activity) {
        // Uses a different superclass constructor from the home tables; the table and common table
        // name are local_all_image, while the name given to the superclass is all_image.
        super("local_all_image", null,null, activity, DATABASE_NAME, DATABASE_VERSION);
        this.ctx = activity;
        strTableName = "local_all_image";
        strFK = "s_gid";
        strItemList = new String[0];
        strCommonTableName = "local_all_image";
        strTableType = "file";

    }



    public void onCreate(SQLiteDatabase db) {
        String sql1 = _Global.GenCreateDbCommonString(strTableName,strTableType,strCommonTableName) + getAllColumn();
        db.execSQL(sql1);
        if (_gb.isTableExists(db, TB_BACKUP1)) {
            Cursor cursor = db.query(TB_BACKUP1, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues cv1 = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, cv1);
                    ContentValues cv2 = removeColNotUse(cv1);
                    db.insert(strTableName, null,cv2);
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
        Cursor cursor = db.query(strTableName, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                ContentValues sv = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, sv);
                // Rows are copied as read, with no cutColumn step.
                db.insert(TB_BACKUP1, null, sv);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.execSQL("DROP TABLE IF EXISTS " + strTableName);
        onCreate(db);
    }

    private String getAllColumn() {

        return
                "s_file_type TEXT , " +
                        "s_file_display_name TEXT , " +
                        "s_file_data TEXT , " +
                        "s_contact_id TEXT , " +
                        "s_get_thumbnail1 TEXT , " +
                        _Global.GenCreateDbTailColumn() +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                        " )"
                ;
    }

    /**
     * Deletes every row; the overload below deletes only rows with the given s_gid.
     */
    void resetTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(strTableName, null, null);
        db.close(); // Closing database connection
    }

    void resetTables(String gid) {
        String[] where_clause;
        where_clause = new String[]{gid};
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(strTableName, "s_gid =? ", where_clause);
        db.close(); // Closing database connection
    }

    /**
     * A null image returns null without touching the database. The hash key is returned whether or
     * not a row was inserted. A new row takes contact id and org code from dbCookies, leaves
     * s_cuacc empty and goes through PleaseUploadToCloud; AfterSaveTransaction runs only after an
     * insert.
     */
    String saveImage(String image) {
        if (image == null) return null;
        //Every Picture has own Id
        _u0 util = new _u0();
        String picture_gid = util.getHash(image, "SHA-256");

        SQLiteDatabase db = this.getWritableDatabase();
        String[] select_columns = null;
        String[] where_clause = new String[]{picture_gid};
        Cursor s = db.query(strTableName, select_columns, "s_gid =? ", where_clause, null, null, null);
        if (s.getCount() == 0) {
            dbCookies dbc = new dbCookies(ctx);
            String contact_id = dbc.getString("s_contact_id", "");
            String orgcode = dbc.getString("s_orgcode", "");
            ContentValues sv = new ContentValues();
            sv.put("s_file_data", image);
            sv.put("s_cuacc", "");
            sv.put("s_contact_id", contact_id);
            sv.put("s_orgcode", orgcode);
            sv.put("s_code_inumber", picture_gid);
            sv.put("s_company", _Global.getCompanyCode());
            ContentValues cv2 = PleaseUploadToCloud(sv);
            // Put after PleaseUploadToCloud, so the hash overrides any s_gid that call may have
            // set.
            cv2.put("s_gid", picture_gid);

            db.insert(strTableName, null, cv2);
            AfterSaveTransaction();
        }
        s.close();
        db.close();
        return picture_gid;
    }

    /**
     * Returns s_file_data of the first matching row, falling back to s_get_thumbnail1 when that is
     * NULL; returns null for a null key or when no row matches.
     */
    String getImage(String picture_gid) {
        if (picture_gid == null) return null;
        String img = null;
        String[] where_clause;

        SQLiteDatabase db = this.getReadableDatabase();
        where_clause = new String[]{picture_gid};
        String[] select_columns = null;
        Cursor s = db.query(strTableName, select_columns, "s_gid =? ", where_clause, null, null, null);

        if (s.moveToFirst()) {
            img = s.getString(s.getColumnIndex("s_file_data"));
            if (img == null) {
                img = s.getString(s.getColumnIndex("s_get_thumbnail1"));
            }
        }
        s.close();
        db.close();
        return img;
    }

    /**
     * Returns how many rows carry this key, or 0 for a null key.
     */
    public int checlImage(String picture_gid) {
        if (picture_gid == null) return 0;
        int count = 0;
        String[] where_clause;

        SQLiteDatabase db = this.getReadableDatabase();
        where_clause = new String[]{picture_gid};
        String[] select_columns = null;
        Cursor s = db.query(strTableName, select_columns, "s_gid =? ", where_clause, null, null, null);

        if (s != null) {
            count = s.getCount();
        }
        s.close();
        db.close();
        return count;
    }

    /**
     * Returns an open cursor over distinct rows, already moved to the first; the caller must close
     * it, and the database is not closed here.
     */
    public Cursor getAllImage() {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] select_columns = null;
        boolean distinct = true;
        Cursor s = db.query(distinct, strTableName, select_columns, null, null, null, null, null, null);
        s.moveToFirst();
        return s;
    }

    /**
     * Null or empty keys return false without a query; LIMIT 1 means at most one row is fetched.
     */
    public boolean hasImage(String gid) {
        String[] where_clause;

        if (gid == null) return false;
        if (gid.isEmpty()) return false;
        SQLiteDatabase db = this.getReadableDatabase();
        where_clause = new String[]{gid};
        String[] select_columns = null;
        String limit = "1";
        Cursor s = db.query(strTableName, select_columns, "s_gid =? ", where_clause, null, null, null, limit);

        if (s != null && s.getCount() > 0) {
            s.close();
            return true;
        } else {
            s.close();
            return false;
        }
    }

    /**
     * Same hashing and duplicate check as saveImage, but the row takes the user email and org code
     * from _Global, has no s_contact_id and skips PleaseUploadToCloud; AfterSaveTransaction still
     * runs after an insert.
     */
    String saveImageNoUpload(String image) {
        if (image == null) return null;
        //Every Picture has own Id
        _u0 util = new _u0();
        String picture_gid = util.getHash(image, "SHA-256");
        SQLiteDatabase db = this.getWritableDatabase();
        String[] select_columns = null;
        String[] where_clause = new String[]{picture_gid};
        Cursor s = db.query(strTableName, select_columns, "s_gid =? ", where_clause, null, null, null);
        if (s.getCount() == 0) {
            ContentValues sv = new ContentValues();
            sv.put("s_file_data", image);
            sv.put("s_cuacc", _Global.getUserEmail());
            sv.put("s_orgcode", _Global.getOrgCode());
            sv.put("s_code_inumber", picture_gid);
            sv.put("s_company", _Global.getCompanyCode());
            sv.put("s_gid", picture_gid);

            db.insert(strTableName, null, sv);
            AfterSaveTransaction();
        }
        s.close();
        db.close();
        return picture_gid;
    }

    /**
     * Uses the caller's key instead of a hash. Returns the new row id from insert (-1 if the
     * insert fails), 9999 when the key is already stored, or 0 for a null image;
     * AfterSaveTransaction is not called here.
     */
    public long saveImage(String image,String picture_gid) {
        if (image == null) return 0;
        Cursor s = null;
        SQLiteDatabase db = this.getWritableDatabase();
        long id2 = 0;
        String[] select_columns = null;
        String[] where_clause = new String[]{picture_gid};
        s = db.query(strTableName, select_columns, "s_gid =? ", where_clause, null, null, null);
        if (s.getCount() == 0) {
            dbCookies dbc = new dbCookies(ctx);
            String contact_id = dbc.getString("s_contact_id", "");
            String orgcode = dbc.getString("s_orgcode", "");
            ContentValues sv = new ContentValues();
            sv.put("s_file_data", image);
            sv.put("s_cuacc", "");
            sv.put("s_contact_id", contact_id);
            sv.put("s_orgcode", orgcode);
            sv.put("s_code_inumber", picture_gid);
            sv.put("s_company", _Global.getCompanyCode());
            sv.put("s_gid", picture_gid);
            id2 = db.insert(strTableName, null, sv);
        }else{
            // already stored
            id2 = 9999;
        }
        s.close();
        db.close();
        return id2;
    }

}
