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

/** What _MyService moves between the app's tables and the cloud stand-in, from the README start. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
  private static final String ANN = "0811111111";
  private static final String DOC = "SJ1/100007-00011";
  private Device d;

  @Before
  public void boot() throws Exception {
    d = new Device(null).boot(null);
    d.token("tok-1");
  }

  @After
  public void close() {
    d.close();
  }

  @Test
  public void savedDocumentGoesUpAndQueuedRequestIsAnswered() throws Exception {
    signUp();
    assertTrue(d.waitFor(5, () -> "success".equals(call("getLoopSignin", "{\"email\":\"" + ANN + "\",\"orgcode\":\"\"}"))));
    saveDocument("lunch", "2024-05-01T12:00:00.000+0700");
    d.call("AfterSave", (String) null);
    assertTrue(d.waitFor(5, () -> "40".equals(one("home_account", "SELECT send_status FROM home_account"))));
    // only the cloud holds the document now
    d.sql("home_account", "DELETE FROM home_account");

    assertEquals("running", lastDoc());
    assertTrue("the service posts the queued request", d.waitFor(5, () -> "40".equals(one("request_all",
        "SELECT send_status FROM request WHERE s_function = 's_get_last_doc_number_by_contact_id'"))));
    assertTrue(d.waitFor(5, () -> "success".equals(call("loopRunning", null))));
    assertEquals("SJ1/100008-00011", lastDoc());
  }

  @Test
  public void tableWaitingAtTheCloudIsDownloaded() throws Exception {
    signUp();
    // too large for a push: the cloud hands the old documents over as a one-time download
    String remark = new String(new char[4500]).replace('\0', 'x');
    saveDocument(remark, "2024-05-01T12:00:00.000+0700");
    d.call("AfterSave", (String) null);
    assertTrue(d.waitFor(5, () -> "40".equals(one("home_account", "SELECT send_status FROM home_account"))));
    d.sql("home_account", "DELETE FROM home_account");

    // the first sign-in asks for the old documents
    assertTrue(d.waitFor(5, () -> "success".equals(call("getLoopSignin", "{\"email\":\"" + ANN + "\",\"orgcode\":\"\"}"))));
    assertTrue(d.waitFor(8, () -> DOC.equals(one("home_account", "SELECT s_home_doc_no FROM home_account"))));
    assertEquals(remark, one("home_account", "SELECT s_home_remark FROM home_account"));
    assertEquals(DOC, one("home_report_acc", "SELECT s_home_doc_no FROM report_acc"));
    assertEquals("0", one("csgsys_one_time", "SELECT count(*) FROM one_time_link"));
  }

  @Test
  public void queuedImageIsFetched() throws Exception {
    String image = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    String gid = (String) d.call("saveImageProfile", "{\"s_main_image\":\"" + image + "\"}");
    assertTrue(d.waitFor(5, () -> "40".equals(one("all_image", "SELECT send_status FROM local_all_image"))));
    d.sql("all_image", "DELETE FROM local_all_image");

    // an announcement with that picture and one the cloud does not have: both gids are queued
    JSONObject row = new JSONObject().put("s_code_inumber", "N1").put("s_gid", "N1").put("s_main_image", gid)
        .put("s_file_attachments", new JSONArray().put(new JSONObject().put("pk", "nowhere")).toString());
    JSONObject payload = new JSONObject().put("news_announcement", new JSONArray()
        .put(new JSONObject().put("news_announcement", row).put("items", new JSONObject())));
    Map<String, String> push = new HashMap<>();
    push.put("message", new JSONObject().put("MethodName", "news")
        .put("Result_tx_header", new JSONObject().put("msg_action", "small_data").put("s_common_tabname", "news_announcement").toString())
        .put("ResultValue", new JSONArray().put(new JSONObject().put("_plain_app_upload_field", payload.toString())).toString()).toString());
    d.push(push);

    assertTrue(d.waitFor(5, () -> image.equals(one("all_image", "SELECT s_file_data FROM local_all_image WHERE s_gid = '" + gid + "'"))));
    // a missing image is asked for a few passes, then waits for the next queueing
    assertTrue(d.waitFor(5, () -> _MyService.countReq == 3 && !_Global.boolHasImage));
    assertEquals("nowhere", one("crytalimage_req", "SELECT group_concat(s_gid) FROM image_req"));
  }

  @Test
  public void docControlFlagRebuildsTodaysLog() throws Exception {
    // the signed-in account, as a Facebook sign-in stores it
    dbCookies cookies = new dbCookies(d.app);
    cookies.setString("s_cuacc", "ann@mail.example");
    cookies.setString("s_orgcode", ".tinysme");
    cookies.close();
    saveDocument("lunch", _Global.CurrentDbDate(0, 0, 0));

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

  private void signUp() throws Exception {
    d.call("getSignupAndSignin", "{\"email\":\"ann@mail.example\",\"orgcode\":\"\",\"password\":\"secret1\",\"contactid\":\""
        + ANN + "\",\"tel\":\"" + ANN + "\",\"taxid\":\"1234567890123\",\"name\":\"Ann\"}");
  }

  /** A row as the Dart side saves it: send_status 20, mark C, no gid yet, its document number as s_code_inumber. */
  private void saveDocument(String remark, String saved) {
    d.sql("home_account", "INSERT INTO home_account (s_code_inumber, s_contact_id, s_home_doc_no, s_home_doc_date,"
        + " s_home_type, s_home_amt, s_home_remark, s_home_doc_running, s_home_doc_user_and_hw, s_home_doc_year,"
        + " s_home_doc_month, s_home_is_income, s_cuacc, s_orgcode, s_save_timestamp_upd_edit, s_save_milisec,"
        + " send_status, mark) VALUES ('" + DOC + "', '" + ANN + "', '" + DOC + "', '2024-05-01', 'food', '120.00', '"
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
