/*
 * Handles incoming FCM messages by turning each data payload into local effects. onMessageReceived
 * first hands the data map to setMessageFromServer, which parses the JSON text under "message" and
 * branches on msg_action: it stores downloads, confirmations, tickets or download links through
 * the database helpers and sets flags on _Global. Only after that does it show a notification, and
 * only when both title and body are present, and it starts _MyService if that service is not
 * already running. onNewToken saves the token in the "Token" preferences, sets SendDataToFCM.isGcm
 * and resends the token when it has changed.
 */
package com.solverex.tinysme;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Shows a notification that opens the given link when tapped.
     */
    private void ShowNotify(String sHeader, String sMsg,String sLink) {



        // Tapping the notification opens whatever activity handles a VIEW of sLink; the default
        // link "shop" from onMessageReceived is a URI with no scheme.
        Intent delIntent = new Intent();
        delIntent.setAction(Intent.ACTION_VIEW);
        delIntent.setData(Uri.parse(sLink));


        // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier matching pending intent, so
        // the latest link replaces the previous one.
        PendingIntent contentIntent = PendingIntent.
                getActivity(this,1, delIntent, PendingIntent.FLAG_CANCEL_CURRENT) ;


        this.getResources() ;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this) ;

        // The channel id set here must match the channel created below, because on Oreo and later
        // a notification whose channel does not exist is not shown.
        builder.setContentIntent(contentIntent)
                .setContentTitle(sHeader)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())


                .setAutoCancel(true)
                .setChannelId("pinto_notify_01")
                .setContentText(sMsg);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(alarmSound);


        // Every call posts under the fixed id 20, so a new message replaces the notification
        // already showing instead of adding another.
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 레오 오레오 버전 이상은 반드시 채널을 설정해줘야 Notification이 작동함
        String channelId  = "pinto_notify_01";

        // Creating the channel on every call does no harm, since registering an id that already
        // exists keeps that channel's user-facing settings.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            String channelName  = "Pinto notify";

            // 채널을 생성합니다.
            NotificationChannel mChannel = new NotificationChannel(
                    channelId ,                         channelName,                NotificationManager.IMPORTANCE_DEFAULT
            );

            // 채널을 NotificationManager에 등록해줍니다.
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // 고유숫자로 노티피케이션 동작시킵니다.
        mNotificationManager.notify(20 , builder.build());


    }

    /**
     * Only data payloads are handled here; a message with an empty data map does nothing.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            final Map<String, String> data = remoteMessage.getData();

            // Runs before the title and body checks, so database updates and flags happen even for
            // messages that show no notification.
            setMessageFromServer(data);

            String sHeader = data.get("title");
            String sMsg = data.get("body");
            String sLink = data.get("link");
            // Missing keys are replaced with defaults so the isEmpty checks below cannot throw.
            if(sLink == null){
                sLink = "shop";
            }


            if(sHeader == null){
                sHeader = "";
            }

            if(sMsg == null){
                sMsg = "";
            }




            // For example, title "A" with no body still updates local data but shows no
            // notification and does not start the service.
            if(!sHeader.isEmpty() && !sMsg.isEmpty()){
                ShowNotify(sHeader,sMsg,sLink);

                //서비스가 구동중인지 검토
                _MyService mService = new _MyService();

                // The instance exists only to supply its class, which isMyServiceRunning compares
                // against running services by full class name.
                if (!isMyServiceRunning(mService.getClass())) {
                    Intent mIntent = new Intent(this, mService.getClass());
                    startService(mIntent);
                }
            }

        }
    }


    /**
     * The "message" value must be JSON object text. Each field is read in its own try block so
     * that a missing field keeps its default; only an unparsable outer object reaches the final
     * catch.
     */
    private void setMessageFromServer(final Map<String, String> data){


        final String sMsg = data.get("message");

        if(sMsg == null) return;

        try {
            final JSONObject recv = new JSONObject(sMsg);

            //공통 사용 필드
            String MethodName = "";
            JSONArray dataArr = null;
            JSONObject recv_header = null;
            String msg_action = "";
            String s_function = null;
            String s_quest_num = "";

            try{
                MethodName = recv.getString("MethodName");
            }catch (JSONException jex){

            }

            try{
                // The header arrives as JSON text inside a string and is parsed a second time; if
                // it is absent or invalid, an empty object makes the later lookups fall back to
                // defaults.
                recv_header = new JSONObject(recv.getString("Result_tx_header"));
            }catch (JSONException jex){
                recv_header = new JSONObject();

            }


            try {

                // Both reads share one try, so a header without msg_action also skips s_quest_num.
                // For example, header {"s_quest_num":"7"} leaves both values empty, and both then
                // fall back to the top-level fields.
                msg_action = recv_header.getString("msg_action");

                s_quest_num = recv_header.getString("s_quest_num");
            } catch (JSONException jex) {

            }

            // Falls back to msg_action at the top level of the message when the header does not
            // supply it.
            if (msg_action.isEmpty()) {
                try {

                    msg_action = recv.getString("msg_action");
                } catch (JSONException jex2) {

                }

            }

            if (s_quest_num.isEmpty()) {
                try {

                    s_quest_num = recv.getString("s_quest_num");

                } catch (JSONException jext) {

                }

            }

            dataArr = new JSONArray();

            try {
                // ResultValue is also a JSON array encoded as a string; when it is missing or
                // invalid, the empty array above stays in place.
                dataArr = new JSONArray( recv.getString("ResultValue") );
            }catch (JSONException jex){

            }




            try{
                s_function = recv.getString("s_function");
            }catch (JSONException jex){

            }




            // Comparisons ignore case, and any other action falls through without doing anything.
            if(msg_action.equalsIgnoreCase("small_data")){

                dowloadSmallData(recv_header, dataArr, MethodName);

            }
            else if(msg_action.equalsIgnoreCase("s_s_confirmed")) {

                // Both confirmation actions share the same handling: mark the send as completed,
                // then record the header's tx_id.
                _Global.boolSendCompleted = true;

                setConfirm(recv_header);
            }
            else if(msg_action.equalsIgnoreCase("s_a_confirmed")){


                _Global.boolSendCompleted = true;

                setConfirm(recv_header);

            }
            else if(msg_action.equalsIgnoreCase("user_ticket")) {
                _Global.boolSendCompleted = true;

                setTicket(recv_header,dataArr);

            }
            else if(msg_action.equalsIgnoreCase("has_ws_download_data")){

                // The flag is set even when the insert fails, because HasWsDownload catches its
                // own JSON errors.
                HasWsDownload(recv,s_quest_num);

                _Global.boolHasDownload = true;

            }

        }catch(JSONException e){
            e.printStackTrace();


        }




    }

    /**
     * All six fields are read before the insert, so a single missing field throws and nothing is
     * stored. target_dc_url_address goes to insertForDownload both as the link argument and inside
     * the row.
     */
    private void HasWsDownload(JSONObject recv,String s_quest_num)
    {
        dbOneTimeLink dbOTL = new dbOneTimeLink(this);

        try {
            String sCodeInumber = recv.getString("s_code_inumber");
            String sLink = recv.getString("target_dc_url_address");

            ContentValues row = new ContentValues();

            row.put("s_code_inumber",sCodeInumber);
            row.put("target_dc_hostname",recv.getString("target_dc_hostname"));
            row.put("target_dc_url_address",recv.getString("target_dc_url_address"));
            row.put("target_url_address",recv.getString("target_url_address"));
            row.put("target_ws_download_folder",recv.getString("target_ws_download_folder"));
            row.put("target_ws_download_params",recv.getString("target_ws_download_params"));

            row.put("s_quest_num",s_quest_num);


            Log.d(TAG, "insert : " + String.valueOf(dbOTL.insertForDownload(sLink,row)));

        }catch (JSONException e){
            e.printStackTrace();
        }


    }

    /**
     * Reports whether a service with exactly this class name appears among the running services
     * returned by ActivityManager.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.e("isMyServiceRunning?", true+"");
                return true;
            }
        }
        Log.e("isMyServiceRunning?", false+"");
        return false;
    }

    /**
     * Stores the whole result array as a single JSON string under ja_list_data, keyed by the quest
     * number, which may be empty.
     */
    private void signinResult(String sQuestNum,JSONArray dataArr)
    {

        ContentValues opens = new ContentValues();

        opens.put("ja_list_data",dataArr.toString());

        Log.d(TAG, "insert : " + String.valueOf(new dbCuaccResult(this).insertForResult(sQuestNum,opens)));


    }

    /**
     * s_common_tabname is required; without it the outer catch skips all routing. Sign-in related
     * tables and methods go to signinResult, and everything else becomes a bundle for
     * _MyService.saveDownload.
     */
    private void dowloadSmallData(JSONObject recv_header,JSONArray dataArr,String MethodName){

        try {
            String sTabName     = recv_header.getString("s_common_tabname");

            String s_quest_num = "";

            try{
                s_quest_num     = recv_header.getString("s_quest_num");
            }catch (JSONException e){

            }


            if(sTabName.equalsIgnoreCase("csgsys_noti")){

                signinResult(s_quest_num,dataArr);

            }else if(MethodName.equalsIgnoreCase("VALIDATE_USER")){
                signinResult(s_quest_num,dataArr);
            }
            else if(MethodName.equalsIgnoreCase("SIGN_UP")){
                signinResult(s_quest_num,dataArr);
            }
            else if(MethodName.equalsIgnoreCase("REQ_SIGNUP_TOKEN")){
                signinResult(s_quest_num,dataArr);
            }

            else{

                Bundle recv = new Bundle();
                recv.putString("s_common_tabname", sTabName);
                recv.putString("s_quest_num", s_quest_num);


                try {


                    // Each row overwrites the same bundle key, so only the last row that succeeds
                    // is kept. With three rows, the bundle holds row 3's value, and a row missing
                    // the field ends the loop early.
                    for (int i = 0; i < dataArr.length(); i++)
                    {
                        JSONObject objRow = new JSONObject(dataArr.getString(i));
                        String _plain_app_upload_field = objRow.getString("_plain_app_upload_field");
                        recv.putString("_plain_app_upload_field", _plain_app_upload_field);
                    }

                }catch(JSONException jex){


                }




                // Stored as a download is: by quest where the loop calls read it, by table otherwise.
                _MyService.saveDownload(this, recv);

                // Records a request result only when the header supplied a quest number.
                if(!s_quest_num.isEmpty())
                {
                    dbRequestResult dbRR = new dbRequestResult(this);
                    dbRR.insertByQuestNum(s_quest_num);
                    dbRR.close();
                }



            }


        }catch (JSONException e){
            e.printStackTrace();
        }

    }



    /**
     * Called when the FCM registration token is updated. Stores the new token
     * and reports it when it differs from the previously stored one.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        Log.d(TAG, "Refreshed token");

        // On first run no token is stored yet, so the default "" does not match and a fresh token
        // counts as changed.
        SharedPreferences pref = getSharedPreferences("Token",MODE_PRIVATE);

        String oldToken = pref.getString("Token","");

        SharedPreferences.Editor edit = pref.edit();

        edit.putString("Token", token);
        // commit writes synchronously, so the new token is saved before it is sent onward.
        edit.commit();
        // A token is known, so uploads can go upstream over FCM, as after setUpFirebase.
        SendDataToFCM.isGcm = true;

        sendRegistrationToServer(token);

        //이전의 토큰값과 다르면 새 토큰 전송
        if(!oldToken.equalsIgnoreCase(token)) {
            // The changed-token check ignores case, so tokens that differ only in letter case are
            // not resent.
            SendDataToFCM sendDataToFCM = new SendDataToFCM(this);
            sendDataToFCM.SendLastGcmToken();
        }
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this,
                    0 ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);

        String channelId = "1003";
        Uri defaultSoundUri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.csgaccount)
                        .setContentTitle("Fcm")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }




    /**
     * Without tx_id in the header, nothing is confirmed and only the stack trace is printed.
     */
    private void setConfirm(JSONObject recv_header){
        try {

            String sTxId = recv_header.getString("tx_id");

            dbConfirm dbf = new dbConfirm(this);
            dbf.sendConfirm(sTxId);
            dbf.close();

            Log.d(TAG, "recv head: " + recv_header.toString());

        }catch(JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * One ContentValues is reused across rows, but each row overwrites all four keys, so every
     * update carries only that row's values. A bad row stops the loop, while updates from earlier
     * rows remain.
     */
    private void setTicket(JSONObject recv_header,JSONArray dataArr){
        try {

            ContentValues insertOpens = new ContentValues();


            for (int i = 0; i < dataArr.length(); i++)
            {

                JSONObject jonsObj = new org.json.JSONObject(dataArr.getString(i));
                insertOpens.put("s_ticket_upload", jonsObj.getString("s_ticket_upload"));
                insertOpens.put("s_ticket_download", jonsObj.getString("s_ticket_download"));
                insertOpens.put("s_ticket_req", jonsObj.getString("s_ticket_req"));

                insertOpens.put("s_ticket_user_dk", jonsObj.getString("s_ticket_user_dk"));

                // A database helper is opened and closed for each row rather than once for the
                // whole array.
                dbTicket dbt = new dbTicket(this);
                dbt.updateTicket(insertOpens);
                Log.d(TAG, "update ticket: " + recv_header.toString());

                dbt.close();

            }


        }catch(JSONException e){
            e.printStackTrace();
        }

    }


    private void ApplicationConfirm(){

    }

    private void SystemConfirm(){

    }

    private void sendRegistrationToServer(String token) {
    }


}
