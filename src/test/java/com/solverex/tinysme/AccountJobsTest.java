/*
 * Drives MainActivity's account jobs through a booted Device and checks their replies, the cookies
 * they leave and the rows they store. Each job has two parts: a start call answers "" (or true),
 * then a loop call is polled until it stops answering WAIT. The signIn, fbSignIn and poll helpers
 * follow that order. Each test boots with Firebase token "tok-1", and close stops what the run
 * started. Results are read back through dbCookies and read-only SQLite queries on the app's
 * database files.
 */
package com.solverex.tinysme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Cloud;

/** The account jobs through MainActivity's channel, and the replies they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
  /**
   * Every loop call replies with this while no result for its quest is stored, and poll stops on
   * any other reply.
   */
  static final String WAIT = "กรุณารอสักครู่";
  /**
   * A refused sign-in ends with this text, and ConvertLng maps the English refusal to it as well.
   */
  static final String DENIED = "Email หรือ password ไม่ถูกต้อง";
  private Device d;

  @Before
  public void boot() throws Exception {
    // With no PrintStream, nothing the app shows is reported, and with no link, MainActivity
    // starts from a plain ACTION_MAIN intent.
    d = new Device(null).boot(null);
    // A token is present from the start because the sign-in's old-data step waits while there is
    // none, as oldDataStepWaitsWithoutATokenAndIsQueuedAtTheNextSignIn shows.
    d.token("tok-1");
  }

  @After
  public void close() {
    // Services are destroyed before activities. Statics survive between tests, so the next boot
    // empties the cookie cache and FileProvider's path cache.
    d.close();
  }

  @Test
  public void signInKeepsTheContactAndBringsBackItsDocuments() throws Exception {
    // a document that another phone of this contact sent up
    JSONObject doc = new JSONObject().put("s_gid", "xsact-7").put("s_code_inumber", "SJ1/100007-00011")
        .put("s_home_doc_no", "SJ1/100007-00011").put("s_home_doc_year", "2024").put("s_contact_id", "0833333333");
    // The upload is shaped as another phone's upstream message: its app_data holds
    // _plain_app_upload_field, a JSON string with the document under home_account and an empty
    // items object.
    Map<String, String> up = new HashMap<>();
    up.put("tx_id", "other-phone-1");
    up.put("s_contact_id", "0833333333");
    up.put("s_common_tabname", "home_account");
    up.put("s_table_type", "xsact");
    up.put("app_data", new JSONObject().put("_plain_app_upload_field",
        new JSONObject().put("home_account", doc).put("items", new JSONObject()).toString()).toString());
    // The Cloud class gets this before the sign-in, so the sign-in has a document of this contact
    // to bring back.
    Cloud.upstream(up);

    assertEquals("success", signIn("0833333333", "pass333"));
    assertEquals("0833333333", cookie("s_contact_id"));
    // the secure key the cloud answered with, not the org code beside it
    String answer = new dbCuaccResult(d.app).getDataFromQuestBundle(d.activity.strQuest).getString("ja_list_data");
    assertEquals(new JSONArray(answer).getJSONObject(0).getString("secure_key"), cookie("secure_key"));
    assertEquals("0001", cookie("xsact_suffix"));
    assertEquals("1", cookie("hardware_number"));
    // The document row arrives after the sign-in reply, so the query is retried for up to five
    // seconds.
    assertTrue(d.waitFor(5, () -> "SJ1/100007-00011".equals(
        one("home_account", "SELECT s_home_doc_no FROM home_account WHERE s_gid='xsact-7'"))));

    assertEquals(DENIED, signIn("0833333333", "wrongpw"));
    // An empty email gets a prompt straight from the start call, and no loop is needed.
    assertEquals("กรุณาใส่ Contact ID", call("getSignin", "email", "", "orgcode", "", "password", "pass333"));
    // With automatic date and time off, all three sign-in start calls answer the same network
    // message instead of "".
    d.autotime(false);
    assertEquals("เครือข่ายไม่เสถียรกรุณาลองใหม่", call("getSignin", "email", "0833333333", "orgcode", "", "password", "pass333"));
    assertEquals("เครือข่ายไม่เสถียรกรุณาลองใหม่", call("getSignupAndSignin", "email", "a@mail.example", "password", "pass333",
        "contactid", "0833333333", "tel", "0833333333", "taxid", "1", "name", "A"));
    assertEquals("เครือข่ายไม่เสถียรกรุณาลองใหม่", call("getSigninFB", "email", "fb@mail.example", "orgcode", "", "password", "",
        "facebookid", "fb-1001"));
  }

  @Test
  public void signUpAndSignInMakesTheContactAndSavesTheProfile() throws Exception {
    // Sign-up answers "" at once, and its result comes through getLoopSignin with the contact id
    // passed as email.
    assertEquals("", call("getSignupAndSignin", "email", "bee@mail.example", "orgcode", "", "password", "honey44",
        "contactid", "0844444444", "tel", "0844444444", "taxid", "3100000000001", "name", "Bee"));
    assertEquals("success", poll("getLoopSignin", "email", "0844444444", "orgcode", ""));
    assertEquals("Bee bee@mail.example 0844444444", one("userprofile_setting",
        "SELECT s_user_name||' '||s_user_email||' '||s_user_phone FROM local_userprofile WHERE s_contact_id='0844444444'"));
    // the cloud knows the contact now: it refuses another password
    assertEquals(DENIED, signIn("0844444444", "honey4"));
  }

  @Test
  public void facebookSignInGetsAContactIdFromTheCloudAndSignsInOnceItIsReplaced() throws Exception {
    // An unknown Facebook id makes the cloud create a contact id, and the reply is "is_gen,"
    // followed by that id. The id is cut off after the prefix and must match both cookies.
    String made = fbSignIn();
    assertTrue(made, made.startsWith("is_gen,"));
    String id = made.substring("is_gen,".length());
    assertEquals(id, cookie("s_contact_id"));
    assertEquals("1", cookie("s_contact_id_gen_by_server"));

    // The change is looked up in getLoopUpdateContact by the old id.
    assertEquals("", call("updateContactID", "facebookid", "fb-1001", "email", "", "oldContact", id, "newContact", "0855555555"));
    assertEquals("success", poll("getLoopUpdateContact", "contactID", id, "email", "fb@mail.example", "name", "Fb"));
    // Once the id is replaced, the same Facebook id gets a plain "success", and the new contact id
    // and provider id become cookies.
    assertEquals("success", fbSignIn());
    assertEquals("0855555555", cookie("s_contact_id"));
    assertEquals("fb-1001", cookie("s_front_provider_id"));
  }

  @Test
  public void changeContactIdMovesCookieAndProfileToTheNewId() throws Exception {
    // Both contacts now exist at the cloud, and 0866666666 is the one signed in.
    assertEquals("success", signIn("0877777777", "pass777"));
    assertEquals("success", signIn("0866666666", "pass666"));
    assertEquals("", call("updateContactID", "facebookid", "", "email", "", "oldContact", "0866666666", "newContact", "0877777777"));
    // 0877777777 is taken, so the change fails and 0866666666 stays the old id for the next
    // attempt.
    assertEquals("Contact ID already used", poll("getLoopUpdateContact", "contactID", "0866666666", "email", "k@mail.example", "name", "Kim"));

    call("updateContactID", "facebookid", "", "email", "", "oldContact", "0866666666", "newContact", "0868686868");
    assertEquals("success", poll("getLoopUpdateContact", "contactID", "0866666666", "email", "k@mail.example", "name", "Kim"));
    assertEquals("0868686868", cookie("s_contact_id"));
    assertEquals("Kim", one("userprofile_setting", "SELECT s_user_name FROM local_userprofile WHERE s_contact_id='0868686868'"));
    // The moved contact is known at the cloud under its new id, so a wrong password is refused
    // there.
    assertEquals(DENIED, signIn("0868686868", "wrongpw"));
  }

  @Test
  public void lostPasswordAnswersForKnownAndUnknownContacts() throws Exception {
    assertEquals("success", signIn("0888888888", "pass888"));
    // LostPassword answers true at once, and LoopLostPassword gives the outcome.
    assertEquals(true, call("LostPassword", "s_contact_id", "0888888888"));
    assertEquals("ลืมรหัสผ่านสำเร็จกรุณาตรวจสอบ E-mail ที่ได้ระบุในข้อมูลผู้ใช้งาน....",
        poll("LoopLostPassword", "s_contact_id", "0888888888"));
    assertEquals(true, call("LostPassword", "s_contact_id", "0899999999"));
    // An unknown contact yields the English text unchanged, although ConvertLng maps that same
    // text elsewhere.
    assertEquals("Contact ID not found", poll("LoopLostPassword", "s_contact_id", "0899999999"));
    // an answer without a list is answered too
    d.push(answer(d.activity.strQuest = "lost-empty", new JSONArray()));
    assertEquals("[]", call("LoopLostPassword", "s_contact_id", "0899999999"));
  }

  @Test
  public void changedPasswordIsTheOneTheNextSignInNeeds() throws Exception {
    assertEquals("success", signIn("0810101010", "old1234"));
    // The new password is stored and the s_has_password cookie becomes "1".
    assertEquals("", call("updatePassword", "password", "new5678"));
    assertEquals("1", cookie("s_has_password"));
    assertEquals(DENIED, signIn("0810101010", "old1234"));
    assertEquals("success", signIn("0810101010", "new5678"));
  }

  @Test
  public void convertLngMessages() {
    MainActivity a = d.activity;
    // Known English texts map to Thai and unknown ones, such as "Signing in...", come back
    // unchanged. The refusal key contains a backslash before the apostrophe, so it must match that
    // exact form.
    assertEquals("กรูณาตรวจสอบสัญญาณ internet ของท่านแล้วลอง Signin ใหม่อีกครั้ง", a.ConvertLng("Response null"));
    assertEquals(DENIED, a.ConvertLng("Email and password don\\'t matched."));
    assertEquals("Signing in...", a.ConvertLng("Signing in..."));
    assertEquals("การสื่อสารมีปัญหา กรุณากดอีกครั้ง", a.ConvertLng("Contact ID not found"));
  }

  @Test
  public void loopsWaitUntilAResultIsStored() {
    // No start call was made, so each of the four loops finds nothing stored.
    assertEquals(WAIT, call("getLoopSignin", "email", "0811111111", "orgcode", ""));
    assertEquals(WAIT, call("getloopSigninFb", "facebookid", "fb-1", "email", "", "orgcode", ""));
    assertEquals(WAIT, call("getLoopUpdateContact", "contactID", "0811111111", "email", "", "name", ""));
    assertEquals(WAIT, call("LoopLostPassword", "s_contact_id", "0811111111"));
  }

  @Test
  public void oldDataStepWaitsWithoutATokenAndIsQueuedAtTheNextSignIn() throws Exception {
    // With isGcm false, the stored result stays at iResult 0 and the loop keeps waiting.
    SendDataToFCM.isGcm = false; // no token yet
    call("getSignin", "email", "0812121212", "orgcode", "", "password", "pass121");
    assertTrue(d.waitFor(5, () -> new dbCuaccResult(d.app).getDataFromQuestBundle(d.activity.strQuest).getInt("iResult") == 0));
    assertEquals(WAIT, call("getLoopSignin", "email", "0812121212", "orgcode", ""));
    d.token("tok-1");
    assertEquals("success", signIn("0812121212", "pass121"));
  }

  @Test
  public void emptySecureKeyWaitsThreeSecondsThenFails() throws Exception {
    call("getSignin", "email", "0813131313", "orgcode", "", "password", "pass131");
    // The answer says status "1" but has an empty secure_key.
    d.push(answer(d.activity.strQuest, new JSONArray().put(new JSONObject().put("status", "1").put("secure_key", "")
        .put("s_orgcode", ".tinysme").put("err_msg", ""))));
    // An empty key keeps the loop waiting, and only after about three seconds does it fail. 3100
    // ms gives a margin over that.
    assertEquals(WAIT, call("getLoopSignin", "email", "0813131313", "orgcode", ""));
    assertEquals(WAIT, call("getLoopSignin", "email", "0813131313", "orgcode", ""));
    Thread.sleep(3100);
    assertEquals("Secure key ว่าง", call("getLoopSignin", "email", "0813131313", "orgcode", ""));
  }

  /** An account answer as the cloud pushes it, stored by its quest. */
  private static Map<String, String> answer(String quest, JSONArray value) throws Exception {
    // msg_action, common table and quest number let the app file the answer under that quest.
    JSONObject header = new JSONObject().put("msg_action", "small_data").put("s_common_tabname", "csgsys_noti")
        .put("s_quest_num", quest);
    Map<String, String> push = new HashMap<>();
    // Header and value go in as JSON strings inside the message's JSON string, so they are encoded
    // twice.
    push.put("message", new JSONObject().put("MethodName", "SIGN_IN").put("Result_tx_header", header.toString())
        .put("ResultValue", value.toString()).toString());
    return push;
  }

  private Object signIn(String id, String pwd) {
    // The start call must answer "" before the loop is polled.
    assertEquals("", call("getSignin", "email", id, "orgcode", "", "password", pwd));
    return poll("getLoopSignin", "email", id, "orgcode", "");
  }

  private String fbSignIn() {
    assertEquals("", call("getSigninFB", "email", "fb@mail.example", "orgcode", "", "password", "", "facebookid", "fb-1001"));
    // Replies are strings here, including the "is_gen,<id>" form.
    return (String) poll("getloopSigninFb", "facebookid", "fb-1001", "email", "fb@mail.example", "orgcode", "");
  }

  /** Polls a loop call as the UI does until it answers something other than the wait message. */
  private Object poll(String method, String... args) {
    // A one-element array lets the lambda keep the latest reply.
    Object[] reply = {null};
    try {
      // Each check stores its reply. After five seconds of WAIT, that WAIT is returned as it is.
      d.waitFor(5, () -> !WAIT.equals(reply[0] = call(method, args)));
    } catch (InterruptedException e) {
      // The interrupt is rethrown unchecked, so callers need no throws clause.
      throw new IllegalStateException(e);
    }
    return reply[0];
  }

  private Object call(String method, String... args) {
    Map<String, Object> map = new HashMap<>();
    // Arguments come as key, value pairs: ("email", "x", "orgcode", "") gives {email=x, orgcode=}.
    // An odd count throws on the last key.
    for (int i = 0; i < args.length; i += 2) {
      map.put(args[i], args[i + 1]);
    }
    return d.call(method, map);
  }

  private String cookie(String key) {
    // A fresh dbCookies is opened for each read and closed afterwards. A missing key reads as "".
    dbCookies cookies = new dbCookies(d.app);
    String value = cookies.getString(key, "");
    cookies.close();
    return value;
  }

  private String one(String database, String sql) {
    // The file is opened read-only by its database name. The result is the first column of the
    // first row, or null when there is no row.
    SQLiteDatabase db = SQLiteDatabase.openDatabase(d.app.getDatabasePath(database).getPath(), null, SQLiteDatabase.OPEN_READONLY);
    try (Cursor c = db.rawQuery(sql, null)) {
      return c.moveToFirst() ? c.getString(0) : null;
    } finally {
      // The database is closed even when the query throws.
      db.close();
    }
  }
}
