/*
 * Exercises the app's SQLite helper classes directly against Robolectric's application context,
 * with no Device boot. setUp stores that context in MainActivity.mctx before each test. The tests
 * cover table creation for every db class, the home_account upload round trip, the newer-wins rule
 * of insertFromCloud, the confirm, cookie, unit and conversation tables, and notify's handling of
 * a sealed bundle. Rows are checked with raw SQL through DatabaseUtils rather than through the
 * classes' own readers.
 */
package com.solverex.tinysme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared CREATE TABLE parts, the upload payload and the download date check. */
@RunWith(RobolectricTestRunner.class)
public class TablesTest {
  private Context ctx;

  @Before
  public void setUp() {
    ctx = RuntimeEnvironment.getApplication();
    // Code that reads the static MainActivity.mctx gets this test's application.
    MainActivity.mctx = ctx;
  }

  @Test
  public void everyDbClassCreatesItsTables() throws Exception {
    // Scans the source folder relative to the working directory for names such as dbCookies.java,
    // so the test must run from the module root.
    File[] files = new File("src/main/java/com/solverex/tinysme").listFiles((d, n) -> n.matches("db\\w+\\.java"));
    int created = 0;
    for (File f : files) {
      // The class name comes from the file name, so each matched file must hold a top-level class
      // of that name in this package.
      Class<?> c = Class.forName("com.solverex.tinysme." + f.getName().replace(".java", ""));
      if (Modifier.isAbstract(c.getModifiers())) continue;
      Constructor<?> k = c.getDeclaredConstructor(Context.class);
      // The constructor may be non-public, so access is forced.
      k.setAccessible(true);
      SQLiteOpenHelper helper = (SQLiteOpenHelper) k.newInstance(ctx);
      // dbLastDoc keeps no table of its own
      if (helper instanceof dbKlass && !(helper instanceof dbLastDoc)) ((dbKlass) helper).gentable();
      else helper.getWritableDatabase();
      helper.close();
      created++;
    }
    // Requires more than 25 helpers, so a scan that finds few files fails.
    assertTrue(created > 25);
  }

  /**
   * The home_account row with the given gid, copied column by column; with no such row the values
   * stay empty and every getAsString gives null.
   */
  private ContentValues row(String gid) {
    SQLiteDatabase db = new dbHomeAccount(ctx).getReadableDatabase();
    Cursor c = db.query("home_account", null, "s_gid = ?", new String[]{gid}, null, null, null);
    ContentValues cv = new ContentValues();
    if (c.moveToFirst()) DatabaseUtils.cursorRowToContentValues(c, cv);
    c.close();
    return cv;
  }

  @Test
  public void uploadPayloadIsReadBackIntoTheTable() throws Exception {
    dbHomeAccount home = new dbHomeAccount(ctx);
    ContentValues cv = new ContentValues();
    cv.put("s_code_inumber", "SJ1B/100001-00011");
    cv.put("s_home_doc_no", "SJ1B/100001-00011");
    cv.put("s_home_amt", "120");
    cv.put("s_orgcode", ".tinysme");
    // The row is inserted with the values PleaseUploadToCloud returns, not the raw cv.
    home.getWritableDatabase().insert("home_account", null, home.PleaseUploadToCloud(cv));
    // Each housekeeping step reports one row handled: one gid given, then one row packed and
    // completed.
    assertEquals(1, home.HK_GenGID());
    assertEquals(1, home.HK_GenJDataAndComplete());

    SQLiteDatabase db = home.getWritableDatabase();
    // The table holds just the one row, so this picks its gid.
    String gid = DatabaseUtils.stringForQuery(db, "SELECT s_gid FROM home_account", null);
    ContentValues sent = row(gid);
    assertEquals("30", sent.getAsString("send_status"));
    String payload = sent.getAsString("_plain_app_upload_field");
    // The packed payload is keyed by table name and holds the row, so s_home_amt "120" is readable
    // from it.
    assertEquals("120", new JSONObject(payload).getJSONObject("home_account").getString("s_home_amt"));

    // a download carries payloads in an array under the common table name; read with dbKlass's own reader
    db.delete("home_account", null, null);
    Bundle b = new Bundle();
    b.putString("s_common_tabname", "home_account");
    b.putString("_plain_app_upload_field",
        new JSONObject().put("home_account", new JSONArray().put(new JSONObject(payload))).toString());
    // The reader's return value goes unchecked; the row lookups that follow decide the test.
    new dbHomeAccount(ctx) {
      int saveAsDbKlass(Bundle bundle) { return super.MyServiceSaveToDb(bundle); }
    }.saveAsDbKlass(b);

    ContentValues got = row(gid);
    assertEquals("120", got.getAsString("s_home_amt"));
    assertEquals("SJ1B/100001-00011", got.getAsString("s_code_inumber"));
    // The save timestamp from the payload is kept rather than re-stamped on arrival.
    assertEquals(sent.getAsString("s_save_timestamp_upd_edit"), got.getAsString("s_save_timestamp_upd_edit"));
    // a downloaded row does not join this device's upload queue
    assertNull(got.getAsString("send_status"));
  }

  /**
   * Every call targets the same gid "xsact-1" with a new amount and timestamp, and returns what
   * insertFromCloud returns.
   */
  private long fromCloud(String amt, String timestamp) {
    ContentValues cv = new ContentValues();
    cv.put("s_gid", "xsact-1");
    cv.put("s_code_inumber", "SJ1B/100002-00011");
    cv.put("s_home_amt", amt);
    cv.put("s_save_timestamp_upd_edit", timestamp);
    return new dbHomeAccount(ctx).insertFromCloud("home_account", "xsact-1", cv);
  }

  @Test
  public void insertFromCloudKeepsTheNewerRow() {
    // Inserts the first row, amount "10"; the result is not checked.
    fromCloud("10", _Global.CurrentDbDate(0, 0, 0));
    // A stamp one step back in the third offset is older than the kept row, so 0 is returned and
    // "10" stays.
    assertEquals(0, fromCloud("20", _Global.CurrentDbDate(0, 0, -1)));
    assertEquals("10", row("xsact-1").getAsString("s_home_amt"));
    // A later stamp wins: 1 is returned and the amount becomes "30".
    assertEquals(1, fromCloud("30", _Global.CurrentDbDate(0, 1, 0)));
    assertEquals("30", row("xsact-1").getAsString("s_home_amt"));
    // Older again, now by the first offset, so "30" survives.
    assertEquals(0, fromCloud("40", _Global.CurrentDbDate(-1, 0, 0)));
    assertEquals("30", row("xsact-1").getAsString("s_home_amt"));
  }

  @Test
  public void confirmLookupKeepsAWaitingRowAndItsTime() {
    dbConfirm confirm = new dbConfirm(ctx);
    // Marks transaction TX-1 as waiting for gid G-1; the stored s_save_milisec is read back below
    // for comparison.
    confirm.markTxidWaitConfirm("TX-1", "G-1");
    long saved = DatabaseUtils.longForQuery(confirm.getReadableDatabase(),
        "SELECT s_save_milisec FROM confirm WHERE s_gid = 'G-1'", null);
    Bundle status = confirm.getConfrimStatus("G-1");
    // A waiting row reports status "40" and its saved time unchanged.
    assertEquals("40", status.getString("send_status"));
    assertEquals(saved, status.getLong("s_save_milisec"));
    // not sent yet: the row stays for the next lookup
    assertEquals(0, confirm.getConfrimStatus("G-1").getInt("iResult"));
  }

  @Test
  public void cookiesResetAlsoEmptiesTheCache() {
    dbCookies cookies = new dbCookies(ctx);
    cookies.setString("xsact_book", "B");
    cookies.ResetTable();
    // The default "none" comes back, so the reset cleared both the table and the in-memory value.
    assertEquals("none", cookies.getString("xsact_book", "none"));
  }

  private long count(SQLiteOpenHelper helper, String sql) {
    return DatabaseUtils.longForQuery(helper.getReadableDatabase(), sql, null);
  }

  @Test
  public void unitNamesStayOnePerOrgAndDeletesStayInTheOrg() {
    // Units added below take the org from this cookie.
    new dbCookies(ctx).setString("s_orgcode", ".tinysme");
    dbUnitM units = new dbUnitM(ctx);
    units.AddUnitMtoDB("KG", "Kilo");
    // A second code under the same name: the count of 1 for .tinysme shows names stay one per org.
    units.AddUnitMtoDB("KG2", "Kilo");
    ContentValues other = new ContentValues();
    other.put("s_unitm_code", "KG");
    other.put("s_unitm_name", "Kilo");
    other.put("s_orgcode", ".other");
    // A raw insert bypasses AddUnitMtoDB, giving another org the same code and name.
    units.getWritableDatabase().insert("local_unitm", null, other);
    assertEquals(1, count(units, "SELECT count(*) FROM local_unitm WHERE s_orgcode = '.tinysme'"));
    // Deleting by name leaves the .other row in place.
    units.DeleteUnitM("Kilo");
    assertEquals(1, count(units, "SELECT count(*) FROM local_unitm WHERE s_orgcode = '.other'"));
    assertEquals(0, count(units, "SELECT count(*) FROM local_unitm WHERE s_orgcode = '.tinysme'"));
  }

  @Test
  public void conversationHousekeepingAndIncomingMessages() throws Exception {
    dbCookies cookies = new dbCookies(ctx);
    // Cookie account and org match the rows inserted below.
    cookies.setString("s_cuacc", "ann@mail.example");
    cookies.setString("s_orgcode", ".tinysme");
    dbConversation conv = new dbConversation(ctx);
    // Three topics, the last with an empty number.
    for (String topic : new String[]{"T1", "T2", ""}) {
      ContentValues cv = new ContentValues();
      cv.put("s_code_inumber", topic);
      cv.put("s_cuacc", "ann@mail.example");
      cv.put("s_orgcode", ".tinysme");
      cv.put("conversation_subject_gid", "S-" + topic);
      cv.put("send_status", "20");
      cv.put("mark", "C");
      conv.getWritableDatabase().insert("conversation_topic", null, cv);
    }
    ContentValues item = new ContentValues();
    item.put("conversation_topic_gid", "T1");
    item.put("conversation_body", "hello");
    // One message linked to the topic whose number is T1 through conversation_topic_gid "T1".
    conv.getWritableDatabase().insert("conversation", null, item);

    // the topic without a number is skipped, the others get gids and are packed
    assertEquals(1, conv.HK_GenGID());
    assertEquals(2, conv.HK_GenJDataAndComplete());
    JSONArray t1 = new JSONArray(DatabaseUtils.stringForQuery(conv.getReadableDatabase(),
        "SELECT _s_jdata FROM conversation_topic WHERE s_code_inumber = 'T1'", null));
    // The packed array holds the topic's messages at index 1, so T1's list carries "hello".
    assertEquals("hello", t1.getJSONObject(1).getJSONArray("conversation").getJSONObject(0).getString("conversation_body"));
    JSONArray t2 = new JSONArray(DatabaseUtils.stringForQuery(conv.getReadableDatabase(),
        "SELECT _s_jdata FROM conversation_topic WHERE s_code_inumber = 'T2'", null));
    // T2 has no messages, so its list is empty.
    assertEquals(0, t2.getJSONObject(1).getJSONArray("conversation").length());

    conv.HK_CleanDb();
    // Cleaning drops one of the three topics.
    assertEquals(2, count(conv, "SELECT count(*) FROM conversation_topic"));
    ContentValues sent = new ContentValues();
    sent.put("send_status", "50");
    // Status "50" marks T1 as sent, and HK_DeleteSent then removes it along with its message.
    conv.getWritableDatabase().update("conversation_topic", sent, "s_code_inumber = 'T1'", null);
    conv.HK_DeleteSent();
    assertEquals(1, count(conv, "SELECT count(*) FROM conversation_topic"));
    assertEquals(0, count(conv, "SELECT count(*) FROM conversation"));

    // two incoming messages land in one topic, each linked to it with its own body
    Bundle b = new Bundle();
    // Incoming messages carry only a time and a body, with no topic.
    b.putString("_s_jdata", new JSONArray()
        .put(new JSONObject().put("DateTime", "2026-12-17T10:00:00.000+0700").put("conversation_body", "hi"))
        .put(new JSONObject().put("DateTime", "2026-12-17T10:05:00.000+0700").put("conversation_body", "again"))
        .toString());
    // The save returns 0 here.
    assertEquals(0, conv.MyServiceSaveToDb(b));
    // One new topic is made for both messages, with a NULL number, so the count goes from 1 to 2.
    assertEquals(2, count(conv, "SELECT count(*) FROM conversation_topic"));
    String topic = DatabaseUtils.stringForQuery(conv.getReadableDatabase(),
        "SELECT conversation_topic_gid FROM conversation_topic WHERE s_code_inumber IS NULL", null);
    // Ordered by _id, the first body is "hi", so arrival order is kept.
    assertEquals("hi", DatabaseUtils.stringForQuery(conv.getReadableDatabase(),
        "SELECT conversation_body FROM conversation WHERE conversation_topic_gid = ? ORDER BY _id", new String[]{topic}));
    assertEquals(2, DatabaseUtils.longForQuery(conv.getReadableDatabase(),
        "SELECT count(*) FROM conversation WHERE conversation_topic_gid = ?", new String[]{topic}));
  }

  @Test
  public void notifyBundleWithoutPlainPayloadSavesNothing() {
    // The bundle carries only a sealed _s_jdata and no _plain_app_upload_field.
    Bundle b = new Bundle();
    b.putString("s_common_tabname", "notify");
    b.putString("_s_jdata", "sealed");
    dbNotify notify = new dbNotify(ctx);
    // The save returns 1 and writes no row.
    assertEquals(1, notify.MyServiceSaveToDb(b));
    assertEquals(0, count(notify, "SELECT count(*) FROM notify"));
  }
}
