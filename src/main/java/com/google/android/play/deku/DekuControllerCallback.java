/*
 * Receives calls from the controller service as a DekuServiceStub subclass and applies them to the
 * shared DekuLifecycleManager. Every handler but onError holds the manager's monitor.
 * DekuServiceConnection locks the same object, so changes to the manager's fields from either
 * class happen one at a time. Capture configuration is not run here but posted to the main-thread
 * handler as a CaptureConfigRunnable. Other calls act directly on the capture, game-state and
 * experiment-info managers. Each handler catches its own failures and records them in logcat,
 * DekuLogger or logToServer, with a handler-specific code.
 */
package com.google.android.play.deku;

import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerGameActivity;

import java.util.Objects;

final class DekuControllerCallback extends DekuServiceStub {
  final DekuLifecycleManager manager;

  DekuControllerCallback(DekuLifecycleManager dekuLifecycleManager) {
    this.manager = Objects.requireNonNull(dekuLifecycleManager);
  }

  @Override // com.google.android.play.deku.DekuServiceStub
  public final void onConfigureCapture(Bundle bundle) {
    // Only the post happens under the lock; the runnable later runs on the main thread without
    // holding it.
    synchronized (manager) {
      manager.mainThreadHandler.post(new CaptureConfigRunnable(this, bundle));
    }
  }

  @Override // com.google.android.play.deku.DekuServiceStub
  public final void onConnected(DekuControllerService dekuControllerService, Bundle bundle) {
    synchronized (manager) {
      try {
        manager.iDekuControllerService = dekuControllerService;
        manager.connected = true;
        // The version is -1 when the bundle lacks the key; a null bundle throws here, after the
        // service and connected flag have already been set.
        manager.dekuPlayVersion =
            bundle.getInt(UnityPlayerGameActivity.adjustValue("0A1506143E0D061C240B021E08010F"), -1);
        manager.sendActivityResumed();
        Log.i(
            UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"),
            String.format(
                "Controller connected (Client version: %d; Play version: %d)",
                13, manager.dekuPlayVersion));
        manager.dekuLogger.logSuccess(
            UnityPlayerGameActivity.adjustValue("011E2E0E000F0206060B143E140D02021601"));
      } catch (Throwable th) {
        Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"),
            "onConnected failed.", th);
        this.manager.dekuLogger.logError(
            UnityPlayerGameActivity.adjustValue("011E2E0E000F0206060B142B00070D121717"), th);
      }
    }
  }

  @Override // com.google.android.play.deku.DekuServiceStub
  public final void onStopCapture(Bundle bundle) {
    synchronized (manager) {
      try {
        if (manager.screenCaptureManager != null
            && DekuLifecycleManager.isScreenCaptureSupported()) {
          manager.screenCaptureManager.stopCapture(bundle);
        }
      } catch (Throwable th) {
        Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"),
            "onStopCapture failed.", th);
        manager.dekuLogger.logError(
            UnityPlayerGameActivity.adjustValue("011E3E1501112404021A051F0428000E09071C15"), th);
        // Code 10 marks stop-capture failures, next to 9 for configure-capture in
        // CaptureConfigRunnable.
        this.manager.logToServer(10, th);
      }
    }
  }

  @Override // com.google.android.play.deku.DekuServiceStub
  public final void onError(int code) {
    // This handler takes no lock and has no try, so an exception from unbind reaches the caller.
    Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"),
        UnityPlayerGameActivity.adjustValue("2D1F03151C0E0B09171C501F041A14150B170A5008131C0E1545") + code);
    manager.dekuLogger.logMessage(
        UnityPlayerGameActivity.adjustValue("0A1506143D050C261D00041F0E020D02173D00351F130113"),
        String.valueOf(code));
    manager.unbind();
  }

  @Override // com.google.android.play.deku.DekuServiceStub
  public final void sendPlayTreatmentInfo(int treatmentInfo) {
    synchronized (manager) {
      Log.i(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"),
          "sendPlayTreatmentInfo() received");
      try {
        // Failures here go only to logcat, not to DekuLogger or the server.
        manager.sidekickExperimentInfoManager.setTreatmentInfo(treatmentInfo);
      } catch (Throwable th) {
        Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"),
            "sendPlayTreatmentInfo failed.", th);
      }
    }
  }

  @Override // com.google.android.play.deku.DekuServiceStub
  public final void sendSidekickRenderedInfo(boolean rendered) {
    synchronized (manager) {
      Log.i(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"),
          "sendSidekickRenderedInfo() received");
      try {
        manager.sidekickExperimentInfoManager.setSidekickRendered(rendered);
      } catch (Throwable th) {
        Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"),
            "sendSidekickRenderedInfo failed.", th);
      }
    }
  }

  @Override // com.google.android.play.deku.DekuServiceStub
  public final void onGameStateUpdated(
      GameStateData gameStateData, String key, Bundle bundle) {
    synchronized (manager) {
      try {
        // Polling starts only while the activity is in the foreground; onGameStateRemoved
        // unregisters without that check.
        if (manager.gameStateManager != null
            && manager.activityInForeground) {
          manager.gameStateManager.startPolling(
              gameStateData, key, bundle);
        }
      } catch (Throwable th) {
        // Game-state failures skip logcat and DekuLogger and only go to logToServer, with 13 for
        // updates and 14 for removals.
        this.manager.logToServer(13, th);
      }
    }
  }

  @Override // com.google.android.play.deku.DekuServiceStub
  public final void onGameStateRemoved(
      GameStateData gameStateData, String key) {
    synchronized (manager) {
      try {
        if (manager.gameStateManager != null) {
          manager.gameStateManager.unregisterListener(
              gameStateData, key);
        }
      } catch (Throwable th) {
        this.manager.logToServer(14, th);
      }
    }
  }
}
