package com.solverex.tinysme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Cloud;

/** What _MyService moves between the app's tables and the cloud stand-in, from the README start. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
  private static final String ANN = "0811111111";
  private static final String DOC = "SJ1/100007-00011";
  private Device d;

  @Before
  public void boot() throws Exception {
    d = new Device(null).boot(null);
  }

  @After
  public void close() {
    d.close();
  }

  @Test
  public void waitingRequestsArePostedByTheService() throws Exception {
    SendDataToFCM.isGcm = false; // no token: the channel calls cannot send their requests themselves
    d.call("getSignin", "{\"email\":\"" + ANN + "\",\"orgcode\":\"\",\"password\":\"secret1\"}");
    assertEquals("req fail", lastDoc());
    assertTrue(d.waitFor(5, () -> "40".equals(one("csgsyscuacc", "SELECT send_status FROM csgsys_cuacc WHERE s_function = 'SIGN_IN'"))
        && "40".equals(one("request_all", "SELECT send_status FROM request"))));
    // the answer is stored by quest where the loop call reads it
    assertTrue(d.waitFor(5, () -> "success".equals(call("loopRunning", null))));
    assertEquals("SJ1/100001-00011", lastDoc());
  }

  @Test
  public void savedRowsGoUpALargeOneOverTheWebService() throws Exception {
    d.token("tok-1");
    // too large for an upstream message: it goes to the web service, and waits for its confirmation
    saveDocument(DOC, new String(new char[3000]).replace('\0', 'x'), "2024-05-01T12:00:00.000+0700");
    saveDocument(null, "no number", "2024-05-01T12:00:00.000+0700");
    d.call("AfterSave", (String) null);
    assertTrue(d.waitFor(5, () -> "40want".equals(one("home_account",
        "SELECT send_status || need_confirm_sending FROM home_account WHERE s_code_inumber = '" + DOC + "'"))));
    // a row without its number gets no gid and stays unsent
    assertEquals("20", one("home_account", "SELECT send_status || s_gid FROM home_account WHERE s_code_inumber IS NULL"));
    // its verify message follows it upstream, and every upstream message has an id of its own
    Set<String> ids = new HashSet<>();
    boolean verify = false;
    for (Intent sent : shadowOf(d.app).getBroadcastIntents()) {
      assertTrue(ids.add(sent.getStringExtra("google.message_id")));
      verify |= "csgsys_verify".equals(sent.getStringExtra("s_common_tabname"));
    }
    assertTrue(verify);

    // the cloud has it: with the local copy gone, it numbers the next document after it
    d.sql("home_account", "DELETE FROM home_account");
    assertEquals("running", lastDoc());
    assertTrue(d.waitFor(5, () -> "success".equals(call("loopRunning", null))));
    assertEquals("SJ1/100008-00011", lastDoc());
  }

  @Test
  public void rowsWaitWhileTheWebServiceIsDown() throws Exception {
    Cloud.down(true);
    SendDataToFCM.isGcm = false;
    saveDocument(DOC, "lunch", "2024-05-01T12:00:00.000+0700");
    d.call("AfterSave", (String) null);
    d.waitSeconds(2.5);
    assertEquals("30", one("home_account", "SELECT send_status FROM home_account"));
    // with a token, a row too large for an upstream message still needs the web service
    d.token("tok-1");
    saveDocument("SJ1/100008-00011", new String(new char[3000]).replace('\0', 'x'), "2024-05-01T12:00:00.000+0700");
    d.call("AfterSave", (String) null);
    d.waitSeconds(2.5);
    assertEquals("30", one("home_account", "SELECT send_status || ifnull(need_confirm_sending, '') FROM home_account WHERE s_code_inumber = 'SJ1/100008-00011'"));
    Cloud.down(false);
    assertTrue(d.waitFor(5, () -> "40want".equals(one("home_account",
        "SELECT send_status || need_confirm_sending FROM home_account WHERE s_code_inumber = 'SJ1/100008-00011'"))));
  }

  @Test
  public void queuedImageIsFetched() throws Exception {
    String image = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    PushJobsTest.uploadedElsewhere("", "local_all_image", new JSONObject().put("s_gid", "IMG-1").put("s_code_inumber", "IMG-1")
        .put("s_file_data", image));
    // an announcement with a picture the cloud has and one it does not: both gids are queued
    JSONObject row = new JSONObject().put("s_code_inumber", "N1").put("s_gid", "N1").put("s_main_image", "IMG-1")
        .put("s_file_attachments", new JSONArray().put(new JSONObject().put("pk", "nowhere")).toString());
    JSONObject payload = new JSONObject().put("news_announcement", new JSONArray()
        .put(new JSONObject().put("news_announcement", row).put("items", new JSONObject())));
    Map<String, String> push = new HashMap<>();
    push.put("message", new JSONObject().put("MethodName", "news")
        .put("Result_tx_header", new JSONObject().put("msg_action", "small_data").put("s_common_tabname", "news_announcement").toString())
        .put("ResultValue", new JSONArray().put(new JSONObject().put("_plain_app_upload_field", payload.toString())).toString()).toString());
    d.push(push);

    assertTrue(d.waitFor(5, () -> image.equals(one("all_image", "SELECT s_file_data FROM local_all_image WHERE s_gid = 'IMG-1'"))));
    // a missing image is asked for in three passes, then waits for the next queueing
    d.waitSeconds(4);
    assertEquals(3, _MyService.countReq);
    assertEquals("nowhere", one("crytalimage_req", "SELECT group_concat(s_gid) FROM image_req"));
  }

  @Test
  public void docControlFlagRebuildsTodaysLog() throws Exception {
    // the signed-in account, as a Facebook sign-in stores it
    dbCookies cookies = new dbCookies(d.app);
    cookies.setString("s_cuacc", "ann@mail.example");
    cookies.setString("s_orgcode", ".tinysme");
    cookies.close();
    saveDocument(DOC, "lunch", _Global.CurrentDbDate(0, 0, 0));

    _Global.boolCheckDocControl = true;
    // the log row is written last, then the flag is left cleared
    assertTrue(d.waitFor(3, () -> "1".equals(one("crystal_doc_control", "SELECT count(*) FROM doc_control_log"))
        && !_Global.boolCheckDocControl));
    assertEquals("1", one("crystal_doc_control",
        "SELECT s_savedoc_count FROM doc_control_item WHERE s_doc_commontabname = 'home_account'"));
  }

  @Test
  public void destroyEndsTheLoop() throws Exception {
    d.close();
    _Global.boolHasDownload = true;
    Thread.sleep(1500);
    boolean left = _Global.boolHasDownload;
    _Global.boolHasDownload = false;
    assertTrue("no pass after onDestroy", left);
  }

  /** A row as the Dart side saves it: send_status 20, mark C, no gid yet, its document number as s_code_inumber. */
  private void saveDocument(String number, String remark, String saved) {
    String no = number == null ? "NULL" : "'" + number + "'";
    d.sql("home_account", "INSERT INTO home_account (s_code_inumber, s_contact_id, s_home_doc_no, s_home_doc_date,"
        + " s_home_type, s_home_amt, s_home_remark, s_home_doc_running, s_home_doc_user_and_hw, s_home_doc_year,"
        + " s_home_doc_month, s_home_is_income, s_cuacc, s_orgcode, s_save_timestamp_upd_edit, s_save_milisec,"
        + " send_status, mark) VALUES (" + no + ", '" + ANN + "', " + no + ", '2024-05-01', 'food', '120.00', '"
        + remark + "', '100007', '00011', '2024', '05', '0', '', '.tinysme', '" + saved + "', '"
        + System.currentTimeMillis() + "', '20', 'C')");
  }

  private String lastDoc() throws Exception {
    return String.valueOf(d.call("getLastDoc", "{\"s_ref_type\":\"SJ1\",\"s_contact_id\":\"" + ANN + "\"}"));
  }

  private Object call(String method, String args) {
    try {
      return d.call(method, args);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** First column of the first row, or null when the database or row is not there. */
  private String one(String database, String sql) {
    try (SQLiteDatabase db = SQLiteDatabase.openDatabase(d.app.getDatabasePath(database).getPath(), null,
        SQLiteDatabase.OPEN_READONLY); Cursor c = db.rawQuery(sql, null)) {
      return c.moveToFirst() ? c.getString(0) : null;
    } catch (RuntimeException e) {
      return null;
    }
  }
}
