/*
 * Runs a script against one booted Device: an optional first line "link <uri>" goes to boot, and
 * each other line splits into a command word and the rest. The known words call Device methods of
 * those names, and any other word becomes a channel call. Result lines go to the stdout saved
 * before both standard streams are pointed at the log.
 */
package com.solverex.tinysme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: boots the app on the Robolectric device and plays the Flutter side from the file that
 * -Dscript names, one action a line (see README), printing one line for each. The app's own log,
 * and whatever else it or Robolectric prints, goes to target/start.log.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void run() throws Exception {
    // The -Dscript property must be set, and all lines are read before anything runs.
    List<String> lines = Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8);
    String link = null;
    if (!lines.isEmpty() && lines.get(0).startsWith("link ")) {
      link = lines.remove(0).substring(5).trim();
    }
    PrintStream out = System.out;
    new File("target").mkdirs();
    PrintStream log = new PrintStream(new FileOutputStream("target/start.log"), true, "UTF-8");
    System.setOut(log);
    System.setErr(log);
    ShadowLog.stream = log;
    // Booted only after the redirect, so boot output lands in the log; without a link line, link
    // stays null.
    Device device = new Device(out).boot(link);
    try {
      for (String line : lines) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
          continue;
        }
        // Splits at the first run of whitespace, so "sql books SELECT 1" gives "sql" and "books
        // SELECT 1"; a lone word leaves rest null.
        String[] parts = line.split("\\s+", 2);
        String rest = parts.length > 1 ? parts[1] : null;
        switch (parts[0]) {
          case "wait":
            device.waitSeconds(Double.parseDouble(rest));
            out.println("waited " + rest + " s");
            break;
          case "push":
            Map<String, String> data = new HashMap<>();
            // Push data holds only strings, so {"n":1} becomes n = "1".
            for (Map.Entry<String, Object> e : Device.toMap(new JSONObject(rest)).entrySet()) {
              data.put(e.getKey(), String.valueOf(e.getValue()));
            }
            out.println("push delivered");
            device.push(data);
            break;
          case "token":
            out.println("token delivered");
            device.token(rest);
            break;
          case "sql":
            // The first word names the database and the rest is the statement.
            String[] sql = rest.split("\\s+", 2);
            device.sql(sql[0], sql[1]);
            out.println("sql done in " + sql[0]);
            break;
          case "open":
            String[] open = rest.split("\\s+", 2);
            out.println("open " + open[0]);
            // A bare "open Name" passes an empty object.
            device.open(open[0], new JSONObject(open.length > 1 ? open[1] : "{}"));
            break;
          case "autotime":
            // Any value other than "on" turns automatic time off.
            device.autotime("on".equals(rest));
            out.println("automatic time " + rest);
            break;
          default:
            Object reply = device.call(parts[0], rest);
            out.println(parts[0] + " -> " + (reply == null ? "(no reply)" : reply));
        }
      }
    } finally {
      // Closes the device even when a line throws.
      device.close();
    }
  }
}
