// Stand-in for the Flutter engine's io.flutter.app.FlutterActivity (the engine is not served):
// an Activity whose FlutterView carries the method channels between Java and the Dart UI.
package io.flutter.app;

import android.app.Activity;

import io.flutter.view.FlutterView;

public class FlutterActivity extends Activity {
  private final FlutterView flutterView = new FlutterView();

  public FlutterView getFlutterView() {
    return flutterView;
  }
}
