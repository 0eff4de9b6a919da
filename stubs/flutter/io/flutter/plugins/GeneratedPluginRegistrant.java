// Stand-in for the Flutter tool's generated io.flutter.plugins.GeneratedPluginRegistrant: this app
// registers no Flutter plugins of its own.
package io.flutter.plugins;

import io.flutter.app.FlutterActivity;

public final class GeneratedPluginRegistrant {
  public static void registerWith(FlutterActivity registry) {
  }
}
