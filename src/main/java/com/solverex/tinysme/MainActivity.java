/*
 * Hosts the Flutter UI and serves its native calls over one method channel, mostly sign-in,
 * account, profile and document-number work. Most calls come in pairs: a request method queues a
 * row through a db helper under a fresh request id kept in a field and answers at once. Flutter
 * then calls the matching loop method, which reads the reply stored under that id and answers a
 * status text. strQuest, strQuestForRunning and strQuestForReq hold those ids, so each loop call
 * must follow its own request, and a newer request that shares a field replaces the id being
 * polled.
 */
package com.solverex.tinysme;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadgeException;
import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each field below lives as long as the activity and is shared by every channel call. Flutter
 * delivers method-channel calls on the platform main thread, so two handlers never run at once.
 */
public class MainActivity extends FlutterActivity {
  /**
   * Set to this activity in onCreate before the channel is registered. Helpers built inside
   * channel callbacks and inside the delayed token upload all use it, so it must be set before any
   * of them run.
   */
  public static Context mctx ;
  boolean boolCallingWs=false;
  /**
   * Log tag used only by the push-token code in setUpFirebase.
   */
  private final String TAG = "MyFirebaseMsgService";
  int intErrorMgs;
  /**
   * The Dart side must open a MethodChannel under exactly this name. A call sent on any other name
   * never reaches the handler registered in onCreate.
   */
  private static final String HOME_ACC_CHANNEL = "home_account_chanel";
  /**
   * Written only by the lost-password methods. It is a separate field from reqSignup below, which
   * is the one the sign-in and contact-update guards check.
   */
  boolean reqSignUp =false;
  /**
   * Profile fields kept from a getSignupAndSignin call. loopSignin reads them only when
   * isSigninAndup is true and the sign-in reached "success", then replaces them with an empty set.
   */
  ContentValues cvUserProfile;
  /**
   * Set by getSignupAndSignin. Every parsed reply in loopSignin clears it, so only the first
   * successful poll after a signup stores the profile.
   */
  boolean isSigninAndup =false;
  /**
   * Last status text of the sign-in, contact, running-number and profile flows. Several loop
   * branches answer it unchanged when the reply holds no list, so Flutter then sees whatever the
   * previous step left here.
   */
  String msgSignin="";
  /**
   * Guard checked at the start of SignINDB, SignINDBFB, UpdateContactID and
   * onClickSignIn(ContentValues). While it is true those methods answer a retry text and queue
   * nothing.
   */
  boolean reqSignup =false;
  /**
   * Set to "1" or "0" when a sign-in is queued and copied into the s_has_password cookie when the
   * matching loop succeeds.
   */
  String sHasPassword="0";
  /**
   * Request id shared by sign-in, facebook sign-in, lost password, password update and contact
   * update. Each of these overwrites it, so the loop methods can only poll the most recent one of
   * them.
   */
  String strQuest ="";
  /**
   * Time in milliseconds of the first poll that found status "1" with an empty secure key; 0 means
   * no such poll is being timed. The request methods reset it to 0 when queuing fails.
   */
  long iLastSecureKey=0;
  /**
   * Last status text of the lost-password flow, answered by getLoopLostPassByDB.
   */
  String msgLostPassword ="";
  /**
   * Static s_gid taken from a deep-link URI in onCreate. The newGID call hands it out once and
   * then clears it.
   */
  static String startString ="";
  /**
   * When true, getLastDocFromType skips all work and answers an empty string.
   */
  boolean isGetDoc =false;
  /**
   * Request id of the last running-number fetch; loopRunning reads the reply stored under it.
   */
  String strQuestForRunning="";
  /**
   * Request id of the last profile fetch; loopProfile reads the reply stored under it.
   */
  String strQuestForReq="";



  /**
   * Startup runs in a set order: plugins, database helpers and mctx, then table creation, the
   * background service, the badge, permissions and push setup. Only after that is the channel
   * handler registered and the deep link read. The deep link is parsed inside onCreate, so
   * startString is filled before Flutter can call newGID.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Plugins must be registered before Dart code calls any of them, so this comes right after
    // super.onCreate.
    GeneratedPluginRegistrant.registerWith(this);
    // These instances are made and then dropped, so anything they do happens in their
    // constructors. The report helper is kept because its gentable is called further down.
    new dbHomeAccount(this);
    dbReportHomeAcc dbReportHomeAcc =new dbReportHomeAcc(this);
    new dbCookies(this);
    mctx = this;
    // Static, and set only here. getLastDocFromType depends on onCreate having run.
    // Zero-padded to five digits: the pad pattern "*0####0" in the form java.text also accepts.
    dfRunning = new DecimalFormat("00000");

    // Table classes are named in AppConstants.strCreateAllTable and resolved in this package. Each needs a
    // public (Context) constructor and must be a dbKlass. Names that fail to resolve are skipped.
    for(String s : AppConstants.strCreateAllTable) {
      // newObject answers null on any reflection failure, which the null check below turns into a
      // skip.
      dbKlass klass =  (dbKlass) newObject(s) ;            // instantiate table class by name
      if(klass != null) {
        klass.gentable();                               // create table
        klass.close();
      }
    }

    

    // These four tables are built outside the name list. dbReportHomeAcc reuses the instance
    // created above instead of making a new one.
    new dbSelectType(mctx).gentable();
    new dbAnnouncement(mctx).gentable();
    new dbUserSetting(mctx).gentable();
    dbReportHomeAcc.gentable();

   
    // The instance serves only to get the service class. Android creates its own instance when the
    // service starts.
    _MyService ms = new _MyService();
    // Starting only when no running service has this class name keeps startService from sending a
    // second start request to a service that is already up.
    if (!isMyServiceRunning(ms.getClass())) {
      startService(new Intent(MainActivity.this,ms.getClass()));
    }


    // The badge count is fixed at 2. applyCount reports whether a supported launcher took the
    // count, and only then is applyCountOrThrow called; any exception it throws is logged, not
    // passed on.
    boolean success = ShortcutBadger.applyCount(MainActivity.this, 2);
    ShortcutBadger.isBadgeCounterSupported(MainActivity.this);


    if(success){
      try {
        ShortcutBadger.applyCountOrThrow(this, 2);
      } catch (ShortcutBadgeException e) {
        e.printStackTrace();
      }
    }



    // The intent data is read now but parsed only at the end of onCreate. It is null when the
    // activity starts without a URI.
    Uri uri = getIntent().getData();


    // The system dialog appears only when at least one listed permission is missing; see
    // hasPermissions.
    askAllForPermission();
    //find token firebase
    setUpFirebase();

    // Every method name that no branch matches falls through to notImplemented at the end of the
    // chain.
    new MethodChannel(getFlutterView(), HOME_ACC_CHANNEL).setMethodCallHandler(
        new MethodChannel.MethodCallHandler() {
          public void onMethodCall(MethodCall call, MethodChannel.Result result) {

            // Contact-id sign-in. The email argument goes in as the contact id. An empty answer
            // means the request was queued, and Flutter then polls getLoopSignin.
            if (call.method.equals("getSignin")) {
              String email = call.argument("email");
              String orgcode = call.argument("orgcode");
              String password = call.argument("password");
              String facebookId = call.argument("facebookid");
              onClickSignIn(email,orgcode,password,result);
            } else if (call.method.equals("getSigninFB")) {
              String email = call.argument("email");
              String orgcode = call.argument("orgcode");
              String password = call.argument("password");
              String facebookId = call.argument("facebookid");
              onClickSignInFB(email,orgcode,password,facebookId,result);
            }else if (call.method.equals("getLoopSignin")) {
              String email = call.argument("email");
              String orgcode = call.argument("orgcode");
              String password = call.argument("password");
              loopSignin(email,orgcode,result);
            }else if (call.method.equals("getloopSigninFb")) {
              String facebookId = call.argument("facebookid");
              String email = call.argument("email");
              String orgcode = call.argument("orgcode");
              String password = call.argument("password");
              loopSigninFb(facebookId,email,orgcode,result);
            } else if (call.method.equals("updateContactID")) {
              String facebookId = call.argument("facebookid");
              String email = call.argument("email");
              String oldContact = call.argument("oldContact");
              String newContact = call.argument("newContact");
              UpdateContactID(email,oldContact,newContact,facebookId,result);
            }else if (call.method.equals("getLoopUpdateContact")) {
              String contactId = call.argument("contactID");
              String email = call.argument("email");
              String name = call.argument("name");
              loopUpdateContactID(contactId,email,name,result);
            }else if (call.method.equals("getGID")) {
              String docType = call.argument("s_ref_type");
              String s = _Global.getGID(docType);
              result.success(s);
            }else if (call.method.equals("getLastDoc")) {
              String docType = call.argument("s_ref_type");
              String contactId = call.argument("s_contact_id");
              getLastDocFromType(docType,contactId,result);
            }
            else if (call.method.equals("AfterSave")) {
              _Global.boolHasNewDataUpdate=true;
              _Global.boolHasNewDataToBePost=true;
            }
            else if (call.method.equals("loopRunning")) {
              dbCookies dbCookies = new dbCookies(mctx);
              String contactId = dbCookies.getString("s_contact_id", "");
              loopRunning(contactId,result);
            }else if (call.method.equals("updatePassword")) {
              dbCookies cookies = new dbCookies(mctx);
              String contactId = cookies.getString("s_contact_id", "");
              String password = call.argument("password");

              UpdatePassword(contactId,password,result);
            }else if (call.method.equals("saveImage")) {
              String base64 = call.argument("base64");
              String name = call.argument("filename");
              SaveImageToStorage s = new SaveImageToStorage();
              result.success(s.saveImage(mctx,base64,name));
            }
            else if (call.method.equals("saveImageProfile")) {
              String s_main_image = call.argument("s_main_image");
              dbImage dbImage =new dbImage(mctx);
              result.success(dbImage.saveImage(s_main_image));
            }
            else if (call.method.equals("shareImage")) {
              String base64 = call.argument("base64");
              String name = call.argument("filename");
              SaveImageToStorage s = new SaveImageToStorage();
              result.success(s.ShareFile(mctx,base64,name));
            }
            else if (call.method.equals("LostPassword")) {
              String tell = call.argument("s_contact_id");
              LostPassByDB(tell,result);
            }
            else if (call.method.equals("LoopLostPassword")) {
              String tell = call.argument("s_contact_id");
              getLoopLostPassByDB(tell,result);
            }
            else if (call.method.equals("newGID")) {
              if(startString != null){
                Log.e("checkDeep",startString);
                result.success(startString);
                startString = "";
              }
            }
            else if (call.method.equals("testUpdate")) {
              CheckVersionApp();
              result.success("");
            }else if (call.method.equals("getSignupAndSignin")) {
              ContentValues cv = new ContentValues();
              String email = call.argument("email");
              String orgcode = call.argument("orgcode");
              String password = call.argument("password");
              String contactid = call.argument("contactid");
              String tel = call.argument("tel");
              String taxId = call.argument("taxid");
              String name = call.argument("name");

              cv.put("s_user_email",email);
              cv.put("s_user_card_id_or_welfare_id", taxId);
              cv.put("s_user_phone", tel);
              cv.put("s_user_name", name);
              cv.put("s_contact_id",contactid);
              cv.put("s_pwd",password);

              cvUserProfile =cv;
              isSigninAndup=true;
              onClickSignIn(cv,result);


            }else if (call.method.equals("getUserProfile")) {
              dbCookies dbCookies = new dbCookies(mctx);
              String contactId = dbCookies.getString("s_contact_id", "");
              requestUserProfile(contactId,result);
            }else if (call.method.equals("loopProfile")) {
              dbCookies dbCookies = new dbCookies(mctx);
              String contactId = dbCookies.getString("s_contact_id", "");
              loopProfile(contactId,result);
            }else if (call.method.equals("reqImage")) {
              String gid = call.argument("s_main_image");
              reqImage(gid,result);
            } else if(call.method.equals("setDownloadService")){
              _Global.boolHasDownload = true;
              result.success("ok");
            }
              else {
              result.notImplemented();
            }
          }
        });

    //Check deep link
    if(uri != null){
      // getQueryParameter answers null when the link has no s_gid, so null is turned into an empty
      // string. For example, a URI ending in "?s_gid=AB12" stores "AB12".
      startString = uri.getQueryParameter("s_gid");
      if(startString == null){
        startString = "";
      }
      Log.e("checkDeep",startString);
    }

  }

  /**
   * Resolves className inside this app's package and calls its public (Context) constructor with
   * this activity. Any reflection failure is logged and answered as null.
   */
  private Object newObject(String className) {
    Object o = null;
    try {
      o =  Class.forName(getPackageName()+"."+className).getConstructor(Context.class).newInstance(this) ; // run constructor with class name and object
    } catch (ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException | NoSuchMethodException e) {
      e.printStackTrace();
    }
    return o ;
  }
  /**
   * Matches by full class name among the running services. On Android 8 and later
   * getRunningServices lists only the caller's own services, and that is enough to find this one.
   */
  private boolean isMyServiceRunning(Class<?> serviceClass) {
    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (serviceClass.getName().equals(service.service.getClassName())) {
        Log.e("isMyServiceRunning?",
            "true");

        return true;
      }
    }
    Log.e("isMyServiceRunning?",
        "false");
    return false;
  }

  /**
   * Refuses at once with a fixed text when ValidateAutomaticTime reports that automatic time is
   * off. Otherwise it queues the facebook sign-in.
   */
  public void onClickSignInFB(String cuacc, String orgcode, String password, String facebookId, MethodChannel.Result result) {
    //alert automatic time
    if(!ValidateAutomaticTime.checkAutomaticTime(this)){
      result.success("เครือข่ายไม่เสถียรกรุณาลองใหม่");
      return;
    }
    String orgType = "@";
    SignINDBFB(cuacc,orgcode,password,orgType,facebookId,result);
  }


  /**
   * Queues a SIGN_IN request using the facebook provider id and an empty contact id. The server
   * then returns the contact id and cuacc, which loopSigninFb stores. The orgcode sent is always
   * ".tinysme", whatever the argument says.
   */
  public void SignINDBFB(String cuacc,String orgcode,String password,String orgType, String facebookId, MethodChannel.Result result){
    if(reqSignup == true){
      result.success("ลองใหม่อีกครั้ง");
      return;
    }
    reqSignup=false;
    sHasPassword="0";
    if(password.length()>5){
      sHasPassword="1";
    }
    strQuest = _Global.getGID("request");
    ContentValues cv = new ContentValues();
    cv.put("s_function","SIGN_IN");
    sHasPassword="1";
    cv.put("s_cuacc",cuacc);
    cv.put("s_need_contact_id","1");
    cv.put("s_front_provider_name","facebook");
    cv.put("s_contact_id","");
    cv.put("s_front_provider_id",facebookId);
    cv.put("s_pwd",password);
    cv.put("s_orgcode",".tinysme");

    dbCsgCuacc dbCsgCuacc = new dbCsgCuacc(this);
    // Deleting any queued SIGN_IN row first leaves at most one sign-in waiting, so a reply can
    // only belong to the newest request.
    dbCsgCuacc.deleteByFunction("SIGN_IN");

    Bundle bundle = dbCsgCuacc.ReqData(strQuest,cv);
    dbCsgCuacc.close();
    // iResult 0 means only that the request was queued. Flutter gets an empty string and must poll
    // for the real outcome.
    if(bundle.getInt("iResult") == 0){
      result.success("");
    }else{

      //reset secure key wait

      iLastSecureKey=0;

      // Maps the queuing error to a message. A null result becomes a fixed retry text, "Can not
      // insert" and "Can not post" each get their own retry text, and any other text is passed
      // through as it is.
      String sResult = bundle.getString("sResult");
      if(sResult == null){
        sResult= "กรุณาลองใหม่อีกครั้ง2";
      }
      if(sResult.equalsIgnoreCase("Can not insert")){
        msgSignin="กรุณาลองใหม่อีกครั้ง";
      }else{
        if(sResult.equalsIgnoreCase("Can not post")){
          msgSignin="กรุณาลองใหม่อีกครั้ง1";
        }else{
          msgSignin = sResult;
        }
      }
      reqSignup=false;
      sSignInReq=false;

      // The match ignores case, so a result such as "Please Upload" also opens the update dialog
      // and replaces the message.
      if(sResult.toLowerCase().indexOf("upload") != -1){
        msgSignin="กรุณาอัพเดท Account";
        alertUpdateCsgAccount();
      }
      result.success(msgSignin);
    }


  }

  /**
   * Reads the reply stored under strQuest. A signed-in state is saved only when the first list
   * item has a non-empty secure_key and status "1". Every other outcome is turned into a message,
   * either a pending text to poll again or an error.
   */
  private void loopSignin(String contactIdParam, String orgcode, MethodChannel.Result result) {
    Bundle b = new Bundle();
    b.putString("s_quest_num", strQuest);
    b.putString("s_cuacc", "");
    b.putString("s_contact_id",contactIdParam);
    dbCuaccResult dbCuaccResult = new dbCuaccResult(mctx);
    Bundle bresult = dbCuaccResult.getDataFromQuestBundle(strQuest);
    dbCuaccResult.close();
    // A null bundle means no reply is stored under this request id. The flow is cleared and
    // "Server fail.(rn)" is answered.
    if(bresult == null) {
      msgSignin = "Server fail.(rn)";
      reqSignup=false;
      sSignInReq=false;
      result.success("Server fail.(rn)");
      return;
    }

    int iResult = bresult.getInt("iResult");
    if(iResult == 0) {
      String json_arr = bresult.getString("ja_list_data");
      if (json_arr == null) {
        reqSignup = false;
        sSignInReq = false;
        result.success(msgSignin);
      }else if(json_arr.equalsIgnoreCase("[]")) {
        reqSignup = false;
        sSignInReq = false;
        result.success(msgSignin);
      }else{
        try {
          JSONArray jr = new JSONArray(json_arr);
          // Only the first element of the list is read; any further items are ignored.
          JSONObject obj = jr.getJSONObject(0);

          String secure_key = obj.getString("secure_key");
          String status = obj.getString("status");
          String err_msg = obj.getString("err_msg");

          // A non-empty key with status "1" counts as success. Status "1" with an empty key falls
          // to the timed wait in the else branch below.
          if(secure_key.isEmpty() == false && status.equalsIgnoreCase("1") == true){
            msgSignin = "Sign in success.";
            String role_list = null;
            String hardwareNumber = "";
            String xsactSuffix = "";
            String xsactSuffix2 = null;
            // These reads stop at the first missing key. If role_list is absent, hardware_number
            // and xsact_suffix are never read and stay empty.
            try {
              role_list = obj.getString("role_list");
              hardwareNumber = obj.getString("hardware_number");
              xsactSuffix = obj.getString("xsact_suffix");
            } catch (JSONException e) {
              e.printStackTrace();
            }

            // datetime stays 0 when role_list is missing or the parse fails. Otherwise it is the
            // epoch milliseconds of _Global.CurrentDbDate(0,0,0) parsed with the ISO-like pattern;
            // the Calendar step gives back the same value.
            long datetime = 0;
            if(role_list == null){
              role_list="";
            }else{
              SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
              Date date;
              try {
                date = simpleDateFormat.parse(_Global.CurrentDbDate(0,0,0));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                datetime=calendar.getTime().getTime();
              } catch (ParseException e) {
                e.printStackTrace();
              }
            }

            // Saves the new session. The provider fields are cleared and
            // s_contact_id_gen_by_server is set to "0" because this is a contact-id sign-in, not a
            // facebook one.
            dbCookies dbCookies = new dbCookies(mctx);

            dbCookies.setString("s_contact_id",contactIdParam);
            dbCookies.setString("s_cuacc","");
            dbCookies.setString("s_orgcode",".tinysme");
            dbCookies.setString("s_user_role_role",role_list);
            dbCookies.setNumber("role_last_time_update",datetime);

            dbCookies.setString("cookie_signin_status","1");
            dbCookies.setString("secure_key", secure_key);
            dbCookies.setString("role_last_time_sync_role","");
            dbCookies.setString("role_last_time_sync_org","");

            dbCookies.setString("xsact_suffix",xsactSuffix);
            dbCookies.setString("s_contact_id_gen_by_server","0");
            dbCookies.setString("s_front_provider_name","");
            dbCookies.setString("s_front_provider_id","");
            dbCookies.setString("hardware_number",hardwareNumber);
            dbCookies.setString("s_has_password",sHasPassword);

            // xsact_suffix and hardware_number are written again just below from fresh reads.
            // These later values replace the ones set above.
            String hNumber = null;
            try {
              hNumber = obj.getString("hardware_number");
            } catch (JSONException e) {
              e.printStackTrace();
              hNumber="";
            }
            try {
              xsactSuffix2 = obj.getString("xsactsuffix");
            } catch (JSONException e) {
              e.printStackTrace();
            }
            dbCookies.setString("xsact_suffix",xsactSuffix2);
            dbCookies.setString("hardware_number",hNumber);
            dbCookies.close();
            // Once the cookies are saved, the document counters in AppConstants are set to -1 and
            // the download flag is cleared. sSignInReq then marks the sign-in as done.
            _gb.resetDocRuning(mctx, -1, false);
            AppConstants.DocPOSRuning = -1;
            AppConstants.DocBuyRuning = -1;
            AppConstants.isDownloadRunning = false;
            _u1.intForceSignInCount = 0;
            sSignInReq=true;

            Log.d("Signin","success");

            // The NewContact preference remembers, per contact id, that the old-data fetch was
            // queued. This way s_get_tx_old_data is requested once per contact on this device.
            SharedPreferences prefs = mctx.getSharedPreferences("NewContact", Context.MODE_PRIVATE);
            SharedPreferences.Editor editPrefs = prefs.edit();
            boolean boolNoContact = prefs.getBoolean(contactIdParam +"_new",false);
            if(boolNoContact == false){
              String strQuest2 = _Global.getGID("request");
              ContentValues cv2 = new ContentValues();
              cv2.put("s_function","s_get_tx_old_data");
              cv2.put("s_contact_id",contactIdParam);
              cv2.put("s_ref_by_list","SJ1");
              cv2.put("s_cuacc","");
              cv2.put("s_orgcode",".tinysme");
              cv2.put("s_gid",strQuest2);
              dbRequest dbRequest = new dbRequest(mctx);
              dbRequest.deleteByFunction("s_get_tx_old_data");
              Bundle b2 = dbRequest.ReqData(strQuest2,cv2);
              // The flag is written only when queuing worked. A failed queue answers a pending
              // text, and the next successful poll tries again.
              if(b2.getInt("iResult") == 0){
                editPrefs.putBoolean(contactIdParam +"_new",true);
                editPrefs.commit();
                msgSignin="success";
              }else{
                msgSignin="กรุณารอสักครู่";
              }
              dbRequest.close();
            }else {
              msgSignin = "success";
            }

            // Stores the signup profile under the signed-in contact id only on a full success,
            // meaning the old-data step is done or was queued.
            if(msgSignin.equalsIgnoreCase("success")){
              if(isSigninAndup){
                ContentValues cvParsing =new ContentValues();

                cvParsing.put("s_user_email",cvUserProfile.getAsString("s_user_email"));
                cvParsing.put("s_user_card_id_or_welfare_id",cvUserProfile.getAsString("s_user_card_id_or_welfare_id"));
                cvParsing.put("s_user_phone",cvUserProfile.getAsString("s_user_phone"));
                cvParsing.put("s_user_name",cvUserProfile.getAsString("s_user_name"));
                cvParsing.put("s_contact_id",cvUserProfile.getAsString("s_contact_id"));

                dbUserSetting dbUserSetting =new dbUserSetting(mctx);
                dbUserSetting.InsertUserProfile(contactIdParam,cvParsing);
                cvUserProfile =new ContentValues();
                dbUserSetting.close();
              }
            }
            isSigninAndup=false;

          }else{
            // A status other than "1" is a server refusal, and ConvertLng maps err_msg to a
            // message for the user.
            if(status.equalsIgnoreCase("1") == false){

              msgSignin = ConvertLng(err_msg);
              reqSignup = false;

            }else{

              // Status "1" with an empty key is given 3000 ms. For example, the first poll at t=0
              // stores the time, a poll at t=2500 answers a pending text, and a poll at t=3100
              // reports the empty key.
              if(iLastSecureKey==0){
                iLastSecureKey = System.currentTimeMillis();

                msgSignin="กรุณารอสักครู่";
              }else{
                if(System.currentTimeMillis() - iLastSecureKey > 3000){

                  msgSignin= "Secure key ว่าง";
                  reqSignup = false;
                }else{
                  msgSignin="กรุณารอสักครู่";
                }
              }

            }
          }


        } catch (JSONException e) {
          e.printStackTrace();

        }
        // When parsing throws, msgSignin keeps the value it had before this poll, and that value
        // is answered.
        result.success(msgSignin);
        reqSignup=false;
        isSigninAndup=false;

      }

    } else {
      // iResult -3 is treated as still pending. The fixed text is answered and no flag is changed,
      // so Flutter can poll again.
      if(iResult == -3){
        msgSignin="กรุณารอสักครู่";
        result.success("กรุณารอสักครู่");
        return;
      }

      // Cleans up the error text. For example, "Waiting-1" loses "-1", becomes "Waiting" and is
      // replaced by the same text as the -3 case. Text containing "not allow" opens the update
      // dialog.
      String msg = bresult.getString("sResult");
      if(msg != null && msg.isEmpty() == false ){
        msg=msg.replace("-1","");
        msg = msg.replace("lost pw call fail","");
        if(msg.equalsIgnoreCase("Waiting")){
          msg="กรุณารอสักครู่";
        }

        if(msg.toLowerCase().indexOf("not allow") != -1){
          alertUpdateCsgAccount();
          msg="กรุณาอัพเดท Account";
        }
        msgSignin = msg;
      }else{
        // An empty or missing error text ends the flow with "Retry." and clears both sign-in flags
        // and the signup state.
        msgSignin="Retry.";
        reqSignup=false;
        isSigninAndup=false;
        sSignInReq=false;
      }
      result.success(msgSignin);
    }
  }


  /**
   * Queues LOST_PW_CONTACT_ID for the given contact id with a blank orgcode. On failure
   * msgLostPassword is mapped with the same rules as sign-in, but the channel gets only false.
   */
  private void LostPassByDB(String tell, MethodChannel.Result result) {
    strQuest = _Global.getGID("request");
    ContentValues cv = new ContentValues();
    cv.put("s_function","LOST_PW_CONTACT_ID");
    cv.put("s_contact_id",tell);
    cv.put("s_orgcode","");
    dbCsgCuacc dbCsgCuacc = new dbCsgCuacc(this);

    dbCsgCuacc.deleteByFunction("LOST_PW_CONTACT_ID");

    Bundle bundle = dbCsgCuacc.ReqData(strQuest,cv);
    dbCsgCuacc.close();
    if(bundle.getInt("iResult") == 0){
      result.success(true);
    }else{
      String sResult = bundle.getString("sResult");
      if(sResult == null){
        sResult= "กรุณาลองใหม่อีกครั้ง2";
      }
      if(sResult.equalsIgnoreCase("Can not insert")){
        msgLostPassword="กรุณาลองใหม่อีกครั้ง";
      }else{
        if(sResult.equalsIgnoreCase("Can not post")){
          msgLostPassword="กรุณาลองใหม่อีกครั้ง1";
        }else{
          msgLostPassword = sResult;
        }
      }
      reqSignUp=false;
      result.success(false);
    }
  }

  /**
   * Static flag set true by a successful sign-in poll and false by sign-in failures and by several
   * other loop errors.
   */
  static boolean sSignInReq=false;
  /**
   * Polls the lost-password request under strQuest. The answer is the server message: err_msg on a
   * refusal, a fixed text on status "1", or "No data" / "[]" when the list is missing or empty.
   */
  private void getLoopLostPassByDB(String tell, MethodChannel.Result result) {
    Bundle b = new Bundle();
    b.putString("s_quest_num", strQuest);
    b.putString("s_contact_id", tell);
    dbCuaccResult dbCuaccResult = new dbCuaccResult(mctx);
    Bundle bresult = dbCuaccResult.getDataFromQuestBundle(strQuest);
    dbCuaccResult.close();
    if(bresult == null) {
      msgLostPassword = "Server fail.(rn)";
      reqSignUp=false;
      result.success("Server fail.(rn)");
      return;
    }
    int iResult = bresult.getInt("iResult");
    if(iResult == 0) {
      reqSignUp=false;
      String json_arr = bresult.getString("ja_list_data");
      if (json_arr == null) {
        msgLostPassword = "No data";
        result.success(msgLostPassword);
        return;
      }else if(json_arr.equalsIgnoreCase("[]")) {
        msgLostPassword = "[]";
        result.success(msgLostPassword);
        return;
      }
      try {
        JSONArray jr = new JSONArray(json_arr);
        JSONObject obj = jr.getJSONObject(0);

        String status = obj.getString("status");
        String err_msg = obj.getString("err_msg");

        if(status.equalsIgnoreCase("1") == true){
          AlertDialog.Builder alert = new AlertDialog.Builder(mctx);
          alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
              finish();
            }
          });

          alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
              if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                finish();
              }
              return true;
            }
          });
          // Status "1" means the server accepted the lost-password request, and this fixed text is
          // what gets answered.
          msgLostPassword="ลืมรหัสผ่านสำเร็จกรุณาตรวจสอบ E-mail ที่ได้ระบุในข้อมูลผู้ใช้งาน....";
          reqSignUp=false;
        }else{
          msgLostPassword=err_msg;
          reqSignUp=false;
        }

      } catch (JSONException e) {
        e.printStackTrace();
      }
      result.success(msgLostPassword);
    } else {
      // The -3 case writes msgSignin, not msgLostPassword, and answers the fixed text directly.
      if(iResult == -3){
        msgSignin="กรุณารอสักครู่";
        result.success("กรุณารอสักครู่");
        return;
      }

      String msg = bresult.getString("sResult");
      if(msg != null && msg.isEmpty() == false ){
        msg=msg.replace("-1","");
        msg = msg.replace("lost pw call fail","");
        if(msg.equalsIgnoreCase("Waiting")){
          msg="กรุณารอสักครู่";
        }
        msgLostPassword = msg;
      }else{
        msgLostPassword="Retry.";
        reqSignUp=false;
      }
      result.success(msgLostPassword);
    }
  }
  /**
   * Maps a server sign-in message to display text by lower-case substring search. Network-null
   * messages get a connection text, and the mismatch message gets an email/password text. Messages
   * that contain none of the listed tokens become a general communication-error text, while the
   * rest pass through as they are.
   */
  public String ConvertLng(String text){
    String strLowerSign = text.toLowerCase();



    if(strLowerSign.indexOf("nullconnection") != -1 || strLowerSign.indexOf("response null") != -1) {
      text = "กรูณาตรวจสอบสัญญาณ internet ของท่านแล้วลอง Signin ใหม่อีกครั้ง";
    }

    else {
      // The searched pattern holds a literal backslash before the apostrophe, so only server text
      // containing that backslash matches.
      if(strLowerSign.indexOf("email and password don\\'t matched.") != -1) {

        text = "Email หรือ password ไม่ถูกต้อง";



      }else{


        // Text containing "success", "email", "signing in.." or either Thai token is returned
        // unchanged, for example "Invalid email" stays as it is.
        if(strLowerSign.indexOf("signing in..") != -1 || strLowerSign.indexOf("success") !=-1
            || strLowerSign.indexOf("email") != -1 || strLowerSign.indexOf("ไม่ถูกต้อง") != -1
            || strLowerSign.indexOf("รหัส") != -1){}else{
          text = "การสื่อสารมีปัญหา กรุณากดอีกครั้ง";
        }

      }
    }
    return text;

  }


  static DecimalFormat dfRunning ;

  /**
   * Builds the next document number from the stored counter and the highest number already in the
   * local table. The form is docType + book + "/" + five or more digits + "-" + suffix + hardware
   * number. When the counter has never been fetched, it queues a fetch for every reference type
   * instead and answers that request's status.
   */
  public void getLastDocFromType(String docType, String contactId, MethodChannel.Result result) {
    String msg = "";
    if(isGetDoc == false) {
      dbCookies dbCookie = new dbCookies(this);

      String xstactSuffix = _Global.getXSactSuffix();
      String xsactBook = dbCookie.getXSactBook("");
      String hardwareNumber = _Global.getHardwareNumber();

      // Defaults fill the suffix: hardware "--" becomes "1", and a suffix of "XSAC" or empty
      // becomes "0001". For example, an empty suffix with hardware "2" gives "00012".
      if (hardwareNumber.equalsIgnoreCase("--")) hardwareNumber = "1";
      if (xstactSuffix.equalsIgnoreCase("XSAC")) xstactSuffix = "0001";
      if (xstactSuffix.isEmpty()) xstactSuffix = "0001";
      xstactSuffix = xstactSuffix + hardwareNumber;

      String prefix = docType + xsactBook + "/";
      int maximumXsact, Running ;

      maximumXsact = getRunningFromDB(docType, prefix, xstactSuffix);

      Running = 0;

      SharedPreferences prefs = getSharedPreferences("DocRuning", Context.MODE_PRIVATE);
      // Finds the preference key of the counter for docType. If several entries match, the last
      // match wins.
      int iRefTypeCount = _gb.sRefTypes.length;
      String strRun = "";
      for (int i = 0; i < iRefTypeCount; i++) {
        if (_gb.sRefTypes[i].equalsIgnoreCase(docType)) {
          strRun = _gb.sRunning[i];
        }
      }

      // -1 means the counter was never stored. For example, with types SJ1 and SJP, book "B" and
      // suffix "00011", the prefix list sent is "SJ1B/00011,SJPB/00011".
      if (prefs.getInt(strRun, -1) == -1) {
        for (int i = 0; i < _gb.sRefTypes.length; i++) {
          String sRefType = _gb.sRefTypes[i];
          if (i == 0) msg = sRefType + xsactBook + "/" + xstactSuffix;
          else msg = msg + "," + sRefType + xsactBook + "/" + xstactSuffix;
        }
        requestRunning(msg, xstactSuffix, contactId, result);
        return;
      } else {
        // Uses the stored counter plus one, or the local maximum if that is higher, and lifts
        // anything in 0..99999 to 100001. For example, a stored 100004 with a local maximum of
        // 100003 gives "SJ1B/100005-00011", while a stored 3 gives 100001.
        Running = prefs.getInt(strRun, -1) + 1;
        if (maximumXsact > Running) Running = maximumXsact;
        if ((Running >= 0 && Running < 100000)) Running = 100001;
        String strRunning = dfRunning.format(Running);
        msg = docType + xsactBook + "/" + strRunning + "-" + xstactSuffix;
      }
    }

    result.success(msg);
  }

  /**
   * Queues s_get_last_doc_number_by_contact_id for the comma list of prefixes, under a fresh
   * strQuestForRunning. The answer is "running" when it was queued and "req fail" otherwise.
   */
  public void requestRunning(String ref, String xsactSuffix, String contactId, MethodChannel.Result result) {

    strQuestForRunning = _Global.getGID("request");

    JSONObject joSendData = new JSONObject();
    try {

      joSendData.put("s_contact_id", contactId);

    } catch (JSONException e) {
    }

    dbCookies dbCookies = new dbCookies(mctx);
    String cuacc = dbCookies.getString("s_cuacc","");
    dbCookies.close();
    ContentValues cv = new ContentValues();
    cv.put("s_function","s_get_last_doc_number_by_contact_id");
    cv.put("s_prefix",ref);
    cv.put("s_xsact_suffix",xsactSuffix);
    cv.put("s_contact_id",contactId);
    cv.put("s_cuacc",cuacc);
    cv.put("s_orgcode",".tinysme");
    dbRequest dbRequest = new dbRequest(mctx);
    // Removes earlier queued fetches of this function so that only the newest one waits for a
    // reply.
    dbRequest.deleteByFunction("s_get_last_doc_number_by_contact_id");
    Bundle b = dbRequest.ReqData(strQuestForRunning,cv);
    if(b.getInt("iResult") == 0){
      result.success("running");
    }else{
      result.success("req fail");
    }
    dbRequest.close();

  }

  /**
   * Reads the highest stored running number for a prefix and suffix from the table that belongs to
   * the type: SJP, SJR or SJ1. Any other type gives 0.
   */
  public int getRunningFromDB(String type, String prefix,String suffix) {
    int runningFromDB = 0;
    switch (type){
      case "SJP":
        dbHomeExpense dbHomeExpense =new dbHomeExpense(mctx);
        runningFromDB = dbHomeExpense.getXsactRunning(prefix,suffix);
        break;
      case "SJR":
        dbHomeIncome dbHomeIncome =new dbHomeIncome(mctx);
        runningFromDB = dbHomeIncome.getXsactRunning(prefix,suffix);
        break;
      case "SJ1":
        dbHomeAccount dbHomeAccount =new dbHomeAccount(mctx);
        runningFromDB = dbHomeAccount.getXsactRunning(prefix,suffix);
        break;
    }

    return runningFromDB;
  }


  /**
   * Reads the running-number reply under strQuestForRunning. It first zeroes every stored counter
   * and then lets RequestRunningFromDB write the values from the first item's
   * _plain_app_upload_field.
   */
  private void loopRunning(String contactId, MethodChannel.Result result) {
    dbCookies cookies = new dbCookies(mctx);
    String key = cookies.getString("secure_key", "");
    String cuacc = cookies.getString("s_cuacc", "");
    Bundle b = new Bundle();
    b.putString("s_quest_num", strQuestForRunning);
    b.putString("s_cuacc", cuacc);
    b.putString("s_contact_id", contactId);
    dbRequestResult dbRequestResult = new dbRequestResult(mctx);
    Bundle bresult = dbRequestResult.getDataFromQuestBundle(strQuestForRunning);
    dbRequestResult.close();
    if(bresult == null) {
      msgSignin = "Server fail.(rn)";
      reqSignup=false;
      sSignInReq=false;
      result.success("Server fail.(rn)");
      return;
    }

    int iResult = bresult.getInt("iResult");
    if(iResult == 0) {
      String json_arr = bresult.getString("ja_list_data");
      if (json_arr == null) {
        reqSignup=false;
        sSignInReq=false;
        result.success(msgSignin);
        return;
      }else if(json_arr.equalsIgnoreCase("[]")) {
        reqSignup=false;
        sSignInReq=false;
        result.success(msgSignin);
        return;
      }

      //reset running
      SharedPreferences prefs = mctx.getSharedPreferences("DocRuning", Context.MODE_PRIVATE);
      SharedPreferences.Editor edit = prefs.edit();
      // Every counter is set to 0 before parsing. If setRunning writes nothing for a type, the
      // next getLastDocFromType reads 0, adds 1 and lifts the result to 100001 unless the local
      // table holds more.
      for(String value : _gb.sRunning){
        edit.putInt(value,0);
      }
      edit.commit();

      try {
        JSONArray jr = new JSONArray(json_arr);
        JSONObject obj = jr.getJSONObject(0);

        // This length check is always true here, because an empty list has already returned above.
        if(jr.length() > 0){
          RequestRunningFromDB runningFromDB = new RequestRunningFromDB();
          String _plain_app_upload_field = obj.getString("_plain_app_upload_field");

          JSONObject jo = new JSONObject(_plain_app_upload_field);
          runningFromDB.setRunning(jo,mctx);

        }

        reqSignup=false;

        result.success("success");
      } catch (JSONException e) {
        result.success("success");
        e.printStackTrace();
      }

    } else {
      if(iResult == -3){
        msgSignin="กรุณารอสักครู่";
        result.success("กรุณารอสักครู่");
        return;
      }

      String msg = bresult.getString("sResult");
      if(msg != null && msg.isEmpty() == false ){
        msg=msg.replace("-1","");
        msg = msg.replace("lost pw call fail","");
        if(msg.equalsIgnoreCase("Waiting")){
          msg="กรุณารอสักครู่";
        }

        if(msg.toLowerCase().indexOf("not allow") != -1){
          alertUpdateCsgAccount();
          msg="กรุณาอัพเดท Account";
        }
        msgSignin = msg;
      }else{
        msgSignin="Retry.";
        reqSignup=false;
        sSignInReq=false;
      }
      result.success(msgSignin);
    }
  }




  /**
   * Shows a non-cancelable dialog. OK opens the store page and closes this activity, and the back
   * key or a cancel also closes it.
   */
  private void alertUpdateCsgAccount(){

    AlertDialog.Builder builder = new AlertDialog.Builder(this,android.R.style.Theme_Material_Light_Dialog_Alert);
    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        InstallCSGAccountFromPlayStore();
        finish();
      }
    });

    // The listener answers true for every key, so while the dialog is up all keys are consumed and
    // only back does anything.
    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          dialog.dismiss();
          finish();
        }
        return true;
      }
    });

    builder.setTitle(R.string.app_name);
    builder.setIcon(R.drawable.csgaccount);
    builder.setMessage("กรุณาอัพเดท Crystal Connect");
    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        finish();
      }
    });

    AlertDialog summaryDialog = builder.create();
    summaryDialog.setCancelable(false);
    summaryDialog.show();
  }
  /**
   * Opens the store listing through a market: URI. Android picks the app that handles it.
   */
  private void InstallCSGAccountFromPlayStore() {
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
        ("market://details?id=com.solverex.csgaccount")));
  }

  /**
   * Scans the providers of installed packages for one exact authority, ignoring case and
   * surrounding spaces, and stops at the first match. When nothing is found and isAlertInstall is
   * true, it shows an install dialog that closes this activity however it is left.
   */
  private boolean checkCSGAccount(boolean isAlertInstall){
    boolean isFound = false;
    List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
    for (PackageInfo packageInfo : packages) {
      ProviderInfo[] providers = packageInfo.providers;
      if (providers != null) {
        for (ProviderInfo provider : providers) {
          String strAuthority = provider.authority;
          if (strAuthority != null && strAuthority.trim().equalsIgnoreCase("com.solverex.csgaccount.contentprovider")) {
            isFound = true;
            break;
          }
        }
        if(isFound) break;
      }
    }
    if(isFound == false && isAlertInstall){
      AlertDialog.Builder builder = new AlertDialog.Builder(this,android.R.style.Theme_Material_Light_Dialog_Alert);
      builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          InstallCSGAccountFromPlayStore();
          finish();
        }
      });

      builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            finish();
          }
          return true;
        }
      });
      builder.setTitle(R.string.app_name);
      builder.setIcon(R.drawable.csgaccount);
      builder.setMessage("กรุณาติดตั้ง Crystal Connect");
      builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          dialog.dismiss();
          finish();
        }
      });

      AlertDialog summaryDialog = builder.create();
      summaryDialog.setCancelable(false);
      summaryDialog.show();
    }
    return isFound;
  }

  /**
   * Queues update_password under strQuest. On a successful queue, the s_has_password cookie is set
   * to "1" right away, before any reply arrives. On failure it maps the error the same way the
   * sign-in requests do.
   */
  public void UpdatePassword(String contactId, String password, MethodChannel.Result result) {
    strQuest = _Global.getGID("request");
    ContentValues cv = new ContentValues();
    cv.put("s_function","update_password");
    cv.put("s_cuacc","");
    cv.put("s_contact_id",contactId);
    cv.put("s_pwd",password);
    cv.put("s_orgcode",".tinysme");

    dbCsgCuacc dbCsgCuacc = new dbCsgCuacc(this);

    dbCsgCuacc.deleteByFunction("update_password");

    Bundle bundle = dbCsgCuacc.ReqData(strQuest,cv);
    dbCsgCuacc.close();
    if(bundle.getInt("iResult") == 0){
      dbCookies dbCookies = new dbCookies(this);
      dbCookies.setString("s_has_password","1");
      result.success("");
    }else{
      String sResult = bundle.getString("sResult");
      if(sResult == null){
        sResult= "กรุณาลองใหม่อีกครั้ง2";
      }
      if(sResult.equalsIgnoreCase("Can not insert")){
        msgSignin="กรุณาลองใหม่อีกครั้ง";
      }else{
        if(sResult.equalsIgnoreCase("Can not post")){
          msgSignin="กรุณาลองใหม่อีกครั้ง1";
        }else{
          msgSignin = sResult;
        }
      }
      reqSignup=false;
      sSignInReq=false;

      if(sResult.toLowerCase().indexOf("upload") != -1){
        msgSignin="กรุณาอัพเดท Account";
        alertUpdateCsgAccount();
      }
      result.success(msgSignin);
    }

  }

  //ask permission

  private void askAllForPermission() {
    // Requested together with code 1. The system shows its dialog only for permissions that are
    // not granted yet.
    String[] permission = {
        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.READ_CONTACTS,
        android.Manifest.permission.BLUETOOTH,
        android.Manifest.permission.BLUETOOTH_ADMIN,
        android.Manifest.permission.ACCESS_WIFI_STATE,
        android.Manifest.permission.ACCESS_NETWORK_STATE
    };
    if (!hasPermissions(this, permission)) {
      ActivityCompat.requestPermissions(this, permission, 1);

    }
  }
  /**
   * Returns true if every permission is granted. It also returns true on versions before Android 6
   * and when the context or the list is null, because those cases skip the check.
   */
  public static boolean hasPermissions(Context context, String... permissions) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
      for (String permission : permissions) {
        if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
          return false;
        }
      }
    }
    return true;
  }
  /**
   * Reads the facebook sign-in reply under strQuest. On success it stores the contact id and cuacc
   * the server returned. If the server generated the contact id, the answer becomes "is_gen," plus
   * that id.
   */
  private void loopSigninFb(String facebookId,String cuacc, String orgcode, MethodChannel.Result result) {
    Bundle b = new Bundle();
    b.putString("s_cuacc", cuacc);
    b.putString("s_contact_id","");
    b.putString("s_quest_num", strQuest);
    dbCuaccResult dbCuaccResult = new dbCuaccResult(mctx);
    Bundle bresult = dbCuaccResult.getDataFromQuestBundle(strQuest);
    dbCuaccResult.close();
    if(bresult == null) {
      msgSignin = "Server fail.(rn)";
      reqSignup=false;
      sSignInReq=false;
      result.success("Server fail.(rn)");
      return;
    }

    int iResult = bresult.getInt("iResult");
    if(iResult == 0) {
      String json_arr = bresult.getString("ja_list_data");
      if (json_arr == null) {


        reqSignup=false;
        sSignInReq=false;
        result.success(msgSignin);
        return;
      }else if(json_arr.equalsIgnoreCase("[]")) {
        reqSignup=false;
        sSignInReq=false;
        result.success(msgSignin);

        return;
      }

      try {
        JSONArray jr = new JSONArray(json_arr);
        JSONObject obj = jr.getJSONObject(0);

        String secure_key = obj.getString("secure_key");
        // getString throws when a key is absent, so a reply missing any of these five keys skips
        // everything below. The message from the previous step is then answered.
        String s_contact_id_gen_by_server = obj.getString("s_contact_id_gen_by_server");
        String resultContactId = obj.getString("s_contact_id");
        String resultCuacc = obj.getString("s_cuacc");
        String err_msg = obj.getString("err_msg");

        if(s_contact_id_gen_by_server == null){
          s_contact_id_gen_by_server="";
        }

        String status = obj.getString("status");


        if(secure_key.isEmpty() == false && status.equalsIgnoreCase("1") == true){
          msgSignin = "Sign in success.";
          String role_list = null;
          String hardwareNumber = "";
          String xsactSuffix = "";
          String xsactSuffix2 = null;
          try {
            role_list = obj.getString("role_list");
            hardwareNumber = obj.getString("hardware_number");
            xsactSuffix = obj.getString("xsact_suffix");
          } catch (JSONException e) {
            e.printStackTrace();
          }

          long datetime = 0;
          if(role_list == null){

            role_list="";
          }else{
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            Date date;
            try {
              date = simpleDateFormat.parse(_Global.CurrentDbDate(0,0,0));
              Calendar calendar = Calendar.getInstance();
              calendar.setTime(date);
              datetime=calendar.getTime().getTime();
            } catch (ParseException e) {
              e.printStackTrace();
            }
          }

          dbCookies dbCookies = new dbCookies(mctx);

          // Unlike loopSignin, cuacc and contact id come from the reply, and the facebook id is
          // kept as the provider id.
          dbCookies.setString("s_cuacc",resultCuacc);
          dbCookies.setString("s_contact_id",resultContactId);
          dbCookies.setString("s_orgcode",".tinysme");
          dbCookies.setString("s_front_provider_id",facebookId);
          dbCookies.setString("s_user_role_role",role_list);
          dbCookies.setNumber("role_last_time_update",datetime);

          dbCookies.setString("cookie_signin_status","1");
          dbCookies.setString("secure_key", secure_key);
          dbCookies.setString("role_last_time_sync_role","");
          dbCookies.setString("role_last_time_sync_org","");
          dbCookies.setString("s_contact_id_gen_by_server",s_contact_id_gen_by_server);
          dbCookies.setString("xsact_suffix",xsactSuffix);

          dbCookies.setString("hardware_number",hardwareNumber);
          dbCookies.setString("s_has_password",sHasPassword);
          String hNumber = null;
          try {
            hNumber = obj.getString("hardware_number");
          } catch (JSONException e) {
            e.printStackTrace();
            hNumber="";
          }
          try {
            xsactSuffix2 = obj.getString("xsactsuffix");
          } catch (JSONException e) {
            e.printStackTrace();
          }
          dbCookies.setString("xsact_suffix",xsactSuffix2);
          dbCookies.setString("hardware_number",hNumber);
          dbCookies.close();
          _gb.resetDocRuning(mctx, -1, false);
          AppConstants.DocPOSRuning = -1;
          AppConstants.DocBuyRuning = -1;
          AppConstants.isDownloadRunning = false;
          _u1.intForceSignInCount = 0;
          sSignInReq=true;
          Log.d("Signin","success");
          SharedPreferences prefs = mctx.getSharedPreferences("NewContact", Context.MODE_PRIVATE);
          SharedPreferences.Editor editPrefs = prefs.edit();
          // The flag is keyed by cuacc here (the email passed from Flutter), while loopSignin keys
          // it by contact id.
          boolean boolNoContact = prefs.getBoolean(cuacc +"_new",false);

          // The old-data fetch runs only for a contact id that the server did not generate and
          // that has not been fetched before on this device. This one is queued through
          // dbRequestQ.
          if(boolNoContact == false && s_contact_id_gen_by_server.equalsIgnoreCase("0")){
            String strQuest2 = _Global.getGID("request");
            ContentValues cv2 = new ContentValues();
            cv2.put("s_function","s_get_tx_old_data");
            cv2.put("s_cuacc","");
            cv2.put("s_contact_id",cuacc);
            cv2.put("s_ref_by_list","SJ1");
            cv2.put("s_orgcode",".tinysme");
            cv2.put("s_gid",strQuest2);
            dbRequestQ dbRequestQ = new dbRequestQ(mctx);
            dbRequestQ.deleteByFunction("s_get_tx_old_data");
            Bundle b2 = dbRequestQ.ReqData(strQuest2,cv2);
            if(b2.getInt("iResult") == 0){
              editPrefs.putBoolean(cuacc +"_new",true);
              editPrefs.commit();
              msgSignin="success";
            }else{
              msgSignin="กรุณารอสักครู่";
            }
            dbRequestQ.close();
          }else {
            msgSignin = "success";
          }



        }else{
          if(status.equalsIgnoreCase("1") == false){

            msgSignin = ConvertLng(err_msg);
            reqSignup = false;

          }else{

            if(iLastSecureKey==0){
              iLastSecureKey = System.currentTimeMillis();

              msgSignin="กรุณารอสักครู่";
            }else{
              if(System.currentTimeMillis() - iLastSecureKey > 3000){

                msgSignin= "Secure key ว่าง";
                reqSignup = false;
              }else{
                msgSignin="กรุณารอสักครู่";
              }
            }

          }
        }

        // This check comes after the success and failure handling, so a generated contact id
        // overrides any message. For example, a contact id "C77" answers "is_gen,C77".
        if(s_contact_id_gen_by_server.equalsIgnoreCase("1")){
          msgSignin="is_gen,"+resultContactId;
        }

      } catch (JSONException e) {
        e.printStackTrace();

      }
      result.success(msgSignin);
      reqSignup=false;

    } else {
      if(iResult == -3){
        msgSignin="กรุณารอสักครู่";
        result.success("กรุณารอสักครู่");
        return;
      }

      String msg = bresult.getString("sResult");
      if(msg != null && msg.isEmpty() == false ){
        msg=msg.replace("-1","");
        msg = msg.replace("lost pw call fail","");
        if(msg.equalsIgnoreCase("Waiting")){
          msg="กรุณารอสักครู่";
        }

        if(msg.toLowerCase().indexOf("not allow") != -1){
          alertUpdateCsgAccount();
          msg="กรุณาอัพเดท Account";
        }
        msgSignin = msg;
      }else{
        msgSignin="Retry.";
        reqSignup=false;
        sSignInReq=false;
      }
      result.success(msgSignin);
    }
  }


  /**
   * Queues update_contact_id under strQuest. The new id is sent both as s_new_contact_id and as
   * s_contact_id, along with the facebook provider id. Its refusal and error mapping match
   * SignINDB.
   */
  public void UpdateContactID(String cuacc, String oldContactId, String newContactId, String facebookId, MethodChannel.Result result) {
    if(reqSignup == true){
      result.success("ลองใหม่อีกครั้ง");
      return;
    }
    reqSignup = false;
    strQuest = _Global.getGID("request");
    ContentValues cv = new ContentValues();
    cv.put("s_function","update_contact_id");
    cv.put("s_cuacc",cuacc);
    cv.put("s_old_contact_id",oldContactId);
    cv.put("s_new_contact_id",newContactId);
    cv.put("s_contact_id",newContactId);
    cv.put("s_front_provider_name","facebook");
    cv.put("s_orgcode",".tinysme");
    cv.put("s_front_provider_id",facebookId);

    dbCsgCuacc dbCsgCuacc = new dbCsgCuacc(this);
    dbCsgCuacc.deleteByFunction("update_contact_id");

    Bundle bundle = dbCsgCuacc.ReqData(strQuest,cv);
    dbCsgCuacc.close();
    if(bundle.getInt("iResult") == 0){
      result.success("");
    }else{

      //reset secure key wait

      iLastSecureKey=0;

      String sResult = bundle.getString("sResult");
      if(sResult == null){
        sResult= "กรุณาลองใหม่อีกครั้ง2";
      }
      if(sResult.equalsIgnoreCase("Can not insert")){
        msgSignin="กรุณาลองใหม่อีกครั้ง";
      }else{
        if(sResult.equalsIgnoreCase("Can not post")){
          msgSignin="กรุณาลองใหม่อีกครั้ง1";
        }else{
          msgSignin = sResult;
        }
      }
      reqSignup=false;
      sSignInReq=false;

      if(sResult.toLowerCase().indexOf("upload") != -1){
        msgSignin="กรุณาอัพเดท Account";
        alertUpdateCsgAccount();
      }
      result.success(msgSignin);
    }

  }

  /**
   * Reads the contact-update reply under strQuest. On success the cookie contact id is switched to
   * the one returned, and the profile is rewritten with the new id.
   */
  private void loopUpdateContactID(String contactId, String email, String name, MethodChannel.Result result) {
    Bundle b = new Bundle();
    b.putString("s_cuacc", "");
    b.putString("s_contact_id",contactId);
    b.putString("s_quest_num", strQuest);
    dbCuaccResult dbCuaccResult = new dbCuaccResult(mctx);
    Bundle bresult = dbCuaccResult.getDataFromQuestBundle(strQuest);
    dbCuaccResult.close();
    if(bresult == null) {
      msgSignin = "Server fail.(rn)";
      reqSignup=false;
      sSignInReq=false;
      result.success("Server fail.(rn)");
      return;
    }

    int iResult = bresult.getInt("iResult");
    if(iResult == 0) {
      String json_arr = bresult.getString("ja_list_data");
      if (json_arr == null) {
        reqSignup=false;
        sSignInReq=false;
        result.success(msgSignin);
        return;
      }else if(json_arr.equalsIgnoreCase("[]")) {
        reqSignup=false;
        sSignInReq=false;
        result.success(msgSignin);

        return;
      }

      try {
        JSONArray jr = new JSONArray(json_arr);
        JSONObject obj = jr.getJSONObject(0);

        String newContactID = obj.getString("s_contact_id");
        String errMsg = obj.getString("err_msg");

        // An empty err_msg or "success" counts as success; any other err_msg is answered as the
        // message.
        if(errMsg.equalsIgnoreCase("") || errMsg.equalsIgnoreCase("success")){
          msgSignin ="success";
          dbCookies dbCookies = new dbCookies(this);
          dbCookies.setString("s_contact_id",newContactID);
          dbCookies.setString("s_contact_id_gen_by_server","0");
          dbCookies.close();

          ContentValues cv = new ContentValues();
          cv.put("s_user_email",email );
          cv.put("s_user_name", name);
          cv.put("s_contact_id",newContactID);

          dbUserSetting dbUserSetting =new dbUserSetting(mctx);
          // The profile row is addressed by the old contact id, and the new id is stored inside
          // it.
          dbUserSetting.InsertUserProfile(contactId,cv);
          dbUserSetting.close();


        }else{
          msgSignin=errMsg;
        }

      } catch (JSONException e) {
        e.printStackTrace();

      }
      result.success(msgSignin);
      reqSignup=false;

    } else {
      if(iResult == -3){
        msgSignin="กรุณารอสักครู่";
        result.success("กรุณารอสักครู่");
        return;
      }

      String msg = bresult.getString("sResult");
      if(msg != null && msg.isEmpty() == false ){
        msg=msg.replace("-1","");
        msg = msg.replace("lost pw call fail","");
        if(msg.equalsIgnoreCase("Waiting")){
          msg="กรุณารอสักครู่";
        }

        if(msg.toLowerCase().indexOf("not allow") != -1){
          alertUpdateCsgAccount();
          msg="กรุณาอัพเดท Account";
        }
        msgSignin = msg;
      }else{
        msgSignin="Retry.";
        reqSignup=false;
        sSignInReq=false;
      }
      result.success(msgSignin);
    }
  }

  /**
   * Queues a password sign-in for contactId after the automatic-time check. The orgcode argument
   * is not forwarded, because SignINDB always sends ".tinysme".
   */
  public void onClickSignIn(String contactId, String orgcode, String password, MethodChannel.Result result) {
    //alert automatic time
    if(!ValidateAutomaticTime.checkAutomaticTime(this)){
      result.success("เครือข่ายไม่เสถียรกรุณาลองใหม่");
      return;
    }

    // An empty contact id only sets msgSignin and answers it. Nothing is queued.
    if(contactId.equalsIgnoreCase("")){
      msgSignin ="กรุณาใส่ Contact ID";
      result.success(msgSignin);
    }else {
      boolCallingWs = true;
      intErrorMgs=101;

      msgSignin="Signing in...";
      String orgType = "@";
      SignINDB(contactId,orgcode,password,orgType,result);

    }

  }

  /**
   * Queues a SIGN_IN request with the contact id and password under a fresh strQuest. An empty
   * answer means it was queued; otherwise the error text is answered.
   */
  public void SignINDB(String contactId,String orgcode,String password,String orgType,MethodChannel.Result result){
    if(reqSignup == true){
      result.success("ลองใหม่อีกครั้ง");
      return;
    }
    reqSignup=false;
    sHasPassword="0";
    // Length decides the flag. For example, "abc123" (6 characters) gives "1" and "abc12" gives
    // "0".
    if(password.length()>5){
      sHasPassword="1";
    }
    strQuest = _Global.getGID("request");
    ContentValues cv = new ContentValues();
    cv.put("s_function","SIGN_IN");
    cv.put("s_cuacc","");
    cv.put("s_contact_id",contactId);
    cv.put("s_pwd",password);
    cv.put("s_orgcode",".tinysme");

    dbCsgCuacc dbCsgCuacc = new dbCsgCuacc(this);

    dbCsgCuacc.deleteByFunction("SIGN_IN");

    Bundle bundle = dbCsgCuacc.ReqData(strQuest,cv);
    dbCsgCuacc.close();
    if(bundle.getInt("iResult") == 0){
      result.success("");
    }else{

      //reset secure key wait
      iLastSecureKey=0;
      String sResult = bundle.getString("sResult");
      if(sResult == null){
        sResult= "กรุณาลองใหม่อีกครั้ง2";
      }
      if(sResult.equalsIgnoreCase("Can not insert")){
        msgSignin="กรุณาลองใหม่อีกครั้ง";
      }else{
        if(sResult.equalsIgnoreCase("Can not post")){
          msgSignin="กรุณาลองใหม่อีกครั้ง1";
        }else{
          msgSignin = sResult;
        }
      }
      reqSignup=false;
      sSignInReq=false;

      if(sResult.toLowerCase().indexOf("upload") != -1){
        msgSignin="กรุณาอัพเดท Account";
        alertUpdateCsgAccount();
      }
      result.success(msgSignin);
    }


  }

  /**
   * Signup-and-sign-in variant: it adds the function, cuacc and orgcode keys to the caller's
   * profile values and queues them as one SIGN_IN. sHasPassword is always "1" here.
   */
  public void onClickSignIn(ContentValues cv2, MethodChannel.Result result) {
    //alert automatic time
    if(!ValidateAutomaticTime.checkAutomaticTime(this)){
      result.success("เครือข่ายไม่เสถียรกรุณาลองใหม่");
      return;
    }

    if(reqSignup == true){
      result.success("ลองใหม่อีกครั้ง");
      return;
    }
    reqSignup=false;
    sHasPassword="1";
    strQuest = _Global.getGID("request");

    cv2.put("s_function","SIGN_IN");
    cv2.put("s_cuacc","");
    cv2.put("s_orgcode",".tinysme");

    dbCsgCuacc dbCsgCuacc = new dbCsgCuacc(this);

    dbCsgCuacc.deleteByFunction("SIGN_IN");

    Bundle bundle = dbCsgCuacc.ReqData(strQuest,cv2);
    dbCsgCuacc.close();
    if(bundle.getInt("iResult") == 0){
      result.success("");
    }else{

      //reset secure key wait
      iLastSecureKey=0;
      String sResult = bundle.getString("sResult");
      if(sResult == null){
        sResult= "กรุณาลองใหม่อีกครั้ง2";
      }
      if(sResult.equalsIgnoreCase("Can not insert")){
        msgSignin="กรุณาลองใหม่อีกครั้ง";
      }else{
        if(sResult.equalsIgnoreCase("Can not post")){
          msgSignin="กรุณาลองใหม่อีกครั้ง1";
        }else{
          msgSignin = sResult;
        }
      }
      reqSignup=false;
      sSignInReq=false;

      if(sResult.toLowerCase().indexOf("upload") != -1){
        msgSignin="กรุณาอัพเดท Account";
        alertUpdateCsgAccount();
      }
      result.success(msgSignin);
    }


  }

  /**
   * Queues s_get_user_by_contact_id under a fresh strQuestForReq. The contact id is sent both as a
   * column and inside the JSON text of s_jo_data, for example {"s_contact_id":"C77"}.
   */
  public void requestUserProfile(String contactId, MethodChannel.Result result) {

    strQuestForReq = _Global.getGID("request");

    JSONObject joSendData = new JSONObject();
    try {

      joSendData.put("s_contact_id", contactId);


    } catch (JSONException e) {
    }

    dbCookies dbCookies = new dbCookies(mctx);
    String cuacc = dbCookies.getString("s_cuacc","");
    dbCookies.close();
    String strData = joSendData.toString();
    ContentValues cv = new ContentValues();
    cv.put("s_function","s_get_user_by_contact_id");
    cv.put("s_contact_id",contactId);
    cv.put("s_jo_data",strData);
    cv.put("s_cuacc",cuacc);
    cv.put("s_orgcode",".tinysme");
    dbRequest dbRequest = new dbRequest(mctx);
    dbRequest.deleteByFunction("s_get_user_by_contact_id");
    Bundle b = dbRequest.ReqData(strQuestForReq,cv);
    if(b.getInt("iResult") == 0){
      result.success("ok");
    }else{
      result.success("req fail");
    }
    dbRequest.close();

  }

  /**
   * Reads the profile reply under strQuestForReq and saves the first item's
   * _plain_app_upload_field into the user-setting table. An empty or missing list answers a fixed
   * no-data text.
   */
  private void loopProfile(String contactId, MethodChannel.Result result) {
    dbCookies cookies = new dbCookies(mctx);
    String key = cookies.getString("secure_key", "");
    String cuacc = cookies.getString("s_cuacc", "");
    Bundle b = new Bundle();
    b.putString("s_quest_num", strQuestForReq);
    b.putString("s_cuacc", cuacc);
    b.putString("s_contact_id", contactId);
    dbRequestResult dbRequestResult = new dbRequestResult(mctx);
    Bundle bresult = dbRequestResult.getDataFromQuestBundle(strQuestForReq);
    dbRequestResult.close();
    if(bresult == null) {
      msgSignin = "Server fail.(rn)";
      reqSignup=false;
      sSignInReq=false;
      result.success("Server fail.(rn)");
      return;
    }

    int iResult = bresult.getInt("iResult");
    if(iResult == 0) {
      String json_arr = bresult.getString("ja_list_data");
      if (json_arr == null) {
        msgSignin = "ไม่มีข้อมูล";
        reqSignup=false;
        sSignInReq=false;
        result.success("ไม่มีข้อมูล");
        return;
      }else if(json_arr.equalsIgnoreCase("[]")) {
        msgSignin = "ไม่มีข้อมูล";
        reqSignup=false;
        sSignInReq=false;
        result.success("ไม่มีข้อมูล");
        return;
      }
      try {
        JSONArray jr = new JSONArray(json_arr);
        JSONObject obj = jr.getJSONObject(0);

        if(jr.length() > 0){
          dbUserSetting dbUserSetting =new dbUserSetting(mctx);

          // The field is parsed and reserialized, so only valid JSON object text reaches
          // MyServiceSaveToDb; any other text throws and goes to the catch below.
          String jsonCol =obj.get("_plain_app_upload_field").toString();

          JSONObject joField = new JSONObject (jsonCol);
          bresult.putString("_plain_app_upload_field",joField.toString());
          bresult.putString("s_common_tabname",dbUserSetting.strCommonTableName);
          dbUserSetting.MyServiceSaveToDb(bresult);

        }

        reqSignup=false;

        result.success("success");
      } catch (JSONException e) {
        // A parse failure still answers "success", even though nothing was saved.
        result.success("success");
        e.printStackTrace();
      }
    } else {
      if(iResult == -3){
        msgSignin="กรุณารอสักครู่";
        result.success("กรุณารอสักครู่");
        return;
      }

      String msg = bresult.getString("sResult");
      if(msg != null && msg.isEmpty() == false ){
        msg=msg.replace("-1","");
        msg = msg.replace("lost pw call fail","");
        if(msg.equalsIgnoreCase("Waiting")){
          msg="กรุณารอสักครู่";
        }

        if(msg.toLowerCase().indexOf("not allow") != -1){
          alertUpdateCsgAccount();
          msg="กรุณาอัพเดท Account";
        }
        msgSignin = msg;
      }else{
        msgSignin="Retry.";
        reqSignup=false;
        sSignInReq=false;
      }
      result.success(msgSignin);
    }
  }

  /**
   * Sends s_get_image_list right away through RequestFunction, with a one-item list such as
   * [{"s_gid":"AB12"}]. It does not use the queue-and-poll pair.
   */
  private void reqImage(String sGid, MethodChannel.Result result) {
    JSONArray jaPic =new JSONArray();
    JSONObject job = new JSONObject();
    try {
      job.put("s_gid",sGid);
      jaPic.put(job);
    } catch (JSONException e) {
      return;
    }
    ContentValues cv =new ContentValues();
    cv.put("s_file_attachments",jaPic.toString());
    dbRequest dbRequest =new dbRequest(this);
    Bundle b = dbRequest.RequestFunction("s_get_image_list",cv);
    if (b.getInt("iResult") == 0) {

      result.success("ok");
    }else{
      result.success("error");
      Log.e("image_req",b.getString("sResult"));
    }
  }
  /**
   * Only starts NotifyLinkActivity; the testUpdate branch answers Flutter itself.
   */
  private void CheckVersionApp() {
    startActivity(new Intent(this, NotifyLinkActivity.class));
  }

  /**
   * Stores a device id under "Hwid", built by hashing ANDROID_ID plus the package name with
   * getHash and "SHA-256". It then fetches the push token asynchronously, saves it under "Token",
   * and sends it one second later.
   */
  private void setUpFirebase() {
    //find token firebase
    String uniqueID = Settings.Secure.getString(getContentResolver(),
        Settings.Secure.ANDROID_ID);
    uniqueID+=getPackageName();
    _u0 u0 = new _u0();
    String encryp =u0.getHash(uniqueID,"SHA-256");

    SharedPreferences getToken = getSharedPreferences("Token", Context.MODE_PRIVATE);
    SharedPreferences.Editor edit = getToken.edit();
    edit.putString("Hwid",encryp);
    edit.commit();

    FirebaseInstanceId.getInstance().getInstanceId()
        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
          @Override
          public void onComplete(Task<InstanceIdResult> task) {
            // A failed token fetch is only logged; no token is saved, and the previous one stays
            // in the preferences.
            if (!task.isSuccessful()) {
              Log.w(TAG, "getInstanceId failed", task.getException());
              return;
            }

            // Get new Instance ID token
            String token = task.getResult().getToken();

            Log.d(TAG, "Token received");

            // Sets the static isGcm flag on SendDataToFCM before the token is saved and sent.
            SendDataToFCM.isGcm = true;

            SharedPreferences getToken = getSharedPreferences("Token", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = getToken.edit();
            edit.putString("Token", token);
            edit.commit();
            // The upload is posted 1000 ms later on a Handler made in this callback. It uses the
            // static mctx, which onCreate set earlier.
            new Handler().postDelayed(new Runnable() {

              @Override
              public void run() {
                SendDataToFCM sendDataToFCM =new SendDataToFCM(mctx);
                sendDataToFCM.SendLastGcmToken();
              }
            },1000);

          }
        });
  }

}
