/*
 * Runs on the manager's main-thread handler after DekuControllerCallback.onConfigureCapture posts
 * it, and passes the received bundle to the screen capture manager. Any failure is caught here and
 * recorded three ways: a logcat warning, a stored error entry in DekuLogger, and a server report
 * with code 9.
 */
package com.google.android.play.deku;

import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerGameActivity;

public final class CaptureConfigRunnable implements Runnable {
  public final Bundle bundle;
  public final DekuControllerCallback callback;

  public CaptureConfigRunnable(DekuControllerCallback dekuControllerCallback, Bundle bundle) {
    this.callback = dekuControllerCallback;
    this.bundle = bundle;
  }

  @Override
  public final void run() {
    try {
      DekuLifecycleManager manager = callback.manager;
      // Both guards must pass: the capture manager field is checked for null, and the static
      // support check gates the call.
      if (manager.screenCaptureManager != null && DekuLifecycleManager.isScreenCaptureSupported()) {
        manager.screenCaptureManager.configureCapture(bundle);
      }
    } catch (Throwable th) {
      Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"),
          "onConfigureCapture failed.", th);
      callback.manager.dekuLogger.logError(
          UnityPlayerGameActivity.adjustValue("011E2E0E00070E02071C152E001E151217172811040D1B1302"), th);
      callback.manager.logToServer(9, th);
    }
  }
}
