package com.solverex.tinysme;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Process-wide state shared by the table helpers and the sync code.
 */
public class _gb {

    /**
     * Document types with a running number, and at the same index their keys in the
     * "DocRuning" preferences, as RequestRunningFromDB.setRunningByComtab writes them.
     */
    static String[] sRefTypes = {"SJ1", "SJP", "SJR"};
    static String[] sRunning = {"HomeAccRuning", "HomeExRuning", "HomeInRuning"};

    /**
     * The key handed to the CSG Account app for encoding uploads; dbKlass fills in its default
     * when this is empty.
     */
    static String keyEncode = "";

    /**
     * "1" when transactions are uploaded encoded as well; dbCookies.getLockTrx loads it.
     */
    static String iEncryptTrx = "0";

    static boolean boolDbCookiesBusy = false;
    static int countUpload = 0;
    static int countNewData = 0;
    static boolean afterSignin = false;

    static boolean isTableExists(SQLiteDatabase db, String strTableName) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{strTableName});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * Sets every running number in "DocRuning" to iValue; -1 means none is known, so the next
     * getLastDoc asks the cloud again. boolAsync stores with apply() instead of commit().
     */
    static void resetDocRuning(Context ctx, int iValue, boolean boolAsync) {
        SharedPreferences.Editor edit = ctx.getSharedPreferences("DocRuning", Context.MODE_PRIVATE).edit();
        for (String key : sRunning) {
            edit.putInt(key, iValue);
        }
        if (boolAsync) {
            edit.apply();
        } else {
            edit.commit();
        }
    }
}
