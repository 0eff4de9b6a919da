/*
 * Drives MainActivity's data jobs over the channel: document numbers, saved documents, the user
 * profile, images and the download service. It also checks RequestRunningFromDB.setRunning and
 * insertFromCloud directly. Booted tests send what the app shows to the shown buffer, set token
 * "tok-1" and may sign a contact in. They then wait by polling loop calls or counting rows. The
 * DocRuning preferences hold the running numbers that lastDoc builds on.
 */
package com.solverex.tinysme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Document numbers, saved documents, profile, images and downloads through the channel. */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {
  /**
   * Base64 text the tests use as a valid image for saving, sharing and profile uploads.
   */
  static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGM4IScHRwzEcQCxYxBBO0tjggAAAABJRU5ErkJggg==";
  private Device d;
  /**
   * Device's report lines, such as started activities, collect here so a test can search them.
   */
  private final ByteArrayOutputStream shown = new ByteArrayOutputStream();

  @After
  public void close() {
    // d stays null in the tests that never boot.
    if (d != null) d.close();
  }

  private Object call(String method, String... keyValues) {
    Map<String, Object> args = new HashMap<>();
    for (int i = 0; i < keyValues.length; i += 2) args.put(keyValues[i], keyValues[i + 1]);
    return d.call(method, args);
  }

  /** Boots with a token, as Firebase hands one to a phone, and signs the contact in. */
  private void boot(String contact) throws Exception {
    // The stream flushes on each line, so shown is current after every call.
    d = new Device(new PrintStream(shown, true)).boot(null);
    d.token("tok-1");
    if (contact != null) signIn("getSignin", contact);
  }

  private void signIn(String method, String contact) throws Exception {
    // One argument set serves both getSignin and getSignupAndSignin: the contact is email, contact
    // id and phone, and the name is "Cy".
    call(method, "email", contact, "orgcode", "", "password", "pw", "contactid", contact, "tel", contact, "name", "Cy");
    // Both kinds of sign-in finish through getLoopSignin, which is waited on for up to nine
    // seconds.
    assertTrue(d.waitFor(9, () -> "success".equals(call("getLoopSignin", "email", contact, "orgcode", ""))));
  }

  private boolean polled(String method, String answer) throws Exception {
    // The check holds once the argument-less call answers exactly the given text.
    return d.waitFor(9, () -> answer.equals(call(method)));
  }

  private String lastDoc(String type) {
    return (String) call("getLastDoc", "s_ref_type", type, "s_contact_id", "0811111111");
  }

  @Test
  public void savedDocumentsReachTheCloudWhichNumbersTheNext() throws Exception {
    boot("0811111111");
    // Right after sign-in, the running numbers are still being fetched: loopRunning waits and
    // lastDoc answers "running". After loopRunning's success, SJ1 starts at 100001.
    assertEquals("กรุณารอสักครู่", call("loopRunning"));
    assertEquals("running", lastDoc("SJ1"));
    assertTrue(polled("loopRunning", "success"));
    assertEquals("SJ1/100001-00011", lastDoc("SJ1"));
    // Each row gives the type, the database (also the table name), its document-number column and
    // the running number to save.
    String[][] docs = {{"SJ1", "home_account", "s_home_doc_no", "100007"},
        {"SJP", "home_expense", "s_home_expense_doc_no", "100005"}, {"SJR", "home_income", "s_home_income_doc_no", "100003"}};
    for (String[] doc : docs) {
      // the UI asks for a number (which opens the type's table) and saves the document
      lastDoc(doc[0]);
      // For example "SJ1/100007-00011": type, running number and the user-and-hardware part.
      String no = doc[0] + "/" + doc[3] + "-00011";
      d.sql(doc[1], "INSERT INTO " + doc[1] + " (s_code_inumber, " + doc[2] + ", s_home_doc_running, s_home_doc_user_and_hw,"
          + " s_contact_id, s_orgcode, send_status, mark) VALUES ('" + no + "', '" + no + "', '" + doc[3]
          + "', '00011', '0811111111', '.tinysme', '20', 'C')");
    }
    // AfterSave sends the saved rows, and each one is waited on until its send_status reads '40'.
    call("AfterSave");
    for (String[] doc : docs) {
      assertTrue(doc[1], d.waitFor(9, () -> rows(doc[1], "send_status = '40'") == 1));
      // The local rows go so the next numbers can only come from the cloud.
      d.sql(doc[1], "DELETE FROM " + doc[1]);
    }
    // a new sign-in forgets the running numbers: they come again from the cloud
    signIn("getSignin", "0811111111");
    assertEquals("running", lastDoc("SJR"));
    assertTrue(polled("loopRunning", "success"));
    // Each type continues after what was saved: 100007 to 100008, 100005 to 100006, 100003 to
    // 100004.
    assertEquals("SJ1/100008-00011", lastDoc("SJ1"));
    assertEquals("SJP/100006-00011", lastDoc("SJP"));
    assertEquals("SJR/100004-00011", lastDoc("SJR"));
  }

  private long rows(String db, String where) {
    SQLiteDatabase sq = SQLiteDatabase.openDatabase(d.app.getDatabasePath(db).getPath(), null, SQLiteDatabase.OPEN_READONLY);
    // Two databases hold tables with other names, and every other database name is its table name.
    String table = db.equals("all_image") ? "local_all_image" : db.equals("userprofile_setting") ? "local_userprofile" : db;
    long n = DatabaseUtils.queryNumEntries(sq, table, where);
    sq.close();
    return n;
  }

  @Test
  public void profileComesFromTheCloud() throws Exception {
    boot("0822222222");
    // getUserProfile answers "ok" at once, and loopProfile reports the outcome, here the no-data
    // text for a contact without a profile.
    assertEquals("ok", call("getUserProfile"));
    assertTrue(polled("loopProfile", "ไม่มีข้อมูล"));

    signIn("getSignupAndSignin", "0833333333");
    // Sign-up sends the profile up, and deleting the local row forces the next fetch to restore it
    // from the cloud.
    assertTrue(d.waitFor(9, () -> rows("userprofile_setting", "send_status = '40'") == 1));
    d.sql("userprofile_setting", "DELETE FROM local_userprofile");
    assertEquals("ok", call("getUserProfile"));
    assertTrue(polled("loopProfile", "success"));
    assertEquals(1, rows("userprofile_setting", "s_contact_id = '0833333333' AND s_user_name = 'Cy'"));
  }

  @Test
  public void imagesAreSavedAndShared() throws Exception {
    boot(null);
    // saveImage returns the file's path. Bytes FF D8 open a JPEG.
    File saved = new File((String) call("saveImage", "base64", PNG, "filename", "a.jpg"));
    byte[] jpeg = Files.readAllBytes(saved.toPath());
    assertEquals((byte) 0xFF, jpeg[0]);
    assertEquals((byte) 0xD8, jpeg[1]);
    assertEquals(1, mediaRows());

    // Sharing reports a chooser wrapping a SEND intent whose stream is a FileProvider URI ending
    // in csg_pics/b.jpg.
    assertEquals(true, call("shareImage", "base64", PNG, "filename", "b.jpg"));
    assertTrue(shown.toString(), shown.toString().contains(
        "android.intent.action.CHOOSER android.intent.extra.INTENT=[android.intent.action.SEND"
            + " android.intent.extra.STREAM=content://com.solverex.tinysme.provider/csg_pics/b.jpg]"));

    // bytes that are no image give no bitmap, as on a phone: the save answers "" and the share false
    String text = java.util.Base64.getEncoder().encodeToString("a note".getBytes());
    assertEquals("", call("saveImage", "base64", text, "filename", "c.jpg"));
    assertEquals(false, call("shareImage", "base64", text, "filename", "c.jpg"));
  }

  private long mediaRows() {
    android.database.Cursor c = d.app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
    // -1 marks a query that gave no cursor.
    long n = c == null ? -1 : c.getCount();
    if (c != null) c.close();
    return n;
  }

  @Test
  public void profileImageGoesUpAndComesBack() throws Exception {
    boot("0844444444");
    // The id is the SHA-256 hash of the base64 text, as _u0.getHash computes it.
    String gid = (String) call("saveImageProfile", "s_main_image", PNG);
    assertEquals(new _u0().getHash(PNG, "SHA-256"), gid);
    // Without s_main_image the reply is null, which Device turns into "null".
    assertEquals("null", String.valueOf(call("saveImageProfile")));
    assertTrue(d.waitFor(9, () -> rows("all_image", "send_status = '40'") == 1));
    d.sql("all_image", "DELETE FROM local_all_image");

    // The request answers "ok", and the image later arrives by push into dbImage under the same
    // id.
    assertEquals("ok", call("reqImage", "s_main_image", gid));
    assertTrue(d.waitFor(9, () -> PNG.equals(new dbImage(d.app).getImage(gid))));
  }

  @Test
  public void downloadServiceFetchesWhatWaitsAtTheCloud() throws Exception {
    boot("0855555555");
    // an answer over one push's size waits at the cloud behind a one-time link
    String image = java.util.Base64.getEncoder().encodeToString(new byte[4500]);
    String gid = (String) call("saveImageProfile", "s_main_image", image);
    assertTrue(d.waitFor(9, () -> rows("all_image", "send_status = '40'") == 1));
    d.sql("all_image", "DELETE FROM local_all_image");

    call("reqImage", "s_main_image", gid);
    // The started service fetches what waits at the cloud, and the image then appears in dbImage.
    assertEquals("ok", call("setDownloadService"));
    assertTrue(d.waitFor(9, () -> image.equals(new dbImage(d.app).getImage(gid))));
  }

  private SharedPreferences running() {
    // Each document table's running number is stored here, under HomeAccRuning, HomeExRuning and
    // HomeInRuning.
    return RuntimeEnvironment.getApplication().getSharedPreferences("DocRuning", Context.MODE_PRIVATE);
  }

  @Test
  public void lastDocNumberRules() throws Exception {
    boot(null);
    // no suffix or hardware number from a sign-in: "0001" and "1"; a small running number starts at 100001
    running().edit().putInt("HomeAccRuning", 41).commit();
    assertEquals("SJ1/100001-00011", lastDoc("SJ1"));

    dbCookies cookies = new dbCookies(d.app);
    cookies.setString("xsact_suffix", "0042");
    cookies.setString("hardware_number", "3");
    // The stored SJP number is 100004. The table's row under "00423" (suffix 0042 plus hardware 3)
    // holds 100009, and the "00011" row is ignored, so the answer is 100010.
    running().edit().putInt("HomeExRuning", 100004).commit();
    SQLiteDatabase db = new dbHomeExpense(d.app).getWritableDatabase();
    db.execSQL("INSERT INTO home_expense (s_home_doc_running, s_home_doc_user_and_hw) VALUES ('100009', '00423'), ('100050', '00011')");
    // the local table's next number for this suffix wins over the stored one's
    assertEquals("SJP/100010-00423", lastDoc("SJP"));
  }

  @Test
  public void setRunningStoresThisAppsNumbersByTable() throws Exception {
    Context ctx = RuntimeEnvironment.getApplication();
    // HomeExRuning later reads 0 rather than the -1 default, so a value sits under that key even
    // though setRunning skips its entry.
    _gb.resetDocRuning(ctx, 7, false);
    // Only this package's entries are stored, and HOME_INCOME matches home_income. The number
    // between "/" and "-" is kept, so "SJ1B/100004-00011" gives 100004.
    JSONArray last = new JSONArray()
        .put(new JSONObject().put("last_doc_number", "SJ1B/100004-00011").put("s_common_tabname", "home_account")
            .put("package_name", "com.solverex.tinysme"))
        .put(new JSONObject().put("last_doc_number", "SJPB/100009-00011").put("s_common_tabname", "home_expense")
            .put("package_name", "com.other.app"))
        .put(new JSONObject().put("last_doc_number", "SJR/100002-00011").put("s_common_tabname", "HOME_INCOME")
            .put("package_name", "com.solverex.tinysme"));
    new RequestRunningFromDB().setRunning(new JSONObject().put("s_get_last_doc_number", last.toString()), ctx);
    assertEquals(100004, running().getInt("HomeAccRuning", -1));
    assertEquals(0, running().getInt("HomeExRuning", -1));
    assertEquals(100002, running().getInt("HomeInRuning", -1));
    // no payload: nothing is written
    new RequestRunningFromDB().setRunning(null, ctx);
    assertEquals(100004, running().getInt("HomeAccRuning", -1));
  }

  @Test
  public void insertFromCloudOverwritesAnUndatedRowAndSkipsOneWithoutNumber() {
    Context ctx = RuntimeEnvironment.getApplication();
    // No Device boots here, so MainActivity's static context is set by hand.
    MainActivity.mctx = ctx;
    dbHomeAccount home = new dbHomeAccount(ctx);
    // The local row has amount 10 and no edit timestamp.
    home.getWritableDatabase().execSQL("INSERT INTO home_account (s_gid, s_code_inumber, s_home_amt) VALUES ('x-1', 'SJ1/100001-00011', '10')");
    android.content.ContentValues cv = new android.content.ContentValues();
    cv.put("s_gid", "x-1");
    cv.put("s_code_inumber", "SJ1/100001-00011");
    cv.put("s_home_amt", "20");
    cv.put("s_save_timestamp_upd_edit", _Global.CurrentDbDate(-1, 0, 0));
    // A copy is passed, so cv keeps its values for the second case. The dated cloud copy replaces
    // the row, and the amount becomes 20.
    assertEquals(1, home.insertFromCloud("home_account", "x-1", new android.content.ContentValues(cv)));
    assertEquals("20", DatabaseUtils.stringForQuery(home.getReadableDatabase(), "SELECT s_home_amt FROM home_account", null));

    cv.put("s_gid", "x-2");
    cv.remove("s_code_inumber");
    // Without s_code_inumber, x-2 is not stored although the call returns 1, so the table keeps
    // one row.
    assertEquals(1, home.insertFromCloud("home_account", "x-2", cv));
    assertEquals(1, DatabaseUtils.queryNumEntries(home.getReadableDatabase(), "home_account"));
  }
}
