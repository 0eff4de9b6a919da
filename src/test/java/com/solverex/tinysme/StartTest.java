/*
 * Boots a Device from a deep link and checks, through channel calls, what the app hands the Dart
 * side and what its start-up leaves behind. The @After close needs every test to assign device.
 */
package com.solverex.tinysme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  private Device device;

  @After
  public void close() {
    device.close();
  }

  @Test
  public void deepLinkLaunchAnswersTheChannel() throws Exception {
    // No output stream is given; the link carries gid G42.
    device = new Device(null).boot("tinysme://open?s_gid=G42");

    Object first = device.call("getGID", "{\"s_ref_type\":\"SJ1\"}");
    assertTrue(first.toString().startsWith("SJ1"));
    // Each getGID answer starts with the requested ref type and differs from the previous one.
    assertNotEquals(first, device.call("getGID", "{\"s_ref_type\":\"SJ1\"}"));
    // the link's gid is handed over once
    assertEquals("G42", device.call("newGID", (String) null));
    assertEquals("", device.call("newGID", (String) null));
    // AfterSave answers nothing but raises the global new-data flag.
    assertNull(device.call("AfterSave", (String) null));
    assertTrue(_Global.boolHasNewDataUpdate);
    // onCreate ran whole: tables made, the sync service started
    assertTrue(java.util.Arrays.asList(device.app.databaseList()).contains("news_announcement"));
    // getRunningServices lists at most nine, so any entry shows a service was started.
    assertTrue(device.app.getSystemService(android.app.ActivityManager.class).getRunningServices(9).size() > 0);
  }

  @Test
  public void linkWithoutAGidStartsAndHandsOverNothing() throws Exception {
    device = new Device(null).boot("tinysme://open?other=1");
    assertEquals("", device.call("newGID", (String) null));
  }
}
