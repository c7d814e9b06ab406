/*
 * Serves experiment data to other apps through a read-only content provider backed by a
 * DekuLifecycleManager that onCreate builds. query passes the URI and projection to the manager's
 * getExperimentDataCursor. The four write and type methods all throw
 * UnsupportedOperationException. When the device is below API 33, the context is null or setup
 * throws, query finds no manager and returns null.
 */
package com.google.android.play.deku;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayerGameActivity;

public class DekuContentProvider extends ContentProvider {
  private static final String TAG = "DekuContentProvider";
  private DekuLifecycleManager dekuLifecycleManager;

  @Override
  public boolean onCreate() {
    String tag = UnityPlayerGameActivity.adjustValue("2A1506142D0E09111700043D1301170E01171C");
    // Below Android 13 (TIRAMISU) no manager is created, yet true is still returned so the
    // provider loads, and later queries take the null branch.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      Log.i(tag, UnityPlayerGameActivity.adjustValue("2A1506144E0814451C01044D121B11170A001A150941010F473636255051415D5249"));
      return true;
    }

    // Construction and initialize share one try, so any throwable is only logged and onCreate
    // still returns true.
    try {
      Context context = getContext();
      if (context == null) {
        Log.w(tag, UnityPlayerGameActivity.adjustValue("0D1F03150B1913451B1D500314020D"));
      } else {
        dekuLifecycleManager = new DekuLifecycleManager(context);
        // The field is assigned before initialize runs, so if initialize throws, query still uses
        // this partly set-up manager.
        dekuLifecycleManager.initialize();
      }
    } catch (Throwable e) {
      Log.w(tag, UnityPlayerGameActivity.adjustValue("011E2E130B001300520811040D0B0549"), e);
    }

    return true;
  }

  @Override
  public Cursor query(
      Uri uri, String[] projection, String selection, String[] strings1, String sortOrder) {
    String tag = UnityPlayerGameActivity.adjustValue("2A1506142D0E09111700043D1301170E01171C");
    Log.i(tag, UnityPlayerGameActivity.adjustValue("3D1909040508040E521F050813175B47") + uri);
    // Null is returned in place of an exception both when no manager exists and when the manager
    // call fails, so callers must handle a null cursor.
    try {
      if (dekuLifecycleManager == null) {
        Log.w(tag, UnityPlayerGameActivity.adjustValue("0A15061422080100111713010423000904150B024D081D4109101E02"));
        return null;
      }
      return dekuLifecycleManager.getExperimentDataCursor(uri, projection);
    } catch (Throwable e) {
      Log.e(tag, UnityPlayerGameActivity.adjustValue("2811040D0B0547111D4E0118041C1847000A1E151F080304091152071E0B0E"), e);
      return null;
    }
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException(UnityPlayerGameActivity.adjustValue("201F19411D1417151D1C040805"));
  }

  @Override
  public String getType(Uri uri) {
    throw new UnsupportedOperationException(UnityPlayerGameActivity.adjustValue("201F19411D1417151D1C040805"));
  }

  @Override
  public Uri insert(Uri uri, ContentValues contentValues) {
    throw new UnsupportedOperationException(UnityPlayerGameActivity.adjustValue("201F19411D1417151D1C040805"));
  }

  @Override
  public int update(
      Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException(UnityPlayerGameActivity.adjustValue("201F19411D1417151D1C040805"));
  }
}
