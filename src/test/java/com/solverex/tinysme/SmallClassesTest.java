/*
 * Checks separate behaviours through a booted device. getSignin refuses while automatic time is
 * off, and getLastDoc uses the xsact_book cookie. An announcement is saved by its download class
 * and marked read when opened. VAT code mapping, credit screen defaults, email checks, saving a
 * view as a bitmap and a doc control pass over home_account are checked as well. Each test writes
 * what it needs straight into settings, cookies, preferences or tables, then calls the code and
 * reads the outcome back from the same stores.
 */
package com.solverex.tinysme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;


import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The automatic-time check, the cookie's book and the announcement, company and product tables. */
@RunWith(RobolectricTestRunner.class)
public class SmallClassesTest {
  private Device device;
  /**
   * The device's MainActivity, used as the Context for database helpers and settings.
   */
  private MainActivity activity;

  @Before
  public void setUp() throws Exception {
    device = new Device(null).boot(null);
    activity = device.activity;
  }

  @After
  public void tearDown() {
    device.close();
  }

  private Object send(String method, Map<String, Object> args) {
    return device.call(method, args);
  }

  /**
   * Counts SIGN_IN rows, which show whether getSignin queued a request.
   */
  private long signInRows() {
    SQLiteDatabase db = new dbCsgCuacc(activity).getReadableDatabase();
    return DatabaseUtils.queryNumEntries(db, "csgsys_cuacc", "s_function = ?", new String[]{"SIGN_IN"});
  }

  @Test
  public void signInOnlyWithAutomaticTime() {
    Map<String, Object> args = new HashMap<>();
    args.put("email", "0812345678");
    args.put("orgcode", "");
    args.put("password", "secret1");

    int dialogs = ShadowDialog.getShownDialogs().size();
    // With AUTO_TIME at 0, getSignin returns the error text checked here, shows one dialog and
    // queues no row.
    Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AUTO_TIME, 0);
    assertEquals("เครือข่ายไม่เสถียรกรุณาลองใหม่", send("getSignin", args));
    assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    assertEquals(0, signInRows());

    // With AUTO_TIME at 1, the call returns something else, shows no further dialog and queues one
    // SIGN_IN row.
    Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AUTO_TIME, 1);
    assertNotEquals("เครือข่ายไม่เสถียรกรุณาลองใหม่", send("getSignin", args));
    assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    assertEquals(1, signInRows());
  }

  @Test
  public void lastDocTakesTheBookFromTheCookie() {
    new dbCookies(activity).setString("xsact_book", "B");
    // Finds SJ1's running key at the same index in sRunning as in sRefTypes, and stores 100004
    // under it.
    for (int i = 0; i < _gb.sRefTypes.length; i++) {
      if (_gb.sRefTypes[i].equals("SJ1")) {
        activity.getSharedPreferences("DocRuning", Context.MODE_PRIVATE).edit().putInt(_gb.sRunning[i], 100004).commit();
      }
    }
    Map<String, Object> args = new HashMap<>();
    args.put("s_ref_type", "SJ1");
    args.put("s_contact_id", "0812345678");
    String doc = (String) send("getLastDoc", args);
    // Stored 100004 makes the next running number 100005, and book B follows the ref type, giving
    // a number that starts SJ1B/100005-.
    assertTrue(doc, doc.startsWith("SJ1B/100005-"));
  }

  @Test
  public void downloadedAnnouncementIsStoredAndMarkedReadWhenViewed() throws Exception {
    // InitDownloadList fills cvDownloadTableName, which maps a table to the class that saves it.
    new AppConstants().InitDownloadList();
    String klass = AppConstants.cvDownloadTableName.getAsString(AppConstants.commonT.NEWS_ANNOUNCEMENT);
    // Builds that class by reflection through its Context constructor; the cast requires it to be
    // a dbKlass.
    dbKlass db = (dbKlass) Class.forName("com.solverex.tinysme." + klass).getConstructor(Context.class).newInstance(activity);

    JSONObject head = new JSONObject()
        .put("s_gid", "news-1").put("s_code_inumber", "N001")
        .put("s_news_announcement_subject", "New version").put("s_news_announcement_url", "www.host1.example/news");
    // Payload shape: the table name maps to a list whose items hold the row under the table name
    // again.
    JSONObject payload = new JSONObject()
        .put("news_announcement", new JSONArray().put(new JSONObject().put("news_announcement", head)));
    Bundle bundle = new Bundle();
    bundle.putString("s_common_tabname", "news_announcement");
    bundle.putString("_plain_app_upload_field", payload.toString());
    db.MyService_SaveToDb_Loop(bundle);

    // A newly saved announcement starts unread, at 0.
    assertEquals("0", announcement("news-1").getAsString("s_news_announcement_read_status"));
    assertEquals("New version", announcement("news-1").getAsString("s_news_announcement_subject"));

    Intent intent = new Intent(activity, NotifyLinkActivity.class)
        .putExtra("s_news_announcement_url", "www.host1.example/news").putExtra("s_gid", "news-1");
    // setup runs the activity through its lifecycle, and that run is what marks the row read.
    Robolectric.buildActivity(NotifyLinkActivity.class, intent).setup();
    assertEquals("1", announcement("news-1").getAsString("s_news_announcement_read_status"));
  }

  /**
   * Returns the announcement row as ContentValues, failing the test when no row has that gid.
   */
  private ContentValues announcement(String gid) {
    Cursor c = new dbAnnouncement(activity).getReadableDatabase()
        .query("news_announcement", null, "s_gid = ?", new String[]{gid}, null, null, null);
    ContentValues cv = new ContentValues();
    assertTrue(c.moveToFirst());
    DatabaseUtils.cursorRowToContentValues(c, cv);
    c.close();
    return cv;
  }

  @Test
  public void vatCodeFollowsTheStoredCompany() {
    // With no company_profile row, mapVatCode(7, IN_VAT_SYSTEM) gives 1; once the stored company
    // is outside VAT it gives 4, so the stored company decides over the argument.
    assertEquals("1", _u1.mapVatCode(7, _text.IN_VAT_SYSTEM, activity));

    ContentValues company = new ContentValues();
    // Keyed by the current org code so the lookup finds this row.
    company.put("s_orgcode", _Global.getOrgCode());
    company.put("s_company_in_vat_system", _text.OUT_VAT_SYSTEM);
    new dbCompany(activity).getWritableDatabase().insert("company_profile", null, company);
    assertEquals("4", _u1.mapVatCode(7, _text.IN_VAT_SYSTEM, activity));
  }

  @Test
  public void creditScreenDefaultsHoldEveryLabel() {
    new _text().initListPOSCredit();
    assertEquals("Number", _text.cvCreditDefaultValue.getAsString(_text.credit.TXT_DOC_LABEL));
    // The map's size equals VIEW_NUMBER, one default per label.
    assertEquals(_text.credit.VIEW_NUMBER, _text.cvCreditDefaultValue.size());
  }

  @Test
  public void emailMayEndInALongTopLevelDomain() {
    // A six-letter top-level domain passes; a domain with no dot fails.
    assertTrue(_u1.isEmailValid("ann@shop.online"));
    assertFalse(_u1.isEmailValid("ann@shop"));
  }

  @Test
  public void viewIsSavedWhenItsFolderIsFirstMade() {
    View view = new View(activity);
    // Measures the view at exactly 4 by 4 pixels, so it has a non-empty size to draw.
    view.measure(View.MeasureSpec.makeMeasureSpec(4, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4, View.MeasureSpec.EXACTLY));
    assertNotNull(_u1.saveBitMap2(activity, view));
    assertTrue(_u1.saveBitMap(activity, view).exists());
  }

  @Test
  public void docControlRunsOverEveryUploadClass() {
    dbCookies cookies = new dbCookies(activity);
    cookies.setString("s_cuacc", "user.one@mail.example");
    cookies.setString("s_orgcode", ".tinysme");
    cookies.setNumber("last_time_send_control_log", 0);
    // The save time is now, written in UTC in the stored format, so the row counts as saved today.
    SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
    utc.setTimeZone(TimeZone.getTimeZone("UTC"));
    ContentValues doc = new ContentValues();
    doc.put("s_save_timestamp_upd_edit", utc.format(new Date()));
    // A home_account row with only its save time set.
    new dbHomeAccount(activity).getWritableDatabase().insert("home_account", null, doc);

    dbDocControl docControl = new dbDocControl(activity);
    docControl.checkAllDoccontrl();

    Cursor c = docControl.getReadableDatabase().query("doc_control_item", null,
        "s_doc_commontabname = ?", new String[]{"home_account"}, null, null, null);
    assertTrue(c.moveToFirst());
    // That single row counts as one created document for home_account.
    assertEquals("1", c.getString(c.getColumnIndex("s_createdoc_count")));
    c.close();
  }
}
