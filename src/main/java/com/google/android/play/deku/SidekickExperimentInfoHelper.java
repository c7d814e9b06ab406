/*
 * Stores two integers, a treatment code and a rendered flag, in a SQLite table row chosen by a
 * fixed where clause and argument, and serves them as a one-row MatrixCursor. setTreatmentInfo and
 * setSidekickRendered write through upsertColumn, which updates the matching row or inserts one
 * when none matched. queryExperimentData reads both values with queryIntColumn and maps each
 * requested column to 0 or 1. Each database step catches its own failures, so reads fall back to 0
 * or null and failed writes leave only a logcat entry.
 */
package com.google.android.play.deku;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.unity3d.player.UnityPlayerGameActivity;

import java.util.Arrays;

public final class SidekickExperimentInfoHelper extends SQLiteOpenHelper {

  public SidekickExperimentInfoHelper(Context context) {
    // Schema version 1 with no cursor factory; raising the version makes onUpgrade drop and
    // recreate the table, losing the stored values.
    super(context, UnityPlayerGameActivity.adjustValue("1D1909040508040E2D0B081D041C080A001C1A2F040F080E490110"), null, 1);
  }

  /**
   * Returns the first column of the first matching row. No row, a query failure or a failure to
   * open the database all give 0, which callers cannot tell from a stored 0.
   */
  private final int queryIntColumn(String columnName) {
    try {
      SQLiteDatabase db = this.getReadableDatabase();
      Cursor cursor = null;
      try {
        cursor = db.query(
            UnityPlayerGameActivity.adjustValue("0B081D041C080A001C1A2F040F080E"),
            new String[] { columnName }, // columns
            UnityPlayerGameActivity.adjustValue("31190941534158"), // whereClause
            new String[] { UnityPlayerGameActivity.adjustValue("5F") }, // whereArgs
            null, // groupBy
            null, // having
            null // orderBy
        );
        if (cursor != null && cursor.moveToFirst()) {
          return cursor.getInt(0);
        }
      } catch (Throwable th) {
        Log.e(UnityPlayerGameActivity.adjustValue("3D1909040508040E3716000813070C020B06271E0B0E23"), "Failed to get column during query: " + columnName, th);
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    } catch (Throwable th) {
      Log.e(UnityPlayerGameActivity.adjustValue("3D1909040508040E3716000813070C020B06271E0B0E23"), UnityPlayerGameActivity.adjustValue("2811040D0B0547111D4E1708154E02080907031E5741") + columnName, th);
    }

    return 0;
  }

  private final void upsertColumn(String columnName, int value) {
    String table = UnityPlayerGameActivity.adjustValue("0B081D041C080A001C1A2F040F080E");
    String messagePrefix = UnityPlayerGameActivity.adjustValue("3B0009001A040345060F1201044E121206110B031E071B0D0B1C5E4E13020D1B0C095F52");
    try {
      SQLiteDatabase db = this.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put(columnName, value);
      // The update and the conditional insert share one transaction; endTransaction in finally
      // rolls back both unless setTransactionSuccessful was reached.
      db.beginTransaction();
      try {
        int updatedRows = db.update(
            table,
            values,
            UnityPlayerGameActivity.adjustValue("31190941534158"),
            new String[] { UnityPlayerGameActivity.adjustValue("5F") }
        );
        // Zero updated rows means no matching row exists yet, so the values are inserted as a new
        // row.
        if (updatedRows == 0) {
          db.insert(table, null, values);
        }
        db.setTransactionSuccessful();
        Log.i(
            "SidekickExperimentInfoM",
            messagePrefix + columnName + UnityPlayerGameActivity.adjustValue("4E040241") + value
        );
      } catch (Throwable th) {
        Log.e(
            "SidekickExperimentInfoM",
            "Failed during transaction, column: " + columnName, th
        );
      } finally {
        db.endTransaction();
      }
    } catch (Throwable th) {
      Log.e(
          "SidekickExperimentInfoM",
          UnityPlayerGameActivity.adjustValue("2811040D0B0547111D4E051D050F15024511011C180C005B47") + columnName, th
      );
    }
  }

  public final Cursor queryExperimentData(String[] requestedColumns) {
    String columnNameInTreatment = UnityPlayerGameActivity.adjustValue("1D1909040508040E2D1C1503050B130201");
    String logPrefix = UnityPlayerGameActivity.adjustValue("3D1909040508040E521F050813175B47");

    try {
      int treatmentInfo = queryIntColumn("treatment_info");
      // The rendered flag counts as true only when the stored value is exactly 1; a missing row
      // reads as 0, so false.
      boolean sidekickRendered = queryIntColumn(columnNameInTreatment) == 1;
      String columnNameAppPaused = UnityPlayerGameActivity.adjustValue("071E3202010F13171D02");

      try {
        // A null projection selects the three known columns; any other list is served in the order
        // given, duplicates included, each cell filled per name.
        if (requestedColumns == null) {
          requestedColumns = new String[] {
              "in_treatment",
              columnNameAppPaused,
              columnNameInTreatment
          };
        }

        String colList = Arrays.toString(requestedColumns);
        Log.i("SidekickExperimentInfoM", logPrefix + colList);
        MatrixCursor cursor = new MatrixCursor(requestedColumns);
        MatrixCursor.RowBuilder row = cursor.newRow();

        for (String column : requestedColumns) {
          // Switching on hashCode and then confirming with equals matches each name exactly; a
          // hash match with a different name drops to the null branch.
          switch (column.hashCode()) {
          case 1728261783:
            if (column.equals(columnNameInTreatment)) {
              row.add(sidekickRendered ? 1 : 0);
              continue;
            }
            break;
          case -979626530:
            if (column.equals("in_treatment")) {
              // Treatment 1 gives 1 here and 0 in the paused column, 2 gives the reverse, and 0 or
              // a failed read gives 0 in both.
              row.add(treatmentInfo == 1 ? 1 : 0);
              continue;
            }
            break;
          case -1395776445:
            if (column.equals(columnNameAppPaused)) {
              row.add(treatmentInfo == 2 ? 1 : 0);
              continue;
            }
          }

          // Unrecognized column names get a null value, so later values stay in their columns.
          row.add(null);
          Log.w("SidekickExperimentInfoM", UnityPlayerGameActivity.adjustValue("3B1E060F0116094511011C180C005B47") + column);
        }

        return cursor;
      } catch (Throwable th) {
        Log.e("SidekickExperimentInfoM", UnityPlayerGameActivity.adjustValue("1F050813174101041B0215094F"), th);
      }
    } catch (Throwable th) {
      Log.e("SidekickExperimentInfoM", UnityPlayerGameActivity.adjustValue("1F050813174101041B0215094F"), th);
    }

    // Null is returned after any failure while building the cursor.
    return null;
  }

  public final void setSidekickRendered(boolean rendered) {
    String columnNameInTreatment = UnityPlayerGameActivity.adjustValue("1D1909040508040E2D1C1503050B130201");
    // true is stored as 1 and false as 0, matching the == 1 test in queryExperimentData.
    this.upsertColumn(columnNameInTreatment, rendered ? 1 : 0);
  }

  public final void setTreatmentInfo(int treatmentInfo) {
    // Only 0, 1 and 2 are stored; any other value is logged and the earlier stored value stays.
    if (treatmentInfo != 1 && treatmentInfo != 2 && treatmentInfo != 0) {
      String msg = UnityPlayerGameActivity.adjustValue("3B1E060F011609451716000813070C020B064E0319001A045D45") + treatmentInfo;
      Log.e(UnityPlayerGameActivity.adjustValue("3D1909040508040E3716000813070C020B06271E0B0E23"), msg);
    } else {
      String columnTreatmentInfo = UnityPlayerGameActivity.adjustValue("1A0208001A0C020B063119030701");
      this.upsertColumn(columnTreatmentInfo, treatmentInfo);
    }
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    String createStatement = UnityPlayerGameActivity.adjustValue("2D2228203A244731332C3C28410B19170000071D080F1A3E0E0B140150453E0705472C3C3A352A243C4137373B23313F384E2A223C5E4E041F040F150A001C1A2F040F080E472C3C3A352A243C41292A264E3E382D22412320342F2521354E514B45010714080A07020C3A000B1E09041C0403453B202428262B33472B3D3A502334222D4721372831382D3A41574C");

    try {
      db.execSQL(createStatement);
    } catch (Throwable th) {
      // If creation fails the error is only logged; later reads then fail inside queryIntColumn
      // and return 0.
      Log.e(UnityPlayerGameActivity.adjustValue("3D1909040508040E3716000813070C020B06271E0B0E23"), "Failed to create table", th);
    }
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    String dropStatement = UnityPlayerGameActivity.adjustValue("2A2222314E3526273E2B5024274E243F2C213A234D04161102171B03150315310809031D");

    try {
      db.execSQL(dropStatement);
      // Any version change drops the table and recreates it; if the drop throws, onCreate is
      // skipped and the failure is only logged.
      this.onCreate(db);
    } catch (Throwable th) {
      Log.e(UnityPlayerGameActivity.adjustValue("3D1909040508040E3716000813070C020B06271E0B0E23"), "Failed to upgrade table", th);
    }
  }
}
