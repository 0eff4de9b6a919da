package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Conversions between table rows, JSON, bundles and ContentValues, and the calls to the CSG
 * Account app that several helpers share.
 */
public class _u0 {

    /**
     * The local row id and this device's upload state. They are left out of the rows put into an
     * upload payload, so a payload never holds itself and a downloaded row does not enter the
     * receiving device's upload queue.
     */
    private static final List<String> LOCAL_COLUMNS = Arrays.asList("_id", "send_status", "mark",
            "_s_jdata", "_plain_app_upload_field", "need_confirm_sending", "server_confirmed");

    /**
     * The secure key stored at sign-in, or "" when there is none.
     */
    static String getSecureKey() {
        dbCookies cookies = new dbCookies(MainActivity.mctx);
        String key = cookies.getString("secure_key", "");
        cookies.close();
        return key;
    }

    /**
     * The cursor's current row as a JSON object of strings, keyed by column name. NULL columns
     * and LOCAL_COLUMNS are left out.
     */
    static JSONObject toJsonCSGSchemePlainJSON(Cursor cursor) {
        JSONObject jo = new JSONObject();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String name = cursor.getColumnName(i);
            if (LOCAL_COLUMNS.contains(name) || cursor.isNull(i)) {
                continue;
            }
            try {
                jo.put(name, cursor.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jo;
    }

    /**
     * The same object as toJsonCSGSchemePlainJSON; this is the one built for the encrypted
     * payload.
     */
    static JSONObject toJsonCSGSchemeJSON(Cursor cursor) {
        return toJsonCSGSchemePlainJSON(cursor);
    }

    /**
     * The rows from the cursor's current position to its end, each as toJsonCSGSchemePlainJSON
     * gives it. The cursor is left after the last row.
     */
    static JSONArray toJaCSGSchemePlainJSONArray(Cursor cursor) {
        JSONArray ja = new JSONArray();
        while (!cursor.isAfterLast()) {
            ja.put(toJsonCSGSchemePlainJSON(cursor));
            cursor.moveToNext();
        }
        return ja;
    }

    static JSONArray toJaCSGSchemeJSONArray(Cursor cursor) {
        return toJaCSGSchemePlainJSONArray(cursor);
    }

    /**
     * Every value of cv as a string, under the same key.
     */
    static Bundle toCSGSchemeBundle(ContentValues cv) {
        Bundle bundle = new Bundle();
        for (String key : cv.keySet()) {
            bundle.putString(key, cv.getAsString(key));
        }
        return bundle;
    }

    /**
     * Every member of jo as a string; JSON null becomes a null value. Nested objects and arrays
     * are kept as their JSON text.
     */
    ContentValues toContentValues(JSONObject jo) {
        ContentValues cv = new ContentValues();
        Iterator<String> keys = jo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jo.opt(key);
            if (value == null || value == JSONObject.NULL) {
                cv.putNull(key);
            } else {
                cv.put(key, value.toString());
            }
        }
        return cv;
    }

    /**
     * Adds one ContentValues per object of ja to list. Returns false, having added the objects
     * before it, when a member is not an object.
     */
    static boolean toContentValuesList(JSONArray ja, ArrayList<ContentValues> list) {
        _u0 u0 = new _u0();
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.optJSONObject(i);
            if (jo == null) {
                return false;
            }
            list.add(u0.toContentValues(jo));
        }
        return true;
    }

    /**
     * Returns a copy without keys whose value is null or the text "null" in any case.
     */
    ContentValues removeNull(ContentValues values) {
        ContentValues cvReturn = new ContentValues(values);
        Set<String> keys = values.keySet();
        for (String key : keys) {
            String value = values.getAsString(key);
            if (value == null || value.equalsIgnoreCase("null")) {
                cvReturn.remove(key);
            }
        }
        return cvReturn;
    }

    /**
     * The digest of text's UTF-8 bytes as lower-case hex, or "" when the algorithm is unknown.
     */
    String getHash(String text, String algorithm) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Asks the CSG Account app for the error it recorded for caseNumber, the pv_case_number sent
     * with a call of strMethod. Returns its s_err_msg, or null when it recorded none or cannot be
     * reached.
     */
    static String getCallPvError(String strMethod, Context ctx, String key, String caseNumber) {
        String methodName = "GET_PV_ERROR";
        Uri uri = Uri.parse("content://com.solverex.csgaccount.contentprovider/" + methodName);
        Bundle param = new Bundle();
        param.putString("pv_method", strMethod);
        param.putString("pv_case_number", caseNumber);
        param.putString("package_name", _Global.getPackageName());
        try {
            Bundle result = ctx.getContentResolver().call(uri, methodName, key, param);
            if (result != null) {
                String error = result.getString("s_err_msg");
                if (error != null && !error.isEmpty()) {
                    return error;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The cursor's current row as ContentValues; with boolRemoveNull, NULL columns are left out.
     */
    static ContentValues myDumpCursor(Cursor cursor, boolean boolRemoveNull) {
        ContentValues cv = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, cv);
        if (boolRemoveNull) {
            for (String key : new ArrayList<>(cv.keySet())) {
                if (cv.get(key) == null) {
                    cv.remove(key);
                }
            }
        }
        return cv;
    }
}
