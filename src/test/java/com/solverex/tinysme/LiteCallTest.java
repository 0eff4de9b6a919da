/*
 * Runs RequestLiteCallWaitLiteResult and RequestRunningFromDB end to end on a booted Robolectric
 * device whose cloud holds one home_account row of the test contact, numbered SJ1/100041-00011.
 * Each test builds a request naming a cloud function, starts the call, and polls until the call
 * stops downloading or completes. It then checks one of three things: the JSON result, the toast
 * shown for an unknown function, or the running number kept in the DocRuning preferences.
 * setRunning is also fed a hand-made answer to show which document numbers give a running number.
 */
package com.solverex.tinysme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Calls nothing in this code makes, made as a caller of the larger program would, answered
 * through the CSG Account stand-in. The cloud holds one document of the contact, SJ1/100041-00011.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteCallTest {
  /**
   * Contact id shared by the cookies, the uploaded cloud row and each request built here, so every
   * lookup finds that same row.
   */
  private static final String CONTACT = "0811111111";
  private Device d;

  @Before
  public void boot() throws Exception {
    // The token, secure key and contact cookie are set before any test starts a call, so each call
    // has them in place.
    d = new Device(null).boot(null);
    d.token("tok-1");
    dbCookies cookies = new dbCookies(d.app);
    cookies.setString("secure_key", "K-1");
    cookies.setString("s_contact_id", CONTACT);
    // Puts SJ1/100041-00011 in the cloud under this contact, as another phone of the contact would
    // upload it; the lookups below read its running part, 100041.
    PushJobsTest.uploadedElsewhere(CONTACT, "home_account", new JSONObject().put("s_gid", "H1").put("s_code_inumber", "SJ1/100041-00011"));
  }

  @After
  public void close() {
    // isDownloadRunning is static, so a test that sets it to true would carry it into the next
    // test in the same JVM without this reset.
    AppConstants.isDownloadRunning = false;
    d.close();
  }

  /**
   * Builds the request every lookup here sends: function name, contact and prefix SJ1/00011; a
   * caller that needs s_quest_num adds it.
   */
  private Bundle lastDocRequest(String function) {
    Bundle b = new Bundle();
    b.putString("s_function", function);
    b.putString("s_contact_id", CONTACT);
    b.putString("s_prefix", "SJ1/00011");
    return b;
  }

  /**
   * Defaults to -1 so an unset HomeAccRuning can never pass as a stored running number.
   */
  private int homeAccRunning() {
    return d.app.getSharedPreferences("DocRuning", Context.MODE_PRIVATE).getInt("HomeAccRuning", -1);
  }

  @Test
  public void downloadingGetsTheLookupResult() throws Exception {
    RequestLiteCallWaitLiteResult lc = new RequestLiteCallWaitLiteResult();
    Bundle req = lastDocRequest("s_get_last_doc_number_by_contact_id");
    req.putString("s_quest_num", "L-1");
    // The quest number goes both into the bundle and as an argument; the true return only says the
    // call started, and the result arrives later.
    assertTrue(lc.Downloading(d.activity, "K-1", req, "L-1", "Lookup"));
    // Polls until the call stops downloading (5 is the limit given to waitFor) before isComplete
    // and jResult are read.
    assertTrue(d.waitFor(5, () -> !lc.isDownloading()));
    assertTrue(lc.isComplete());
    // The lookup answer carries the contact's last document number under s_get_last_doc_number.
    assertTrue(lc.jResult.getString("s_get_last_doc_number").contains("100041-00011"));

    // a function the cloud does not know: an empty answer
    RequestLiteCallWaitLiteResult none = new RequestLiteCallWaitLiteResult();
    req = lastDocRequest("s_no_such_function");
    req.putString("s_quest_num", "L-2");
    none.Downloading(d.activity, "K-1", req, "L-2", "Lookup");
    assertTrue(d.waitFor(5, () -> !none.isDownloading()));
    // An unknown function ends the download without completing, and its only visible trace is the
    // Not found. toast.
    assertFalse(none.isComplete());
    assertEquals("Not found.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void downloadingContinueGetsTheResult() throws Exception {
    RequestLiteCallWaitLiteResult lc = new RequestLiteCallWaitLiteResult();
    // DownloadingContinue takes no quest number, and its answer is read from
    // s_get_last_doc_number_v2 instead of the key Downloading fills.
    assertTrue(lc.DownloadingContinue(d.activity, lastDocRequest("s_get_last_doc_number_by_contact_id"), "Lookup", 10));
    assertTrue(d.waitFor(8, () -> !lc.isDownloading()));
    assertTrue(lc.isComplete());
    assertTrue(lc.jResult.getString("s_get_last_doc_number_v2").contains("100041-00011"));

    // a function the cloud does not know: an empty answer is no result
    RequestLiteCallWaitLiteResult none = new RequestLiteCallWaitLiteResult();
    assertTrue(none.DownloadingContinue(d.activity, lastDocRequest("s_no_such_function"), "Lookup", 10));
    assertTrue(d.waitFor(8, () -> !none.isDownloading()));
    assertFalse(none.isComplete());
    assertEquals("Not found.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void runningNumbersSkipDocumentNumbersWithoutARunningPart() throws Exception {
    String pkg = _Global.getPackageName();
    // Only the home_account entry has the SJ1/100042-00011 shape; the income and expense numbers
    // are there to show they don't stop 100042 from being stored.
    JSONArray list = new JSONArray()
        .put(new JSONObject().put("last_doc_number", "SJR100005").put("s_common_tabname", "home_income").put("package_name", pkg))
        .put(new JSONObject().put("last_doc_number", "SJP/A1-00011").put("s_common_tabname", "home_expense").put("package_name", pkg))
        .put(new JSONObject().put("last_doc_number", "SJ1/100042-00011").put("s_common_tabname", "home_account").put("package_name", pkg));
    // The same list goes under both keys, so both parsers get identical input whichever key each
    // reads.
    JSONObject answer = new JSONObject().put("s_get_last_doc_number", list.toString()).put("s_get_last_doc_number_v2", list.toString());
    new RequestRunningFromDB().setRunning(answer, d.app);
    assertEquals(100042, homeAccRunning());
    // DocRuning is cleared between the two parsers so the second assertion can't pass on the first
    // parser's stored value.
    d.app.getSharedPreferences("DocRuning", Context.MODE_PRIVATE).edit().clear().commit();
    new RequestLiteCallWaitLiteResult().setRunning(answer, d.app);
    assertEquals(100042, homeAccRunning());
  }

  @Test
  public void liteRequestRuningStoresTheRunningNumbers() throws Exception {
    // Both running-number tests start with isDownloadRunning true; close sets it back to false.
    AppConstants.isDownloadRunning = true;
    RequestLiteCallWaitLiteResult lc = new RequestLiteCallWaitLiteResult();
    assertTrue(lc.requestRuning(d.activity, lastDocRequest("s_get_last_doc_number_by_contact_id"), 10));
    // Waits on isComplete itself, because the running number is only stored once the call has
    // finished.
    assertTrue(d.waitFor(8, lc::isComplete));
    // 100041 is the running part of the cloud's SJ1/100041-00011.
    assertEquals(100041, homeAccRunning());
  }

  @Test
  public void requestRuningFromDbStoresTheRunningNumbers() throws Exception {
    AppConstants.isDownloadRunning = true;
    // The same request as lastDocRequest, but as ContentValues, the form
    // RequestRunningFromDB.requestRuning takes.
    ContentValues cv = new ContentValues();
    cv.put("s_function", "s_get_last_doc_number_by_contact_id");
    cv.put("s_contact_id", CONTACT);
    cv.put("s_prefix", "SJ1/00011");
    RequestRunningFromDB run = new RequestRunningFromDB();
    assertTrue(run.requestRuning(d.activity, cv, 10));
    assertTrue(d.waitFor(8, run::isComplete));
    assertEquals(100041, homeAccRunning());
  }

  @Test
  public void u1ProviderCallsReachCsgAccount() {
    assertTrue(_u1.getUpCsgAccount(d.activity, d.activity));
    _u1.sendError(d.activity, "test error", "", "");
    // sendError's outcome shows only in the log, so the last entry under the table download tag is
    // read.
    java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("table download");
    assertEquals("send error OK", logs.get(logs.size() - 1).msg);
  }
}
