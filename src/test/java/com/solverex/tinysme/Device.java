package com.solverex.tinysme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.google.firebase.messaging.RemoteMessage;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Cloud;
import standin.CsgAccountProvider;

/**
 * The host's part of a run, for the start and the tests: Android as Robolectric plays it (services
 * the app starts are created and started, activities of the app it starts are launched), the Dart
 * side of the method channel, Firebase delivering pushes and tokens, and the stand-ins of the CSG
 * Account app and the cloud. It decides nothing that the app's code decides.
 */
class Device {
  static final String CHANNEL = "home_account_chanel";

  final Application app = RuntimeEnvironment.getApplication();
  private final PrintStream out;
  MainActivity activity;
  private final List<ActivityController<?>> activities = new ArrayList<>();
  private final Map<String, ServiceController<?>> services = new LinkedHashMap<>();
  private MyFirebaseMessagingService firebase;
  private int dialogsSeen, notificationsSeen, toastsSeen, upstreamSeen;

  /** out receives one line for each thing the app hands to Android; null keeps quiet. */
  Device(PrintStream out) {
    this.out = out;
  }

  /**
   * Starts the app's process as Android does (its manifest's providers first), installs the
   * stand-ins and launches MainActivity, with the deep link when one is given.
   */
  @SuppressWarnings("unchecked")
  Device boot(String link) throws Exception {
    newProcess();
    for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
        PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
      Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(info.name)).create(info);
    }
    Cloud.start();
    Cloud.reset();
    Robolectric.setupContentProvider(CsgAccountProvider.class, "com.solverex.csgaccount.contentprovider");
    autotime(true);
    // bytes that are no image decode to no bitmap, as on a phone
    ShadowBitmapFactory.setAllowInvalidImageData(false);
    Intent intent = link == null ? new Intent(Intent.ACTION_MAIN)
        : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    intent.setClass(app, MainActivity.class);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    activities.add(controller);
    activity = controller.get();
    settle();
    return this;
  }

  /**
   * Robolectric gives each test a new app but keeps static fields: the caches a new process starts
   * without (the cookie row, FileProvider's paths of an earlier test's folders) are emptied.
   */
  private static void newProcess() throws Exception {
    Field cookies = dbCookies.class.getDeclaredField("cvDump");
    cookies.setAccessible(true);
    cookies.set(null, null);
    Field paths = FileProvider.class.getDeclaredField("sCache");
    paths.setAccessible(true);
    ((Map<?, ?>) paths.get(null)).clear();
  }

  /** Invokes a method on the app's channel as the Dart UI does; the reply, or null when none came. */
  Object call(String method, Map<String, Object> args) {
    final Object[] reply = {null};
    MethodChannel.Result result = new MethodChannel.Result() {
      public void success(Object o) {
        reply[0] = o == null ? "null" : o;
      }

      public void error(String code, String message, Object details) {
        reply[0] = "error " + code + " " + message;
      }

      public void notImplemented() {
        reply[0] = "not implemented";
      }
    };
    activity.getFlutterView().send(CHANNEL, new MethodCall(method, args), result);
    settle();
    return reply[0];
  }

  Object call(String method, String jsonArgs) throws Exception {
    return call(method, jsonArgs == null ? null : toMap(new JSONObject(jsonArgs)));
  }

  /** Lets time pass on the device: the main looper's clock and real time for the services. */
  void waitSeconds(double seconds) throws InterruptedException {
    for (long left = (long) (seconds * 1000); left > 0; left -= 100) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      settle();
    }
  }

  /** Waits until the check holds, at most the given seconds; whether it held. */
  boolean waitFor(double seconds, java.util.function.BooleanSupplier check) throws InterruptedException {
    for (long left = (long) (seconds * 1000); left > 0; left -= 100) {
      if (check.getAsBoolean()) {
        return true;
      }
      waitSeconds(0.1);
    }
    return check.getAsBoolean();
  }

  /** Firebase delivers a data message to the app's messaging service. */
  void push(Map<String, String> data) {
    Bundle bundle = new Bundle();
    for (Map.Entry<String, String> e : data.entrySet()) {
      bundle.putString(e.getKey(), e.getValue());
    }
    firebase().onMessageReceived(new RemoteMessage(bundle));
    settle();
  }

  /** Firebase hands a new registration token to the app. */
  void token(String token) {
    firebase().onNewToken(token);
    settle();
  }

  /** The UI's own SQLite writes into one of the app's databases. */
  void sql(String database, String statement) {
    SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(database).getPath(), null,
        SQLiteDatabase.OPEN_READWRITE);
    db.execSQL(statement);
    db.close();
  }

  /** Android starts an activity of the app with these extras, as a notification tap does. */
  void open(String activityName, JSONObject extras) throws Exception {
    Intent intent = new Intent().setClassName(app, app.getPackageName() + "." + activityName);
    for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
      String key = keys.next();
      intent.putExtra(key, extras.getString(key));
    }
    launch(intent);
    settle();
  }

  /** The device's automatic date and time setting. */
  void autotime(boolean on) {
    Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, on ? 1 : 0);
  }

  /** Runs what is due: the main looper, services and activities the app started, pushes. */
  void settle() {
    for (int round = 0; round < 50; round++) {
      shadowOf(Looper.getMainLooper()).idle();
      boolean more = false;
      Intent intent;
      while ((intent = shadowOf(app).getNextStartedService()) != null) {
        startService(intent);
        more = true;
      }
      while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
        report("activity " + describe(intent));
        if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
          launch(intent);
        }
        more = true;
      }
      List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
      for (; upstreamSeen < broadcasts.size(); upstreamSeen++) {
        relayUpstream(broadcasts.get(upstreamSeen));
      }
      for (Map<String, String> data : Cloud.takePushes()) {
        push(data);
        more = true;
      }
      reportShown();
      if (!more) {
        return;
      }
    }
  }

  /** Stops what the run started: services first, then the activities. */
  void close() {
    for (ServiceController<?> service : services.values()) {
      service.destroy();
    }
    services.clear();
    for (ActivityController<?> controller : activities) {
      controller.pause().stop().destroy();
    }
    activities.clear();
  }

  @SuppressWarnings("unchecked")
  private void startService(Intent intent) {
    String name = intent.getComponent().getClassName();
    ServiceController<?> controller = services.get(name);
    if (controller == null) {
      try {
        controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
      services.put(name, controller);
      List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
      for (String started : services.keySet()) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, started);
        running.add(info);
      }
      shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }
    controller.withIntent(intent).startCommand(0, services.size());
  }

  @SuppressWarnings("unchecked")
  private void launch(Intent intent) {
    try {
      Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      activities.add(Robolectric.buildActivity(cls, intent).setup());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Firebase's servers hand an upstream message (FirebaseMessaging.send) on to the cloud. */
  private void relayUpstream(Intent intent) {
    if (!"com.google.android.gcm.intent.SEND".equals(intent.getAction())) {
      return;
    }
    Map<String, String> data = new HashMap<>();
    for (String key : intent.getExtras().keySet()) {
      if (intent.getExtras().get(key) instanceof String) {
        data.put(key, intent.getStringExtra(key));
      }
    }
    try {
      Cloud.upstream(data);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private MyFirebaseMessagingService firebase() {
    if (firebase == null) {
      firebase = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }
    return firebase;
  }

  private void reportShown() {
    List<Dialog> dialogs = ShadowDialog.getShownDialogs();
    for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
      Dialog dialog = dialogs.get(dialogsSeen);
      if (dialog instanceof AlertDialog) {
        ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
        report("dialog " + shadow.getTitle() + ": " + shadow.getMessage());
      } else {
        report("dialog " + shadowOf(dialog).getTitle());
      }
    }
    List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(
        Context.NOTIFICATION_SERVICE)).getAllNotifications();
    for (; notificationsSeen < notifications.size(); notificationsSeen++) {
      Bundle extras = notifications.get(notificationsSeen).extras;
      report("notification " + extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
          + extras.getCharSequence(Notification.EXTRA_TEXT));
    }
    for (; toastsSeen < ShadowToast.shownToastCount(); toastsSeen++) {
      report("toast " + ShadowToast.getTextOfLatestToast());
    }
  }

  private void report(String line) {
    if (out != null) {
      out.println(line);
    }
  }

  static String describe(Intent intent) {
    StringBuilder s = new StringBuilder();
    s.append(intent.getAction() != null ? intent.getAction() : "");
    if (intent.getComponent() != null) {
      s.append(" ").append(intent.getComponent().getShortClassName());
    }
    if (intent.getData() != null) {
      s.append(" ").append(intent.getData());
    }
    Bundle extras = intent.getExtras();
    if (extras != null) {
      for (String key : extras.keySet()) {
        Object value = extras.get(key);
        s.append(" ").append(key).append("=")
            .append(value instanceof Intent ? "[" + describe((Intent) value) + "]"
                : value instanceof Object[] ? java.util.Arrays.toString((Object[]) value) : value);
      }
    }
    return s.toString().trim();
  }

  static Map<String, Object> toMap(JSONObject json) throws Exception {
    Map<String, Object> map = new HashMap<>();
    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
      String key = keys.next();
      map.put(key, json.isNull(key) ? null : json.get(key));
    }
    return map;
  }
}
