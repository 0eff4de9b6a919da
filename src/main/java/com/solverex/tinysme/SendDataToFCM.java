/*
 * Sends a record to the server as a Firebase Cloud Messaging upstream message and queues a token
 * registration request. sendUpstream copies cvUser's fields into the message, wrapping
 * _plain_app_upload_field as JSON under app_data. When that JSON exceeds 3000 characters, the
 * record goes through SendDataToWs instead, and a small csgsys_verify message refers to it. The
 * returned bundle holds iResult, which stays -1 unless something was sent, and
 * need_confirm_sending when a tx id was marked in dbConfirm as waiting for confirmation. Nothing
 * is sent while the static isGcm is false. SendLastGcmToken stores a REGISTER_GCM_TOKEN request
 * through dbCsgCuacc.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SendDataToFCM{
    private static final String TAG = "MyFirebaseMsgService";
    final String SENDER_ID = "YOUR_FCM_SENDER_ID";
    Context ctx;
    /**
     * Static, so it is shared by every instance; while it is false, sendUpstream returns the
     * default bundle with iResult -1.
     */
    static boolean isGcm;

    SendDataToFCM(Context ctx){

        this.ctx = ctx;
    }

    public Bundle sendUpstream(ContentValues cvUser, boolean isWantConfirm) {
        Bundle bundle = new Bundle();
        SharedPreferences preference = ctx.getSharedPreferences("Token", Context.MODE_PRIVATE);
        // Hardware id saved in the "Token" preferences, sent as Hwid; it is "" when nothing is
        // stored.
        String hwid = preference.getString("Hwid", "");
        String s_gid = cvUser.getAsString("s_gid");
        bundle.putString("sResult","");
        bundle.putInt("iResult",-1);
        //----Get Ticket

        dbTicket dbt = new dbTicket(ctx);
        // The ticket is read before the isGcm check, and its s_ticket_download is sent as TicketId
        // on both paths.
        ContentValues cvTicket = dbt.getTicket();
        dbt.close();
        if (isGcm) {
            // Identifies the small message; on the large path it instead becomes s_verify_tx_id
            // inside the verify payload.
            UUID req_tx_id = UUID.randomUUID();
            String s_tx_timestamp = _Global.CurrentDbDate(0,0,0);
            long s_tx_nanotime = System.currentTimeMillis();
            //----Start Sending Data via d up stream-------//
            FirebaseMessaging fm = FirebaseMessaging.getInstance();

            RemoteMessage.Builder builder = new RemoteMessage.Builder( SENDER_ID + "@fcm.googleapis.com");
            // Every message gets an id of its own.
            builder.setMessageId(UUID.randomUUID().toString());
            //----Auto convert attribute from ContenValues to FbMessage----//
            int itotSize = 0;
            Bundle mSchemeBundle = _u0.toCSGSchemeBundle(cvUser);
            mSchemeBundle.putString("package_name",_Global.getPackageName());
            for(String key : mSchemeBundle.keySet()){
                String sData = mSchemeBundle.getString(key);
                // Null values are left out of the message.
                if(sData!=null) {
                    if (key.equals("_plain_app_upload_field")){
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("_plain_app_upload_field",sData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        builder.addData("app_data", jobj.toString());
                        itotSize = jobj.toString().length();
                    }else{
                        builder.addData(key, sData);
                    }
                }
            }

            if (itotSize > 3000){
                // too large for an upstream message, send to web service
                SendDataToWs sd = new SendDataToWs(ctx);
                // The web service result replaces the default bundle, so its iResult and tx_id
                // decide what happens next.
                bundle = sd.sendToWs(cvUser);
                dbConfirm dbf = new dbConfirm(ctx);
                String sTxIdWs = bundle.getString("tx_id");
                // The tx_id returned by the web service is marked as waiting for confirmation when
                // the upload succeeded.
                if (bundle.getInt("iResult") == 0 && sTxIdWs != null) {
                    dbf.markTxidWaitConfirm(sTxIdWs,s_gid);
                    bundle.putString("need_confirm_sending","want");
                }
                // On success every copied field is cleared, and the same builder is reused under a
                // new message id for a small verify message.
                if (bundle.getInt("iResult") == 0) {
                    builder.clearData();
                    builder.setMessageId(UUID.randomUUID().toString());
                    UUID verify_tx_id = UUID.randomUUID();
                    String s_verify_gid = cvUser.getAsString("s_gid");
                    JSONObject jsonS_verify_data = new JSONObject();
                    JSONObject jobjVerify = new JSONObject();
                    try {
                        // The verify payload links the web service upload to this record through
                        // its gid, req_tx_id and save time fields; its string form is sent as
                        // _plain_app_upload_field inside app_data.
                        jobjVerify.put("s_verify_gid",s_verify_gid);
                        jobjVerify.put("s_verify_tx_id",req_tx_id.toString());
                        jobjVerify.put("s_verify_save_timestamp_upd_edit", cvUser.getAsString("s_save_timestamp_upd_edit"));
                        jobjVerify.put("s_verify_save_milisec",cvUser.getAsString("s_save_milisec"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject jobjS_verify_data = new JSONObject();
                    try {
                        jsonS_verify_data.put("csgsys_verify", jobjVerify);
                        jobjS_verify_data.put("_plain_app_upload_field", jobjVerify.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    builder.addData("_s_jdata", cvUser.getAsString("_s_jdata"));
                    // A freshly generated id, not the record's own s_gid.
                    builder.addData("s_gid", _Global.getGID("db"));
                    builder.addData("app_data", jobjS_verify_data.toString()); //app data
                    // Set to the current timestamp, not the record's own edit time.
                    builder.addData("s_save_timestamp_upd_edit",s_tx_timestamp);
                    builder.addData("s_priority",cvUser.getAsString("s_priority"));
                    builder.addData("s_db_name",cvUser.getAsString("s_db_name"));
                    builder.addData("s_table_type",cvUser.getAsString("s_table_type"));
                    builder.addData("s_common_tabname","csgsys_verify");
                    builder.addData("s_doctype",cvUser.getAsString("s_doctype"));
                    builder.addData("s_cuacc",cvUser.getAsString("s_cuacc"));
                    builder.addData("s_orgcode",cvUser.getAsString("s_orgcode"));
                    builder.addData("s_contact_id",cvUser.getAsString("s_contact_id"));
                    builder.addData("s_code_inumber",cvUser.getAsString("s_code_inumber")); //เลขที่เอกสาร
                    builder.addData("s_ref_type",cvUser.getAsString("s_ref_type"));
                    builder.addData("s_company",cvUser.getAsString("s_company"));
                    builder.addData("s_branch",cvUser.getAsString("s_branch"));
                    builder.addData("s_book",cvUser.getAsString("s_book"));
                    builder.addData("package_name",_Global.getPackageName());
                    builder.addData("s_part_num",0+"");
                    builder.addData("s_total_part",1+"");
                    builder.addData("tx_id",verify_tx_id.toString());
                    builder.addData("Hwid", hwid);
                    builder.addData("msg_action","upload_small_data");
                    builder.addData("s_solution_name","erp");
                    builder.addData("s_tx_nanotime",String.valueOf(s_tx_nanotime));
                    builder.addData("s_tx_timestamp",s_tx_timestamp);
                    builder.addData("TicketId",cvTicket.getAsString("s_ticket_download"));
                    // tx_type is sys_req for csgsys_cuacc records, req when s_table_type is
                    // "request", and upload otherwise.
                    if(cvUser.getAsString("s_common_tabname").equalsIgnoreCase("csgsys_cuacc")){
                        builder.addData("tx_type","sys_req");
                    }else{
                        // With the literal on the left, a null s_table_type selects upload here.
                        if ("request".equalsIgnoreCase(cvUser.getAsString("s_table_type"))) {
                            builder.addData("tx_type","req");
                        }else{
                            builder.addData("tx_type","upload");
                        }
                    }
                    // Sent only when the web service call succeeded; otherwise the service's
                    // bundle is returned and nothing goes upstream.
                    fm.send(builder.build());
                }
            }else {
                // On the small path these fields are added to the copied record fields rather than
                // replacing them.
                builder.addData("s_part_num", 0 + "");
                builder.addData("s_total_part", 1 + "");
                builder.addData("tx_id", req_tx_id.toString());
                builder.addData("Hwid", hwid);
                builder.addData("msg_action", "upload_small_data");
                builder.addData("s_tx_nanotime", String.valueOf(s_tx_nanotime));
                builder.addData("s_solution_name", "erp");
                builder.addData("s_tx_timestamp", s_tx_timestamp);
                if (cvUser.getAsString("s_common_tabname").equalsIgnoreCase("csgsys_cuacc")) {
                    builder.addData("tx_type", "sys_req");
                } else {
                    if (cvUser.getAsString("s_table_type").equalsIgnoreCase("request")) {
                        builder.addData("tx_type", "req");
                    } else {
                        builder.addData("tx_type", "upload");
                    }
                }
                builder.addData("TicketId", cvTicket.getAsString("s_ticket_download"));
                // send does not wait for delivery, so the iResult of 0 set below means only that
                // the message was handed over.
                fm.send(builder.build());
                Log.d(TAG, "gcm " + "sTxID: " + req_tx_id.toString());
                // isWantConfirm is consulted only on this path; the large path marks its web
                // service tx_id whenever that upload succeeds.
                if (isWantConfirm){
                    dbConfirm dbf = new dbConfirm(ctx);
                    dbf.markTxidWaitConfirm(req_tx_id.toString(),s_gid);
                    bundle.putInt("iResult",0);
                    bundle.putString("need_confirm_sending","want");
                }else{
                    bundle.putInt("iResult",0);
                }
            }
        }

        return bundle;
    }
	public void SendLastGcmToken(){
        String req_tx_id = _Global.getGID("request");
        ContentValues cvLastToken = new ContentValues();
        cvLastToken.put("s_function","REGISTER_GCM_TOKEN");
        cvLastToken.put("s_cuacc","");
        // Keeps the part from the last "." on, dot included, so "a.b.c" gives ".c".
        cvLastToken.put("s_orgcode",_Global.getPackageName().substring(_Global.getPackageName().lastIndexOf(".")));
        // Get stored token data
        dbCsgCuacc db = new dbCsgCuacc(ctx);
        // Clears earlier registration requests so that only the new one remains stored.
        db.deleteByFunction("REGISTER_GCM_TOKEN");
        db.ReqData(req_tx_id,cvLastToken);
        db.close();
    }
}
