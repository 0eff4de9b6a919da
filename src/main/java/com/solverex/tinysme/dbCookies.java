/*
 * Keeps app settings as one row of a SQLite table and serves them from a static ContentValues
 * cache. Dump loads that row on first use, first inserting a row with has_backup "0" if the table
 * is empty. Getters read only the cache. Setters change the cache and then call saveCookies, which
 * writes the whole cache back on the main thread. The write replaces the table's rows and waits
 * while _gb.boolDbCookiesBusy is set. A version change copies the first row into tb_backup1,
 * rebuilds tb_main1 and restores that row. Two helpers also test comma-separated role strings.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

class dbCookies extends SQLiteOpenHelper {
    static final String TB_MAIN1 = "tb_main1"; // table name
    static final String TB_BACKUP1 = "tb_backup1"; // table name

    public final String ISENCRYPT="is_encrypt";
    private static final String DATABASE_NAME = "cookies_db";
    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade, which is the only path that carries the
     * stored row into a changed getAllColumn schema.
     */
    private static final int DATABASE_VERSION = 27;
    /**
     * Set by onUpgrade and read by onCreate on the same instance; on a first install it stays
     * false, so onCreate creates the table without looking for a backup.
     */
    private boolean boolHasBackup = false;
    private final String HAS_BACKUP = "has_backup";

    /**
     * Shared by all instances. It is filled once by Dump and then stays in use until ResetTable
     * empties it, so later get and set calls never read the table again.
     */
    private static ContentValues cvDump = null;

    dbCookies(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Clearing cvDump makes the next get or set call run Dump again, which inserts a fresh default
     * row; returns the number of rows deleted.
     */
    public int ResetTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        int c = db.delete(TB_MAIN1, null, null);
        cvDump = null;
        db.close();
        return c;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String cookies_msg = "";
        ContentValues cv = null;
        // Only the first row is used: the while loop breaks after one pass, so it acts as an if,
        // and cookies_msg "1" records that a row existed.
        Cursor cursor = db.query(TB_MAIN1, null, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToFirst()) {
                cv = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, cv);
                cookies_msg = "1";
                break;
            }
            cursor.close();
        }
        boolHasBackup = "1".equalsIgnoreCase(cookies_msg);
        if (boolHasBackup) { // has backup
            // create backup table
            db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);
            // getAllColumn supplies the column list and the closing parenthesis, so the backup
            // table has the new schema.
            db.execSQL("CREATE TABLE " + TB_BACKUP1 + "(" + getAllColumn());

            // backup data to table backup
            if (cv != null) {
                boolHasBackup = true;
                // Dropping _id lets the backup row take its own autoincrement key.
                cv.remove("_id");
                db.insert(TB_BACKUP1, null, cv);
            }
        }
        // delete table
        db.execSQL("DROP TABLE IF EXISTS " + TB_MAIN1);
        resetMemory();
        // create new table
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ContentValues cv = null;
        // Only true right after onUpgrade copied a row; the backup is read before tb_main1 is
        // created.
        if (boolHasBackup) {
            Cursor cursor = db.query(TB_BACKUP1, null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToFirst()) {
                    cv = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, cv);
                    break;
                }
                cursor.close();
            }
        }
        db.execSQL("CREATE TABLE " + TB_MAIN1 + "(" + getAllColumn());

        if (boolHasBackup) { // update backup data to main table
            if (cv != null) db.insert(TB_MAIN1, null, cv);
        }

        // drop backup table
        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);
        insertDefault(db);
    }

    private void Dump() {
        // Once loaded, the cache is reused, so rows written to the table by other means are not
        // seen until ResetTable clears it.
        if (cvDump != null) return;

        SQLiteDatabase db = this.getWritableDatabase();
        // Guarantees a row exists, so the query below returns one row to fill the cache.
        if (DatabaseUtils.queryNumEntries(db, TB_MAIN1, null, null) == 0) {
            ContentValues cv = new ContentValues();
            cv.put(HAS_BACKUP, "0"); // insert default HAS_BACKUP
            db.insert(TB_MAIN1, null, cv);
        }

        Cursor cursor = db.query(TB_MAIN1, null, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToFirst()) {
                cvDump = new ContentValues();
                cvDump = _u0.myDumpCursor(cursor, true);
                break;
            }
            cursor.close();
        }
        db.close();
    }


    boolean getBoolean(String key, boolean defValue) {
        // Each accessor calls Dump first, so the table is read at most once until ResetTable.
        Dump();
        Boolean value = cvDump.getAsBoolean(key);
        // A key missing from the cache, or stored as null, gives defValue.
        if (value == null) {
            return defValue;
        }
        return value.booleanValue();
    }

    void setBoolean(String key, boolean bool) {
        Dump();
        // The cache changes at once, so a get right after sees the new value before saveCookies
        // has written it.
        cvDump.put(key, bool);
        saveCookies();
    }

    String getString(String key, String defValue) {
        Dump();
        String value = cvDump.getAsString(key);
        if (value == null) {
            return defValue;
        }
        return value;
    }

    void setString(String key, String string) {
        Dump();
        cvDump.put(key, string);
        saveCookies();
    }

    long getNumber(String key, long defValue) {
        Dump();
        // Same lookup as getBoolean, but the value is converted with ContentValues.getAsLong.
        Long value = cvDump.getAsLong(key);
        if (value == null) {
            return defValue;
        }
        return value.longValue();
    }

    void setNumber(String key, long number) {
        Dump();
        cvDump.put(key, number);
        saveCookies();
    }

    String data_list(String msg, int insert_mode) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TB_MAIN1, null, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToFirst()) {
                break;
            }
            cursor.close();
        }
        db.close();
        return "";
    }


    private ContentValues removeNull(ContentValues cv) {
        // Works on a copy and iterates the original's keys, so removing entries does not touch the
        // set being looped over; for example {a:"x", b:"NULL", c:null} becomes {a:"x"}.
        ContentValues newCv = new ContentValues(cv);
        for (String key : cv.keySet()) {
            if (cv.getAsString(key) == null) newCv.remove(key);
            else if (cv.getAsString(key).equalsIgnoreCase("null")) newCv.remove(key);
        }
        return newCv;
    }


    // writes cvDump to the table on the main thread, retrying while the db is busy
    private void saveCookies() {
        // Each set call posts its own runnable to the main looper. forced_Insert reads cvDump when
        // the runnable runs, so every run writes the latest cache.
        Handler iHandler = new Handler(Looper.getMainLooper());
        iHandler.post(new Runnable() {
            @Override
            public void run() {
                // While another write holds the flag, the same runnable reposts itself after 1000
                // ms.
                if (_gb.boolDbCookiesBusy) iHandler.postDelayed(this, 1000);
                else {
                    // forced_Insert returns -1 only when the flag is set, which gives a retry
                    // after 300 ms.
                    if (forced_Insert() <= 0) iHandler.postDelayed(this, 300);
                }
            }
        });
    }

    private int forced_Insert() {
        int i_return = 1; /// positive = 1, can't = -1
        // An absent or empty cache counts as success (1), so saveCookies does not retry.
        if (cvDump == null || cvDump.size() == 0) return i_return;

        if(_gb.boolDbCookiesBusy) {
            i_return = -1;
            return i_return;
        }
        // The flag is held across delete and insert, so concurrent saveCookies runnables back off
        // instead of interleaving.
        _gb.boolDbCookiesBusy = true;
        SQLiteDatabase db = this.getWritableDatabase();
        if (DatabaseUtils.queryNumEntries(db, TB_MAIN1, null, null) > 0) {
            // All rows are removed, so after the insert the table holds exactly the cached row.
            db.delete(TB_MAIN1, null, null);
        }
        // Removing _id from the cache itself lets each insert take a new autoincrement key.
        cvDump.remove("_id"); /// remove _id
        db.insert(TB_MAIN1, null, cvDump);
        db.close();
        _gb.boolDbCookiesBusy = false;
        return i_return;
    }

    /**
     * Matches strOther against each comma-separated role, ignoring case, with no trimming:
     * "admin,sales" matches "Sales", but "admin, sales" does not, because that entry is " sales".
     */
    public boolean IsThisPosition(String userROLE,String strOther){
        boolean boolFound = false;
        if (userROLE == null) return boolFound;
        if (strOther == null) return boolFound;
        String Arr1[] = userROLE.split(",");
        for (int i=0; i<Arr1.length; i++){
            if (strOther.equalsIgnoreCase(Arr1[i])) {
                return true;
            }
        }
        return boolFound;
    }

    public boolean IsAccess(String userROLE,String[] userAccess){
        boolean boolFound = false;
        if (userROLE == null) return boolFound;
        String Arr1[] = userROLE.split(",");
        for (int i=0; i<Arr1.length; i++){
            // An administrator or Owner entry anywhere in the list grants access without checking
            // userAccess.
            if (Arr1[i].equalsIgnoreCase("administrator")) {
                return true;
            }else if (Arr1[i].equalsIgnoreCase("Owner")) {
                return true;
            }
        }
        // loop compare access between user role and accessKey
            for (int i=0; i<Arr1.length; i++){
                for (int j=0; j<userAccess.length; j++){
                    if (Arr1[i].equalsIgnoreCase(userAccess[j])){
                        boolFound=true;
                        break;
                    }
                }
            }
        return boolFound;
    }
    /**
     * The document book that getLastDocFromType puts between the document type and "/".
     */
    String getXSactBook(String defValue) {
        return getString("xsact_book", defValue);
    }

    public void getLockTrx() {
        // Copies the is_encrypt setting into _gb.iEncryptTrx, or "0" when it is unset.
        _gb.iEncryptTrx = getString(ISENCRYPT, "0");
    }

    private String getAllColumn() {
        // The text ends with ")" and callers prepend "CREATE TABLE name(", so a new column added
        // here must keep the _id definition last.
        return "package_name TEXT DEFAULT ''"
                + ",s_orgcode TEXT DEFAULT ''"
                + ",s_company TEXT DEFAULT ''"
                + ",s_cuacc TEXT DEFAULT ''"
                + ",s_signup_key TEXT "
                + ",cookie_signin_status TEXT "
                + ",secure_key TEXT "
                + ",has_backup TEXT DEFAULT ''"
                + ",is_encrypt TEXT DEFAULT ''"
                + ",s_user_role_role TEXT DEFAULT ''"
                + ",role_last_time_update TEXT DEFAULT ''"
                + ",role_last_time_sync_role TEXT DEFAULT ''"
                + ",role_last_time_sync_org TEXT DEFAULT ''"
                + ",s_create_timestamp TEXT DEFAULT ''"
                + ",last_time_send_control_log TEXT DEFAULT ''"
                + ",s_contact_id_gen_by_server TEXT "
                + ",s_front_provider_name TEXT "
                + ",s_front_provider_id TEXT "
                + ",xsact_suffix TEXT "
                + ",xsact_book TEXT "
                + ",hardware_number TEXT "
                + ",s_contact_id TEXT "
                + ",s_has_password TEXT "
                + ",_id INTEGER PRIMARY KEY AUTOINCREMENT )";
    }

    private void insertDefault(SQLiteDatabase db) {
    }

    private void resetMemory() {
    }
}
