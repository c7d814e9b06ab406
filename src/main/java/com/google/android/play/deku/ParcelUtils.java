/*
 * Static helpers shared by the proxies and stubs. writeTypedObject and readTypedObject must be
 * used in pairs so nullable values round-trip, and enforceNoDataAvail checks afterwards that a
 * reader consumed the whole parcel.
 */
package com.google.android.play.deku;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads and writes nullable parcelables as a presence int followed by the object.
 */
public final class ParcelUtils {
    public static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }

    public static void writeTypedObject(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // The 1 written just before is the non-zero flag that readTypedObject checks before it
            // calls the creator.
            value.writeToParcel(parcel, 0);
        }
    }

    public static void enforceNoDataAvail(Parcel parcel) {
        int unread = parcel.dataAvail();
        // Any unread bytes throw. For example, one extra int left by the sender leaves 4 unread
        // bytes.
        if (unread > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }
}
