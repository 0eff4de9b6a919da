/*
 * Feeds Firebase push payloads through the booted device and checks where each kind of message
 * lands. Sign-in and other small-data results are stored by quest number, and confirmations mark
 * their tx rows. Token changes re-register, tickets are replaced, and large results arrive through
 * a one-time link. Notifications, announcement links and the app update check are covered too.
 * Most pushes come from message(), which puts msg_action, table name and quest number into a
 * Result_tx_header string. uploadedElsewhere seeds the cloud with a row as another phone of the
 * contact would send it, and other test classes reuse it.
 */
package com.solverex.tinysme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.messaging.RemoteMessage;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.Cloud;

/** The pushes MyFirebaseMessagingService reads, a new token, the announcement link and the app update. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
  /**
   * Collects what the device prints, such as the activities it opens, so tests can match it as
   * text.
   */
  private final ByteArrayOutputStream shown = new ByteArrayOutputStream();
  private Device d;

  @Before
  public void boot() throws Exception {
    d = new Device(new PrintStream(shown, true)).boot(null);
    d.token("tok-1");
  }

  @After
  public void close() {
    d.close();
  }

  /**
   * The header is stored as a JSON string, not a nested object; a null tab or quest leaves that
   * key out, because JSONObject.put with a null value removes the key.
   */
  static JSONObject message(String action, String tab, String quest) throws Exception {
    JSONObject header = new JSONObject().put("msg_action", action).put("s_common_tabname", tab).put("s_quest_num", quest);
    return new JSONObject().put("Result_tx_header", header.toString());
  }

  private void push(JSONObject message) {
    // The whole message travels as the string value of the single data key message.
    d.push(Collections.singletonMap("message", message.toString()));
  }

  /**
   * Copies string data into a Bundle, the form a RemoteMessage is built from.
   */
  static android.os.Bundle bundle(Map<String, String> data) {
    android.os.Bundle b = new android.os.Bundle();
    data.forEach(b::putString);
    return b;
  }

  /**
   * Returns the first column of the first row, or null when stringForQuery finds no row and throws
   * SQLiteDoneException; the helper is closed either way, so callers pass a new helper each time.
   */
  private String one(SQLiteOpenHelper db, String sql, String... args) {
    try {
      return DatabaseUtils.stringForQuery(db.getReadableDatabase(), sql, args);
    } catch (android.database.sqlite.SQLiteDoneException e) {
      return null;
    } finally {
      db.close();
    }
  }

  /** Another phone of the same contact uploaded this row of table tab to the cloud. */
  static void uploadedElsewhere(String contact, String tab, JSONObject row) throws Exception {
    // tx_id takes the row's hashCode, so separate calls usually get separate ids.
    Map<String, String> up = new HashMap<>();
    up.put("tx_id", "elsewhere-" + row.hashCode());
    up.put("s_contact_id", contact);
    up.put("s_common_tabname", tab);
    up.put("package_name", "com.solverex.tinysme");
    up.put("s_table_type", "xsact");
    // app_data nests the row as strings twice: table name maps to the row inside
    // _plain_app_upload_field, and that whole object is serialised again.
    up.put("app_data", new JSONObject().put("_plain_app_upload_field", new JSONObject().put(tab, row).toString()).toString());
    Cloud.upstream(up);
  }

  @Test
  public void signInResultIsStoredByQuest() throws Exception {
    // A SIGN_IN small_data result; its ResultValue string is stored unchanged as ja_list_data of
    // quest Q-1.
    push(message("small_data", "csgsys_noti", "Q-1").put("MethodName", "SIGN_IN")
        .put("ResultValue", new JSONArray().put(new JSONObject().put("status", "1")).toString()));
    assertEquals("[{\"status\":\"1\"}]", new dbCuaccResult(d.app).getDataFromQuest("Q-1").getAsString("ja_list_data"));
  }

  @Test
  public void requestResultReachesItsLoopCall() throws Exception {
    // The cloud holds SJ1/100041-00011 for this contact, so the next number expected is
    // SJ1/100042-00011.
    uploadedElsewhere("0811111111", "home_account", new JSONObject().put("s_gid", "H1").put("s_code_inumber", "SJ1/100041-00011"));
    String args = "{\"s_ref_type\":\"SJ1\",\"s_contact_id\":\"0811111111\"}";
    // The first getLastDoc only starts the lookup and answers running; loopRunning reports success
    // once the pushed result is stored.
    assertEquals("running", d.call("getLastDoc", args));
    assertTrue(d.waitFor(10, () -> "success".equals(d.call("loopRunning", (Map<String, Object>) null))));
    assertEquals("SJ1/100042-00011", d.call("getLastDoc", args));
  }

  @Test
  public void confirmationsMarkTheirTxSent() throws Exception {
    for (String action : new String[]{"s_s_confirmed", "s_a_confirmed"}) {
      // Reset each round so the next assertion proves this push set it.
      _Global.boolSendCompleted = false;
      // Gives the second push a waiting row to update for this action.
      new dbConfirm(d.app).markTxidWaitConfirm("TX-" + action, "G-" + action);
      push(message(action, null, null));  // no tx_id: only the flag
      assertTrue(_Global.boolSendCompleted);
      JSONObject header = new JSONObject().put("msg_action", action).put("tx_id", "TX-" + action);
      push(new JSONObject().put("Result_tx_header", header.toString()));
      // With tx_id in the header, that row's send_status becomes 50.
      assertEquals("50", one(new dbConfirm(d.app), "SELECT send_status FROM confirm WHERE tx_id = ?", "TX-" + action));
    }
  }

  @Test
  public void newTokenIsStoredAndRegisteredOnceWhenChanged() throws Exception {
    // boot's d.token call stored tok-1 under Token in the Token preferences.
    assertEquals("tok-1", d.app.getSharedPreferences("Token", Context.MODE_PRIVATE).getString("Token", ""));
    // the cloud answers the registration with the device's tickets (user_ticket)
    assertTrue(d.waitFor(5, () -> new dbTicket(d.app).getTicket().getAsString("s_ticket_download") != null));
    String registered = "SELECT count(*) FROM csgsys_cuacc WHERE s_function = 'REGISTER_GCM_TOKEN'";
    String quest = "SELECT s_quest_num FROM csgsys_cuacc WHERE s_function = 'REGISTER_GCM_TOKEN'";
    String first = one(new dbCsgCuacc(d.app), quest);
    // The same token again must not register again, so the quest number stays unchanged.
    d.token("tok-1");
    assertEquals(first, one(new dbCsgCuacc(d.app), quest));
    d.token("tok-2");
    // A new token still leaves one REGISTER_GCM_TOKEN row, but with a new quest number, so the row
    // is replaced rather than added.
    assertEquals("1", one(new dbCsgCuacc(d.app), registered));
    assertNotEquals(first, one(new dbCsgCuacc(d.app), quest));
  }

  @Test
  public void ticketsReplaceTheOldOnes() throws Exception {
    JSONObject tickets = new JSONObject().put("s_ticket_upload", "u2").put("s_ticket_download", "d2")
        .put("s_ticket_req", "r2").put("s_ticket_user_dk", "k2");
    // Waits for the registration's tickets first, so before holds a real value to compare against.
    assertTrue(d.waitFor(5, () -> new dbTicket(d.app).getTicket().getAsString("s_ticket_download") != null));
    String before = new dbTicket(d.app).getTicket().getAsString("s_ticket_download");
    push(message("user_ticket", null, null).put("ResultValue", new JSONArray().put(tickets).toString()));
    assertEquals("d2", new dbTicket(d.app).getTicket().getAsString("s_ticket_download"));
    // The earlier download ticket is kept as s_ticket_download_old.
    assertEquals(before, new dbTicket(d.app).getTicket().getAsString("s_ticket_download_old"));
  }

  @Test
  public void largeResultComesThroughItsOneTimeLink() throws Exception {
    StringBuilder image = new StringBuilder();
    // Stops at exactly 6000 characters, 1500 blocks of four, a result large enough that the test
    // expects it through a one-time link.
    while (image.length() < 6000) {
      image.append("QUJD");
    }
    uploadedElsewhere("", "local_all_image", new JSONObject().put("s_gid", "IMG-1").put("s_code_inumber", "IMG-1")
        .put("s_file_data", image.toString()));
    assertEquals("ok", d.call("reqImage", "{\"s_main_image\":\"IMG-1\"}"));
    assertTrue(d.waitFor(10, () -> new dbImage(d.app).getImage("IMG-1") != null));
    // The test expects no one_time_link row left once the image has been stored.
    assertEquals("0", one(new dbOneTimeLink(d.app), "SELECT count(*) FROM one_time_link"));
  }

  @Test
  public void wsDownloadPushNeedsEveryTarget() throws Exception {
    // target_ws_download_params left out: no link is stored, yet the service is told to look
    JSONObject link = message("has_ws_download_data", "news_announcement", "Q-2").put("s_code_inumber", "T-1")
        .put("target_dc_hostname", "www.host1.example").put("target_dc_url_address", "https://www.host1.example:8081/dc/T-1")
        .put("target_url_address", "https://www.host1.example:8081").put("target_ws_download_folder", "/onetime/");
    // Cleared first so the assertion shows this push set it.
    _Global.boolHasDownload = false;
    push(link);
    assertTrue(_Global.boolHasDownload);
    // With target_ws_download_params missing, no link row is written.
    assertEquals("0", one(new dbOneTimeLink(d.app), "SELECT count(*) FROM one_time_link"));
  }

  @Test
  public void notificationOpensItsLinkAndStartsTheService() throws Exception {
    ActivityManager am = d.app.getSystemService(ActivityManager.class);
    // With no running services reported, the push is expected to start _MyService.
    shadowOf(am).setServices(Collections.emptyList());
    MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    Map<String, String> data = new HashMap<>();
    data.put("title", "Hello");
    data.put("body", "New stock");
    data.put("link", "https://www.host1.example/news/1");
    // This push has title, body and link keys but no message key.
    fcm.onMessageReceived(new RemoteMessage(bundle(data)));

    Intent started = shadowOf(d.app).getNextStartedService();
    assertEquals(_MyService.class.getName(), started.getComponent().getClassName());
    NotificationManager nm = d.app.getSystemService(NotificationManager.class);
    Notification n = shadowOf(nm).getAllNotifications().get(0);
    assertEquals("pinto_notify_01", n.getChannelId());
    // The notification's tap intent views the pushed link.
    Intent open = shadowOf(n.contentIntent).getSavedIntent();
    assertEquals(Intent.ACTION_VIEW, open.getAction());
    assertEquals("https://www.host1.example/news/1", open.getDataString());

    // without a body nothing is shown
    data.remove("body");
    // The same data without body adds no notification, so the count stays at one.
    fcm.onMessageReceived(new RemoteMessage(bundle(data)));
    assertEquals(1, shadowOf(nm).getAllNotifications().size());
  }

  @Test
  public void messagesRouteByActionAndBadOnesAreDropped() throws Exception {
    // malformed JSON and a push without "message" change nothing
    d.push(Collections.singletonMap("message", "{not json"));
    d.push(Collections.singletonMap("other", "x"));
    // msg_action falls back to the top level when the header lacks it; case is ignored
    JSONObject top = new JSONObject().put("msg_action", "SMALL_DATA").put("MethodName", "VALIDATE_USER").put("ResultValue", "[{\"a\":\"1\"}]")
        .put("Result_tx_header", new JSONObject().put("s_common_tabname", "csgsys_cuacc").put("s_quest_num", "Q-3").toString());
    push(top);
    assertEquals("[{\"a\":\"1\"}]", new dbCuaccResult(d.app).getDataFromQuest("Q-3").getAsString("ja_list_data"));
    // other tables go where their quest's loop call and the table's class read them
    JSONObject plain = new JSONObject().put("news_announcement", new JSONArray().put(new JSONObject()
        .put("news_announcement", new JSONObject().put("s_gid", "N1").put("s_code_inumber", "N1"))));
    push(message("small_data", "news_announcement", "Q-4").put("MethodName", "WS")
        .put("ResultValue", new JSONArray().put(new JSONObject().put("_plain_app_upload_field", plain.toString())).toString()));
    // The request table keeps the result with the quest number as its s_gid.
    assertEquals("Q-4", one(new dbRequestResult(d.app), "SELECT s_gid FROM request WHERE ja_list_data LIKE '%N1%'"));
    // The announcement table gets the row itself, keyed by its s_gid N1.
    assertEquals("N1", one(new dbAnnouncement(d.app), "SELECT s_gid FROM news_announcement"));
    // and so are they without a MethodName
    push(message("small_data", "news_announcement", "Q-6")
        .put("ResultValue", new JSONArray().put(new JSONObject().put("_plain_app_upload_field", plain.toString())).toString()));
    assertEquals("Q-6", one(new dbRequestResult(d.app), "SELECT s_gid FROM request WHERE s_gid = 'Q-6'"));
    // an unknown action is dropped
    push(message("nothing_here", "csgsys_noti", "Q-5").put("MethodName", "SIGN_IN").put("ResultValue", "[]"));
    // Nothing is stored for Q-5, so ja_list_data reads null.
    assertNull(new dbCuaccResult(d.app).getDataFromQuest("Q-5").getAsString("ja_list_data"));
  }

  @Test
  public void announcementLinkOpensAndIsMarkedRead() throws Exception {
    JSONObject row = new JSONObject().put("s_gid", "ANN-7").put("s_code_inumber", "ANN-7")
        .put("s_news_announcement_url", "www.host1.example/news/7");
    JSONObject plain = new JSONObject().put("news_announcement", new JSONArray().put(new JSONObject().put("news_announcement", row)));
    // A null quest leaves s_quest_num out of the header.
    push(message("small_data", "news_announcement", null).put("MethodName", "WS")
        .put("ResultValue", new JSONArray().put(new JSONObject().put("_plain_app_upload_field", plain.toString())).toString()));
    d.open("NotifyLinkActivity", new JSONObject().put("s_news_announcement_url", "www.host1.example/news/7").put("s_gid", "ANN-7"));
    assertTrue(shown.toString(), shown.toString().contains("activity android.intent.action.VIEW https://www.host1.example/news/7"));
    // Opening the link sets ANN-7's s_news_announcement_read_status to 1.
    assertEquals("1", one(new dbAnnouncement(d.app), "SELECT s_news_announcement_read_status FROM news_announcement WHERE s_gid = 'ANN-7'"));
  }

  @Test
  public void appUpdateFindsNoStoreAndNothingFails() throws Exception {
    // Marks how much output came before, so only the update call's output is compared.
    int before = shown.size();
    assertEquals("", d.call("testUpdate", (Map<String, Object>) null));
    // NotifyLinkActivity opened, the real library found no store, and no update flow was started
    assertEquals("activity .NotifyLinkActivity\n", shown.toString().substring(before));
    // The first PlayCore log entry holds onError(-9).
    assertTrue(ShadowLog.getLogsForTag("PlayCore").get(0).msg.contains("onError(-9)"));
  }
}
