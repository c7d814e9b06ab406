/*
 * Keeps the latest status per key in a private SharedPreferences file named after the package plus
 * "_deku_logger". It stores a stack trace for errors, the given text for messages, or "Success". A
 * new entry under a key replaces the old one, and writes use apply, so they finish asynchronously.
 */
package com.google.android.play.deku;

import android.content.Context;
import android.util.Log;

final class DekuLogger {
  private final Context context;
  private final String prefsName;

  public DekuLogger(Context context) {
    this.prefsName = context.getPackageName() + "_deku_logger";
    this.context = context;
  }

  public final void logError(String key, Throwable th) {
    saveEntry(key, Log.getStackTraceString(th));
  }

  public final void logMessage(String key, String message) {
    saveEntry(key, message);
  }

  public final void logSuccess(String key) {
    saveEntry(key, "Success");
  }

  private final void saveEntry(String key, String message) {
    try {
      this.context
          .getSharedPreferences(this.prefsName, Context.MODE_PRIVATE)
          .edit()
          .putString(key, message)
          .apply();
    } catch (Throwable th) {
      // A failed write is only warned about, so logging never throws to its caller.
      Log.w("DekuLogger", "Failed to log: " + th.getMessage());
    }
  }
}
