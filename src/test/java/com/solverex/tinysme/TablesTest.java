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

/** Issue 3: the shared CREATE TABLE parts, the upload payload and the download date check. */
@RunWith(RobolectricTestRunner.class)
public class TablesTest {
  private Context ctx;

  @Before
  public void setUp() {
    ctx = RuntimeEnvironment.getApplication();
    MainActivity.mctx = ctx;
  }

  @Test
  public void everyDbClassCreatesItsTables() throws Exception {
    File[] files = new File("src/main/java/com/solverex/tinysme").listFiles((d, n) -> n.matches("db\\w+\\.java"));
    int created = 0;
    for (File f : files) {
      Class<?> c = Class.forName("com.solverex.tinysme." + f.getName().replace(".java", ""));
      if (Modifier.isAbstract(c.getModifiers())) continue;
      Constructor<?> k = c.getDeclaredConstructor(Context.class);
      k.setAccessible(true);
      SQLiteOpenHelper helper = (SQLiteOpenHelper) k.newInstance(ctx);
      // dbLastDoc keeps no table of its own
      if (helper instanceof dbKlass && !(helper instanceof dbLastDoc)) ((dbKlass) helper).gentable();
      else helper.getWritableDatabase();
      helper.close();
      created++;
    }
    assertTrue(created > 25);
  }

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
    home.getWritableDatabase().insert("home_account", null, home.PleaseUploadToCloud(cv));
    assertEquals(1, home.HK_GenGID());
    assertEquals(1, home.HK_GenJDataAndComplete());

    SQLiteDatabase db = home.getWritableDatabase();
    String gid = DatabaseUtils.stringForQuery(db, "SELECT s_gid FROM home_account", null);
    ContentValues sent = row(gid);
    assertEquals("30", sent.getAsString("send_status"));
    String payload = sent.getAsString("_plain_app_upload_field");
    assertEquals("120", new JSONObject(payload).getJSONObject("home_account").getString("s_home_amt"));

    // a download carries payloads in an array under the common table name; read with dbKlass's own reader
    db.delete("home_account", null, null);
    Bundle b = new Bundle();
    b.putString("s_common_tabname", "home_account");
    b.putString("_plain_app_upload_field",
        new JSONObject().put("home_account", new JSONArray().put(new JSONObject(payload))).toString());
    new dbHomeAccount(ctx) {
      int saveAsDbKlass(Bundle bundle) { return super.MyServiceSaveToDb(bundle); }
    }.saveAsDbKlass(b);

    ContentValues got = row(gid);
    assertEquals("120", got.getAsString("s_home_amt"));
    assertEquals("SJ1B/100001-00011", got.getAsString("s_code_inumber"));
    assertEquals(sent.getAsString("s_save_timestamp_upd_edit"), got.getAsString("s_save_timestamp_upd_edit"));
    // a downloaded row does not join this device's upload queue
    assertNull(got.getAsString("send_status"));
  }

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
    fromCloud("10", _Global.CurrentDbDate(0, 0, 0));
    assertEquals(0, fromCloud("20", _Global.CurrentDbDate(0, 0, -1)));
    assertEquals("10", row("xsact-1").getAsString("s_home_amt"));
    assertEquals(1, fromCloud("30", _Global.CurrentDbDate(0, 1, 0)));
    assertEquals("30", row("xsact-1").getAsString("s_home_amt"));
    assertEquals(0, fromCloud("40", _Global.CurrentDbDate(-1, 0, 0)));
    assertEquals("30", row("xsact-1").getAsString("s_home_amt"));
  }
}
