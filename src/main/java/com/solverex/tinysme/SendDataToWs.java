/*
 * Sends app records to a web service over HTTPS and polls that service for pending downloads,
 * reporting each outcome as a Bundle whose int "iResult" is 0, -1 or 8. Uploads go through
 * genDataForUpload and then postData, first to one host and then the other. Downloads either walk
 * the one-time link table row by row (getWaitDownload) or post to one given URL
 * (getDefaultDownload); both parse the reply and, when it is accepted, forward the same request
 * header to the reply's target URL. postData and getData each build their own TLS context per call
 * and return an empty string on I/O failure.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a Context and keeps no other mutable state, so each call builds its own JSON, database
 * helpers and connections.
 */
public class SendDataToWs {
    /**
     * The two host names below are joined into every fixed endpoint, so changing one here moves
     * its upload, image and download URLs together.
     */
    final String UrlHost1 = "www.host1.example";
    final String UrlHost2 = "www.host2.example";


    /**
     * Ports and paths differ per service: uploads, image downloads and default downloads each use
     * their own port on the same hosts.
     */
    final String URL_UPLOAD = "https://" + UrlHost1 + ":8080/upload/";
    final String URL_UPLOAD2 = "https://" + UrlHost2 + ":8080/upload/";

    final String URL_IMAGE = "https://" + UrlHost1 + ":8092/api/downloadimage/";

    /**
     * Log tag used by every Log.d call in this class.
     */
    final String TAG = "MyFirebaseMsgService";
    /**
     * Sent as "MethodName" in both download headers.
     */
    final String WS_DOWNLOAD_DATA = "WS_GET_DOWNLOAD_DATA";
    final String URL_DOWNLOAD_DEFAULT = "https://" + UrlHost1 + ":8081/Download";
    final String URL_DOWNLOAD_DEFAULT2 = "https://" + UrlHost2 + ":8081/Download";
    /**
     * Sentinel that getData and postData return when no TLS context could be built; callers
     * compare against it with equalsIgnoreCase.
     */
    final String ERROR_SSL = "ssl null";

    /**
     * JSON key names shared by the upload body and the download headers.
     */
    final String ACCESS_KEY = "AccessKey";
    final String APP_NAME = "AppName";
    final String APP_VERSION = "AppVersion";
    final String CLIENT_INFO = "CLIENT_INFO";
    final String ENC_TOKEN = "ENC_TOKEN";
    final String MethodVersion = "MethodVersion";
    final String TicketId = "TicketId";
    final String APP_DATA = "app_data";
    final String APP_INSTALLER = "app_installer";
    final String APP_LAST_UPDATE = "app_last_update";
    final String DEVICE_SIGNATURE = "device_signature";
    final String COMPANY = "s_company";
    final String PART_NUM = "s_part_num";
    final String TOTAL_PART = "s_total_part";
    final String TABLE_TYPE = "s_table_type";
    final String CREATE_TIMESTAMP = "s_create_timestamp";
    final String TX_TYPE = "tx_type";
    final String TX_TIME_STAMP = "s_tx_timestamp";
    final String MSG_VER = "s_msg_ver";
    final String TX_TIME_NANO = "s_tx_nanotime";
    final String PARAM = "param";

    /**
     * Needed for SharedPreferences and for the database helpers built in the download and header
     * methods.
     */
    Context ctx;

    SendDataToWs(Context ctx) {
        super();
        this.ctx = ctx;
    }

    /**
     * Returns the Bundle from sendPostRequest, so callers read "iResult" (0 or -1) and "tx_id".
     * For example, if the first host answers, its Bundle with iResult 0 is returned and the second
     * post's result is discarded; if the first fails, the second post's Bundle is returned
     * whatever its outcome.
     */
    public Bundle sendToWs(ContentValues data) {
        Bundle rsBundle = new Bundle();
        // Built once, so both hosts receive the same tx_id and timestamps.
        JSONObject jsonUpload = genDataForUpload(data);
        try {
            Log.d(TAG, "Send sTxID: " + jsonUpload.getString("tx_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Upload to both hosts; the first host's result is kept when it succeeds
        rsBundle = sendPostRequest(data, URL_UPLOAD, jsonUpload);
        // Both branches post to the second host; only the choice of which Bundle to return
        // differs.
        if (rsBundle.getInt("iResult") == 0) {
            sendPostRequest(data, URL_UPLOAD2, jsonUpload);
        } else {
            rsBundle = sendPostRequest(data, URL_UPLOAD2, jsonUpload);
        }
        return rsBundle;
    }

    /**
     * Reports success only from the response text: any non-empty body other than the SSL sentinel
     * counts as iResult 0, whatever it contains.
     */
    private Bundle sendPostRequest(ContentValues data, String urlcall,
                                   JSONObject jsonUpload) {
        Bundle rsBundle = new Bundle();
        // Defaults to failure so that any exception from postData leaves -1 in place.
        rsBundle.putInt("iResult", -1);
        rsBundle.putString("sResult", "");
        String sResult = "";
        try {
            sResult = postData(urlcall, jsonUpload.toString());
            // postData answers "" when the post failed
            if (!sResult.isEmpty() && !sResult.equalsIgnoreCase(ERROR_SSL)) {
                rsBundle.putInt("iResult", 0);
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        try {
            // Copied after the post, so the caller gets the tx_id even when the post failed.
            rsBundle.putString("tx_id", jsonUpload.getString("tx_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rsBundle;
    }

    /**
     * Returns the "image" string from the service's JSON reply, or "" when the request or the
     * parsing fails.
     */
    public String getImageRequest(String sImageGid) {
        // getBytes uses the platform default charset; Base64.DEFAULT wraps long output and ends it
        // with a newline.
        String strEncode = Base64.encodeToString(sImageGid.getBytes(), Base64.DEFAULT);
        // Every newline is removed so the encoded id forms one URL path segment.
        strEncode = strEncode.replace("\n", "");
        String rs = "";
        try {
            // An empty body or the SSL sentinel is not valid JSON, so both fall into the
            // JSONException branch and yield "".
            String tmp = getData(URL_IMAGE + strEncode);
            try {
                JSONObject jsonData = new JSONObject(tmp);
                rs = jsonData.getString("image");
            } catch (JSONException e1) {
                e1.printStackTrace();
                rs = "";
            }
        } catch (Exception e) {
            rs = "";
        }
        return rs;
    }

    /**
     * Tries each queued one-time link row in cursor order, stopping at the first row whose reply
     * has ResultCode "1". The Bundle returned is the one from the last row tried, so with rows A
     * (reply code "0") and B (code "1", not rejected), A is reset, B is reset, its target gets the
     * header, and iResult is 0.
     */
    public Bundle getWaitDownload() {
        JSONObject jsonHeader = genHeader();
        String dcUrl = "";
        String sDownloadUrl = "";
        String rowId = "";
        int rowCount = 0;

        String sHeader = jsonHeader.toString();
        Bundle rsMain = new Bundle();
        // With no rows or a null cursor this 8 is what the caller gets, with no "ResultCode" key.
        rsMain.putInt("iResult", 8);
        dbOneTimeLink dbOneTime = new dbOneTimeLink(ctx);
        // The cursor is closed after the loop, and the helper is closed after that.
        Cursor cursor = dbOneTime.getReqAllLimit();
        if (cursor != null) {
            rowCount = cursor.getCount();
            cursor.moveToFirst();
            // moveToNext at the end of the body advances one row per pass, including after an
            // exception.
            for (int i = 0; i < rowCount; i++) {
                rowId = cursor.getString(cursor
                        .getColumnIndex("_id"));
                dcUrl = cursor.getString(cursor
                        .getColumnIndex("target_dc_url_address"));
                String dcHostname = cursor
                        .getString(cursor
                                .getColumnIndex("target_dc_hostname"));
                String UrlAdd = cursor.getString(cursor
                        .getColumnIndex("target_url_address"));
                String sTargetFolder = cursor
                        .getString(cursor
                                .getColumnIndex("target_ws_download_folder"));
                String sTargetParam = cursor
                        .getString(cursor
                                .getColumnIndex("target_ws_download_params"));
                String sCommonTabName = cursor.getString(cursor
                        .getColumnIndex("s_common_tabname"));
                String sQuestNum = cursor.getString(cursor
                        .getColumnIndex("s_quest_num"));
                // The three column values are joined with no separator, so each stored part must
                // carry its own slashes and query characters.
                sDownloadUrl = UrlAdd + sTargetFolder + sTargetParam;
                try {
                    // The same header JSON is posted for every row and later forwarded unchanged
                    // by SendDC.
                    String result = postData(sDownloadUrl, sHeader);
                    rsMain = resultFromWs(result);
                    Log.d(TAG, result);
                    // An empty or unparsable reply leaves "ResultCode" absent, so getString
                    // returns null and the comparison below throws; the catch then sets -1 and
                    // that row's tables are not reset.
                    String sResultCode = rsMain.getString("ResultCode");

                    // A code of "1" ends the loop whether or not the header check rejected the
                    // reply.
                    if (sResultCode.equalsIgnoreCase("1")) {
                        // Passes the row id so its tables are reset before the outcome is decided.
                        dbOneTime.resetTables(rowId);
                        if (rsMain.getString("reject") != null) {
                            rsMain.putInt("iResult", 8);
                        } else {
                            SendDC(dcUrl, sHeader);
                            rsMain.putInt("iResult", 0);
                        }
                        break;
                    } else {
                        // Any other code also resets the row, then the loop moves on to the next
                        // one.
                        dbOneTime.resetTables(rowId);
                        rsMain.putInt("iResult", 8);
                    }
                } catch (Exception e1) {
                    // Sets -1 on whichever Bundle is current, possibly the one already parsed from
                    // this row's reply.
                    rsMain.putInt("iResult", -1);
                    Log.d(TAG, e1.toString());
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        dbOneTime.close();
        return rsMain;
    }

    /**
     * Fire-and-forget post: the reply is only logged and every exception is swallowed, so it never
     * changes the caller's iResult.
     */
    private void SendDC(String sUrl, String sJsonData) {
        try {
            String resultFinal = postData(sUrl, sJsonData);
            Log.d(TAG, resultFinal);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * Builds the upload body from fixed values, stored preferences and keys copied from the
     * caller's ContentValues. getAsString yields null for an absent key, and putting a null value
     * into this JSONObject leaves that key out of the body.
     */
    public JSONObject genDataForUpload(ContentValues data) {
        SharedPreferences sharedPreferences;
        sharedPreferences = ctx.getSharedPreferences("Token",
                Context.MODE_PRIVATE);
        // Both values default to "" when the "Token" preferences lack them; the token fills both
        // "TOKEN" and ENC_TOKEN.
        String THwid = sharedPreferences.getString("Hwid", "");
        String TToken = sharedPreferences.getString("Token", "");
        String sNewTime = _Global.CurrentDbDate(0, 0, 0);

        JSONObject jsonData = new JSONObject();

        // A new random UUID per call becomes tx_id, which sendPostRequest echoes back to the
        // caller.
        UUID uuid = UUID.randomUUID();
        String randomUTXID = uuid.toString();
        try {
            jsonData.put("Hwid", THwid);
            jsonData.put("TOKEN", TToken);
            jsonData.put("msg_action", "upload_small_data");
            jsonData.put("package_name", "com.solverex.tinysme");
            jsonData.put("s_book", data.getAsString("s_book"));
            jsonData.put("s_common_tabname",
                    data.getAsString("s_common_tabname"));
            jsonData.put("s_cuacc", data.getAsString("s_cuacc"));
            jsonData.put("s_orgcode",
                    data.getAsString("s_orgcode"));
            jsonData.put("s_gid",
                    data.getAsString("s_gid"));
            jsonData.put("s_source_contact_id",
                    data.getAsString("s_source_contact_id"));
            jsonData.put("s_dest_contact_id",
                    data.getAsString("s_dest_contact_id"));
            jsonData.put("s_dest_orgcode",
                    data.getAsString("s_dest_orgcode"));
            jsonData.put("s_dest_package_name",
                    data.getAsString("s_dest_package_name"));
            jsonData.put("s_dest_role",
                    data.getAsString("s_dest_role"));
            jsonData.put("s_source_orgcode",
                    data.getAsString("s_source_orgcode"));
            jsonData.put("s_source_package_name",
                    data.getAsString("s_source_package_name"));
            jsonData.put("s_notify_title",
                    data.getAsString("s_notify_title"));
            jsonData.put("s_notify_body",
                    data.getAsString("s_notify_body"));
            jsonData.put("s_notify_link",
                    data.getAsString("s_notify_link"));
            jsonData.put("s_solution_name",
                    "erp");
            jsonData.put("tx_id", randomUTXID);
            jsonData.put(TX_TIME_STAMP, sNewTime);
            jsonData.put("tx_type", "upload");
            jsonData.put(ACCESS_KEY, "AAAAAAAA");
            jsonData.put(APP_NAME, "com.solverex.tinysme");
            jsonData.put(APP_VERSION, "111");
            jsonData.put(CLIENT_INFO, "");
            jsonData.put(ENC_TOKEN, TToken);
            jsonData.put(MethodVersion, "1");
            jsonData.put(TicketId, "BBBBBB");
            jsonData.put("s_save_timestamp_upd_edit", data.getAsString("s_save_timestamp_upd_edit"));
            // app_data is sent as a JSON string nested inside the body, not as a nested object.
            JSONObject jsonDataApp = new JSONObject();
            try {
                jsonDataApp.put("_plain_app_upload_field", data.getAsString("_plain_app_upload_field"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // toString serializes the inner object, so the service receives text such as
            // {"_plain_app_upload_field":"..."}.
            jsonData.put(APP_DATA, jsonDataApp.toString());
            jsonData.put(APP_INSTALLER, "com.android.xxx");
            jsonData.put(APP_LAST_UPDATE, sNewTime);
            jsonData.put(DEVICE_SIGNATURE, "");
            jsonData.put(COMPANY, "@01");
            jsonData.put(PART_NUM, "0");
            jsonData.put(TOTAL_PART, "1");
            String sTableType = data.getAsString("s_table_type");
            jsonData.put(TABLE_TYPE, sTableType);
            jsonData.put(CREATE_TIMESTAMP, sNewTime);
            jsonData.put(MSG_VER, "msg_ver1");
            jsonData.put("s_contact_id",
                    data.getAsString("s_contact_id"));
            // TX_TYPE is the same "tx_type" key written earlier, so the body carries this later
            // value.
            jsonData.put(TX_TYPE, "download");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    /**
     * Turns a download reply into a Bundle with "ResultCode", "s_common_tabname", "s_quest_num"
     * and, unless rejected, "_plain_app_upload_field" and "s_err_msg". A missing ResultCode or
     * unparsable text throws at once, so the Bundle comes back empty.
     */
    private Bundle resultFromWs(String jsonStr) {
        Bundle rsBundle = new Bundle();
        try {
            JSONObject jsonRoot = new JSONObject(jsonStr);
            String sResultCode = jsonRoot.getString("ResultCode");
            rsBundle.putString("ResultCode", sResultCode);
            JSONObject jsonRef = null;
            jsonRef = new JSONObject();
            try {
                // Result_tx_header holds JSON as a string; when it is missing or invalid, jsonRef
                // stays an empty object.
                String tmp = jsonRoot.getString("Result_tx_header");
                jsonRef = new JSONObject(tmp);
            } catch (JSONException e1) {
            }

            String ssTabName = "";
            String quest = "";
            try {
                // Both reads share one try, so a missing s_common_tabname also leaves quest empty.
                ssTabName = jsonRef.getString("s_common_tabname");
                quest = jsonRef.getString("s_quest_num");
            } catch (JSONException e) {
            }
            rsBundle.putString("s_common_tabname", ssTabName);
            // An empty quest number from the header falls back to the root field of the same name.
            if (quest.isEmpty()) {
                try {
                    quest = jsonRoot.getString("s_quest_num");
                } catch (JSONException e) {
                }
            }
            rsBundle.putString("s_quest_num", quest);

            // A false answer marks the Bundle with "reject" and returns early, so ResultValue and
            // ErrorMsg are not copied; callers test that key for null.
            if (!_u1.checkHeaderDownload(ctx, jsonRef)) {
                rsBundle.putString("reject", "1");
                return rsBundle;
            }

            try {
                String tmp = jsonRoot.getString("ResultValue");
                JSONArray jsonArray = new JSONArray(tmp);
                // Each element is itself a JSON string; the same key is overwritten each pass, so
                // the last element wins, and an element without the field stops the loop, keeping
                // earlier values.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonData = new JSONObject(jsonArray.getString(i));
                    rsBundle.putString("_plain_app_upload_field",
                            jsonData.getString("_plain_app_upload_field"));
                }
            } catch (JSONException e) {
            }
            String tmp = "";
            // Absent ErrorMsg becomes "", so this key is always present once parsing reaches here.
            tmp = getStringOrEmpty(jsonRoot, "ErrorMsg");
            rsBundle.putString("s_err_msg", tmp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rsBundle;
    }

    /**
     * Returns "" instead of throwing when the key is absent.
     */
    private String getStringOrEmpty(JSONObject data, String columnName) {
        String rs = "";
        try {
            rs = data.getString(columnName);
        } catch (JSONException e1) {
            rs = "";
        }
        return rs;
    }

    /**
     * Builds the request header used by getWaitDownload, combining stored Hwid and token, the
     * download ticket from dbTicket, a random ACCESS_KEY and current timestamps.
     */
    private JSONObject genHeader() {
        dbCookies dbCookies = new dbCookies(ctx);

        SharedPreferences sharedPreferences;
        UUID uuid = UUID.randomUUID();
        // TX_TIME_NANO is filled with System.currentTimeMillis(), a millisecond wall-clock count.
        long nanotime = System.currentTimeMillis();
        sharedPreferences = ctx.getSharedPreferences("Token",
                Context.MODE_PRIVATE);
        String THwid = sharedPreferences.getString("Hwid", "");
        String TToken = sharedPreferences.getString("Token", "");
        JSONObject jsonData = new JSONObject();
        dbTicket dbTicket = new dbTicket(ctx);
        // Only "s_ticket_download" is read from the returned values, into TicketId.
        ContentValues val = dbTicket.getTicket();
        try {
            jsonData.put("Hwid", THwid);
            jsonData.put("MethodName", WS_DOWNLOAD_DATA);
            jsonData.put("Token", TToken);
            jsonData.put("s_cuacc", "");
            jsonData.put("s_orgcode", ".tinysme");
            jsonData.put("s_contact_id", ".tinysme");
            jsonData.put("package_name", "com.solverex.tinysme");
            jsonData.put(ACCESS_KEY, uuid.toString());
            jsonData.put(APP_NAME, "NEXTOSTEP");
            jsonData.put(ENC_TOKEN, TToken);
            jsonData.put("Email", ".tinysme");
            jsonData.put(APP_DATA, "{}");
            jsonData.put(TicketId,
                    val.getAsString("s_ticket_download"));
            jsonData.put(TX_TIME_STAMP,
                    _Global.CurrentDbDate(0, 0, 0));
            jsonData.put(TX_TIME_NANO, nanotime);
            jsonData.put(MSG_VER, "msg_v1");
            jsonData.put(DEVICE_SIGNATURE, "");
            // PARAM holds a string snapshot of every field put so far, so the object nests its own
            // earlier contents as text.
            jsonData.put(PARAM, jsonData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    /**
     * Posts the default header to sUrl and parses the reply. iResult is 0 only when ResultCode is
     * "1", a target_dc_url_address came back and the header check passed, in which case the header
     * is forwarded there; -1 means an exception, and 8 covers every other case.
     */
    public Bundle getDefaultDownload(String sUrl) {
        JSONObject jsonHeader = genDefaultHeader();
        String resultFinal = "";
        String sResultCode = "";
        String dcUrl = "";

        String sHeader = jsonHeader.toString();
        Bundle rsMain = new Bundle();
        rsMain.putInt("iResult", 8);
        try {
            resultFinal = postData(sUrl, sHeader);
            // The SSL sentinel returns the initial Bundle holding iResult 8.
            if (resultFinal.equalsIgnoreCase(ERROR_SSL)) {
                return rsMain;
            }

            // An empty reply yields an empty Bundle, so ResultCode is null and the null checks
            // below give 8 rather than an exception.
            rsMain = resultFromWsDefault(resultFinal);
            Log.d(TAG, "Ws Default " + resultFinal);
            sResultCode = rsMain.getString("ResultCode");

            if (sResultCode != null) {
                if (sResultCode.equalsIgnoreCase("1")) {
                    dcUrl = rsMain.getString("target_dc_url_address");
                    // The target URL is read from the reply's transaction header, not the root.
                    if (dcUrl != null) {
                        if (rsMain.getString("reject") != null) {
                            rsMain.putInt("iResult", 8);
                        } else {
                            SendDC(dcUrl, sHeader);
                            rsMain.putInt("iResult", 0);
                        }
                    } else {
                        rsMain.putInt("iResult", 8);
                    }
                } else {
                    rsMain.putInt("iResult", 8);
                }
            } else {
                rsMain.putInt("iResult", 8);
            }
        } catch (Exception e) {
            rsMain.putInt("iResult", -1);
            Log.d(TAG, e.toString());
        }

        return rsMain;
    }

    /**
     * Same fields as genHeader, except the token key is "TOKEN", APP_NAME differs and TX_TYPE is
     * added.
     */
    private JSONObject genDefaultHeader() {
        UUID uuid = UUID.randomUUID();
        long nanotime = System.currentTimeMillis();
        SharedPreferences sharedPreferences;
        sharedPreferences = ctx.getSharedPreferences("Token",
                Context.MODE_PRIVATE);
        String THwid = sharedPreferences.getString("Hwid", "");
        String TToken = sharedPreferences.getString("Token", "");
        dbTicket dbTicket = new dbTicket(ctx);
        ContentValues val = dbTicket.getTicket();
        JSONObject jsonData = new JSONObject();
        try {

            jsonData.put("Hwid", THwid);
            jsonData.put("MethodName", WS_DOWNLOAD_DATA);
            jsonData.put("TOKEN", TToken);
            jsonData.put("s_cuacc", "");
            jsonData.put("s_orgcode", ".tinysme");
            jsonData.put("s_contact_id", ".tinysme");
            jsonData.put("package_name", "com.solverex.tinysme");
            jsonData.put(ACCESS_KEY, uuid.toString());
            jsonData.put(APP_NAME, "TINYSME");
            jsonData.put(ENC_TOKEN, TToken);
            jsonData.put("Email", ".tinysme");
            jsonData.put(APP_DATA, "{}");
            jsonData.put(TicketId,
                    val.getAsString("s_ticket_download"));
            jsonData.put(TX_TIME_STAMP,
                    _Global.CurrentDbDate(0, 0, 0));
            jsonData.put(TX_TIME_NANO, nanotime);
            jsonData.put(MSG_VER, "msg_v1");
            jsonData.put(DEVICE_SIGNATURE, "");
            // The snapshot is taken before TX_TYPE is put, so PARAM carries no tx_type.
            jsonData.put(PARAM, jsonData.toString());
            jsonData.put(TX_TYPE, "download");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    /**
     * Parses a default-download reply like resultFromWs, also copying target_dc_url_address and
     * ErrorMsg from the transaction header. A rejected reply is returned before s_common_tabname
     * and s_quest_num are stored, and before ResultValue is read.
     */
    private Bundle resultFromWsDefault(String jsonStr) {
        Bundle rsBundle = new Bundle();
        JSONObject jsonRoot;
        try {
            // Empty input returns a Bundle with no keys, which getDefaultDownload treats as a null
            // ResultCode.
            if (jsonStr.isEmpty()) {
                return rsBundle;
            }
            jsonRoot = new JSONObject(jsonStr);
            String sResultCode = jsonRoot.getString("ResultCode");
            rsBundle.putString("ResultCode", sResultCode);
            JSONObject jsonRef = null;
            jsonRef = new JSONObject();
            try {
                String tmp = jsonRoot.getString("Result_tx_header");
                jsonRef = new JSONObject(tmp);
            } catch (JSONException e1) {
            }

            String ssTabName = "";
            String quest = "";
            try {
                ssTabName = jsonRef.getString("s_common_tabname");
                quest = jsonRef.getString("s_quest_num");
            } catch (JSONException e) {
            }
            // Each optional header field has its own try, so a missing one does not prevent
            // reading the next.
            try {
                rsBundle.putString("target_dc_url_address",
                        jsonRef.getString("target_dc_url_address"));
            } catch (JSONException e) {
            }
            try {
                rsBundle.putString("ErrorMsg",
                        jsonRef.getString("ErrorMsg"));
            } catch (JSONException e) {
            }
            if (!_u1.checkHeaderDownload(ctx, jsonRef)) {
                rsBundle.putString("reject", "1");
                return rsBundle;
            }
            rsBundle.putString("s_common_tabname", ssTabName);
            if (quest.isEmpty()) {
                try {
                    quest = jsonRoot.getString("s_quest_num");
                } catch (JSONException e) {
                }
            }
            rsBundle.putString("s_quest_num", quest);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return rsBundle;
        }

        // Reached only when parsing did not fail earlier; the last array element's field wins, as
        // in resultFromWs.
        try {
            String tmp = jsonRoot.getString("ResultValue");
            JSONArray jsonArray = new JSONArray(tmp);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonData = new JSONObject(jsonArray.getString(i));
                rsBundle.putString("_plain_app_upload_field",
                        jsonData.getString("_plain_app_upload_field"));
            }
        } catch (JSONException e) {
        }
        return rsBundle;
    }

	/**
	 * Performs an HTTPS GET and returns the body with line breaks removed, "" on I/O errors
	 * (including non-success statuses that make getInputStream throw), or the SSL sentinel when no
	 * TLS context could be built. A URL that does not open an HttpsURLConnection makes the cast
	 * throw past these catches.
	 */
	public String getData(String sUrl) {
		String sResult = "";
		try {
			URL url = new URL(sUrl);
			final String sHost = url.getHost();
			HttpsURLConnection httpCon = null;
			httpCon = (HttpsURLConnection) url.openConnection();
			// Accepts the handshake only if the platform verifier passes for the URL's own host
			// and the name being checked equals that host.
			HostnameVerifier hostNameVerifier = new HostnameVerifier() {
				@Override
				public boolean verify(String hostName, SSLSession session) {
					return HttpsURLConnection.getDefaultHostnameVerifier()
							.verify(sHost, session) && sHost.equals(hostName);
				}
			};

			// Trust manager that checks the validity period of the first certificate, then the chain
			// against the device's trusted certificates
			SSLContext context = null;
			try {
				// A new context is built per call; the trust manager below checks the first
				// certificate's dates, then asks the default TrustManagerFactory to verify the
				// whole chain.
				SSLContext instance = SSLContext.getInstance("TLS");
				instance.init(null, new TrustManager[] { new X509TrustManager() {

					@Override
					public void checkClientTrusted(X509Certificate[] chain,
												   String authType) throws CertificateException {
						try {
							chain[0].checkValidity();
						} catch (Exception e) {
							throw new CertificateException(
									"Certificate not valid or trusted.");
						}
					}

					@Override
					public void checkServerTrusted(X509Certificate[] chain,
												   String authType) throws CertificateException {
						// Any failure, including an empty chain, is rethrown as one
						// CertificateException, which ends the handshake and reaches the caller as
						// an IOException.
						try {
							chain[0].checkValidity();
							TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
							// A null KeyStore makes the factory use the platform's default trusted
							// certificates.
							tmf.init((KeyStore) null);
							((X509TrustManager) tmf.getTrustManagers()[0]).checkServerTrusted(chain, authType);
						} catch (Exception e) {
							throw new CertificateException(
									"Certificate not valid or trusted.");
						}
					}

					@Override
					public X509Certificate[] getAcceptedIssuers() {
						// An empty array tells the peer no issuer list is offered.
						return new X509Certificate[0];
					}
				} }, null);
				context = instance;
			} catch (NoSuchAlgorithmException | KeyManagementException e) {
				e.printStackTrace();
			}

			// Reached only if getInstance or init threw.
			if (context == null) {
				sResult = ERROR_SSL;
				return sResult;
			}

			// The connection used for the request is this one, opened after the context exists.
			httpCon = (HttpsURLConnection) url.openConnection();
			httpCon.setHostnameVerifier(hostNameVerifier);
			httpCon.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory
					.getDefault());
			// This call replaces the default factory set just before it, so the custom trust
			// manager governs the handshake.
			httpCon.setSSLSocketFactory(context.getSocketFactory());
			httpCon.setRequestMethod("GET");

			BufferedReader in = new BufferedReader(new InputStreamReader(
					httpCon.getInputStream()));

			StringBuilder responseOutput = new StringBuilder();
			String line;
			// readLine drops line terminators, so a multi-line body is joined into one string.
			while ((line = in.readLine()) != null) {
				responseOutput.append(line);
			}

			in.close();
			sResult = responseOutput.toString();

		} catch (MalformedURLException e) {
			e.printStackTrace();
			sResult = "";
		} catch (ProtocolException e) {
			e.printStackTrace();
			sResult = "";
		} catch (IOException e) {
			e.printStackTrace();
			// Every caught failure returns "", which callers treat as no response.
			sResult = "";
		}

		return sResult;
	}

	/**
	 * Posts sJsonData as a UTF-8 body over HTTPS with the same host check and trust manager as
	 * getData, and returns the response body joined without line breaks. It returns "" on caught
	 * I/O errors and the SSL sentinel when no TLS context exists; other exceptions reach the
	 * caller.
	 */
	public String postData(String sUrl, String sJsonData) {

		String resultFinal = "";

		try {
			URL url = new URL(sUrl);

			final String sHost = url.getHost();

			HttpsURLConnection httpCon = (HttpsURLConnection) url
					.openConnection();

			HostnameVerifier hostNameVerifier = new HostnameVerifier() {
				@Override
				public boolean verify(String hostName, SSLSession session) {

					return HttpsURLConnection.getDefaultHostnameVerifier().verify(
							sHost, session) && sHost.equals(hostName);
				}
			};

			// Trust manager that checks the validity period of the first certificate, then the chain
			// against the device's trusted certificates
			SSLContext context = null;
			try {
				SSLContext instance = SSLContext.getInstance("TLS");
				instance.init(null, new TrustManager[] { new X509TrustManager() {

					@Override
					public void checkClientTrusted(X509Certificate[] chain,
												   String authType) throws CertificateException {
						try {
							chain[0].checkValidity();
						} catch (Exception e) {
							throw new CertificateException(
									"Certificate not valid or trusted.");
						}
					}

					@Override
					public void checkServerTrusted(X509Certificate[] chain,
												   String authType) throws CertificateException {
						try {
							chain[0].checkValidity();
							TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
							tmf.init((KeyStore) null);
							((X509TrustManager) tmf.getTrustManagers()[0]).checkServerTrusted(chain, authType);
						} catch (Exception e) {
							throw new CertificateException(
									"Certificate not valid or trusted.");
						}
					}

					@Override
					public X509Certificate[] getAcceptedIssuers() {
						return new X509Certificate[0];
					}
				} }, null);
				context = instance;
			} catch (NoSuchAlgorithmException | KeyManagementException e) {
				e.printStackTrace();
			}

			if (context == null) {
				resultFinal = ERROR_SSL;
				return resultFinal;
			}

			httpCon = (HttpsURLConnection) url.openConnection();
			httpCon.setHostnameVerifier(hostNameVerifier);
			httpCon.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory
					.getDefault());
			httpCon.setSSLSocketFactory(context.getSocketFactory());

			httpCon.setRequestMethod("POST");
			// Output must be enabled before getOutputStream is called.
			httpCon.setDoOutput(true);

			BufferedOutputStream acceptOut = new BufferedOutputStream(
					httpCon.getOutputStream());
			BufferedWriter sendWriter = new BufferedWriter(new OutputStreamWriter(acceptOut,
					"UTF-8"));

			sendWriter.write(sJsonData);
			sendWriter.flush();
			// Closing the writer also closes the request stream, finishing the body before the
			// response is read.
			sendWriter.close();

			BufferedReader in = new BufferedReader(new InputStreamReader(
					httpCon.getInputStream()));

			StringBuilder responseOutput = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				responseOutput.append(line);
			}
			in.close();

			resultFinal = responseOutput.toString();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Still "" when any caught exception occurred, since resultFinal is only set after a full
		// read.
		return resultFinal;
	}

}
