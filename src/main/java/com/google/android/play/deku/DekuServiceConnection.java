/*
 * Binds the manager to the broker service. When the binder arrives, it is wrapped with
 * GameStateServiceStub.asInterface, and the manager's DekuControllerCallback is registered as a
 * listener under the app's package name. On disconnect the connection is reset, and a null binding
 * unbinds. A dead binding unbinds, then rebinds until bindAttempts reaches MAX_BIND_ATTEMPTS.
 * onServiceConnected and onBindingDied lock the manager; the other two call straight through.
 */
package com.google.android.play.deku;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.unity3d.player.UnityPlayerGameActivity;

import java.util.Objects;

final class DekuServiceConnection implements ServiceConnection {
  final DekuLifecycleManager manager;

  DekuServiceConnection(DekuLifecycleManager dekuLifecycleManager) {
    this.manager = Objects.requireNonNull(dekuLifecycleManager);
  }

  @Override
  public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    synchronized (manager) {
      try {
        // isBound is set before the binder is checked, so it stays true even when asInterface
        // yields null.
        manager.isBound = true;
        manager.iDekuBrokerService = GameStateServiceStub.asInterface(iBinder);
        if (manager.iDekuBrokerService != null) {
          manager.iDekuBrokerService.registerListener(
              manager.dekuControllerCallback,
              manager.application.getPackageName(), Bundle.EMPTY);
          manager.dekuLogger.logSuccess(
              UnityPlayerGameActivity.adjustValue("091519250B0A1236171C0604020B22080B061C1F010D0B133410110D151E12"));
        } else {
          Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"),
              "Null service returned.");
          manager.dekuLogger.logMessage(
              UnityPlayerGameActivity.adjustValue("011E3E041C170E06172D1F030F0B021300162005010D3D0415131B0D15"),
              "Null service returned.");
        }
      } catch (Throwable th) {
        Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"),
            "onServiceConnected failed.", th);
        this.manager.dekuLogger.logError(
            UnityPlayerGameActivity.adjustValue("011E3E041C170E06172D1F030F0B021300162811040D1B1302"), th);
      }
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentName) {
    this.manager.resetConnection();
  }

  @Override
  public final void onBindingDied(ComponentName componentName) {
    synchronized (manager) {
      try {
        manager.unbind();
        // The test is >=, so once bindAttempts equals the limit, the binding is left unbound and
        // only a message is stored.
        if (manager.bindAttempts >= DekuLifecycleManager.MAX_BIND_ATTEMPTS) {
          Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"),
              "Bind attempts exceeded, not rebinding.");
          dekuLogMessage(manager);
        } else {
          manager.bind();
        }
      } catch (Throwable th) {
        Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"),
            "onBindingDied failed.", th);
        this.manager.dekuLogger.logError(
            UnityPlayerGameActivity.adjustValue("011E2F0800050E0B152A19080528000E09071C15"), th);
      }
    }
  }

  /**
   * Records the give-up in DekuLogger only; no server report is sent.
   */
  private static void dekuLogMessage(DekuLifecycleManager dekuLifecycleManager) {
    dekuLifecycleManager.dekuLogger.logMessage(
        UnityPlayerGameActivity.adjustValue("011E2F0800050E0B152A1908052C080901331A04080C1E1514200A0D1508050B05"),
        "Bind attempts exceeded.");
  }

  @Override
  public final void onNullBinding(ComponentName componentName) {
    this.manager.unbind();
  }
}
