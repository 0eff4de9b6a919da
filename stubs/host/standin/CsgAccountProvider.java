/*
 * Answers ContentResolver.call by method name. The three request methods copy the string extras
 * into a JSON row, pass it to Cloud.receive and report iResult 0. The three result methods fetch a
 * list from Cloud.result by s_quest_num, and give iResult -3 while none is there. GET_ENC_DATA
 * returns AES-GCM cipher text. Any exception is logged, and its text is kept under the
 * pv_case_number until one GET_PV_ERROR removes it. Unknown methods give null.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the content provider of the CSG Account app installed beside this one (authority
 * com.solverex.csgaccount.contentprovider), written from this app's ContentResolver.call callers only.
 * The harness registers it with Robolectric.setupContentProvider. Requests go on to the cloud stand-in;
 * answers are looked up there by quest number.
 */
public class CsgAccountProvider extends ContentProvider {
    private static final String TAG = "CsgAccountProvider";
    /** pv_case_number -> the error of the call that carried it, for GET_PV_ERROR */
    private final Map<String, String> errors = new HashMap<>();

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (extras == null) extras = new Bundle();
        Bundle out = new Bundle();
        try {
            switch (method) {
                case "UPLOAD_SYSTEM_REQ":
                case "REQ_DATA_FROM_CLOUD":
                case "REQ_LOOKUP_LITE_CALL":
                    JSONObject row = new JSONObject();
                    for (String key : extras.keySet()) {
                        String value = extras.getString(key);
                        if (value != null) row.put(key, value);
                    }
                    Cloud.receive(row);
                    out.putInt("iResult", 0);
                    out.putString("sResult", "");
                    // delivered here and now: nothing left to confirm
                    out.putString("need_confirm_sending", "0");
                    return out;
                case "GET_DOWNLOADING_DATA":
                case "GET_SYS_DOWNLOADING_DATA":
                case "REQ_LOOKUP_LITE_RESULT":
                    String list = Cloud.result(extras.getString("s_quest_num"));
                    if (list == null) {
                        out.putInt("iResult", -3);  // not arrived yet
                    } else {
                        out.putInt("iResult", 0);
                        out.putString("ja_list_data", list);
                        out.putString("s_err_msg", "");
                    }
                    return out;
                case "GET_ENC_DATA":
                    out.putString("user_enc_data", encode(extras.getString("user_defined_enc_key"), extras.getString("user_data_to_enc")));
                    return out;
                case "GET_PV_ERROR":
                    out.putString("s_err_msg", errors.remove(extras.getString("pv_case_number", "")));
                    return out;
                case "SEND_ERROR":
                    Log.d(TAG, extras.getString("error_message") + " " + extras.getString("error_more_detail"));
                    // fall through
                case "CLIENT_ACTIVE":
                    out.putInt("iResult", 0);
                    return out;
                default:
                    return null;
            }
        } catch (Exception e) {
            Log.d(TAG, method + " failed", e);
            errors.put(extras.getString("pv_case_number", ""), e.toString());
            return null;
        }
    }

    /** AES-GCM under the SHA-256 of the key; Base64 of IV and cipher text. */
    private static String encode(String key, String data) throws Exception {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF_8)), "AES"),
                new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(data.getBytes(UTF_8));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
