/*
 * Parcelable icon holder whose no-argument constructor leaves it empty: b is -1, the mode field
 * takes the shared default, and the other fields are null or zero.
 */
package com.google.android.play.deku.androidx.core.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Parcelable;

import com.google.android.play.deku.androidx.versionedparcelable.CustomVersionedParcelable;
import com.unity3d.player.UnityPlayerGameActivity;

public class IconCompat extends CustomVersionedParcelable {
    /**
     * Shared default mode, SRC_IN, which every instance built by the constructor uses.
     */
    static final PorterDuff.Mode a = PorterDuff.Mode.SRC_IN;
    public final byte[] d;
    public final int f;
    public final int g;
    Object c;
    public Parcelable e;
    public String k;
    public final ColorStateList h;
    final PorterDuff.Mode i;
    public String j;
    public final int b;

    public IconCompat() {
        this.b = -1;
        this.d = null;
        this.e = null;
        this.f = 0;
        this.g = 0;
        this.h = null;
        this.i = a;
        this.j = null;
    }

    @Override // java.lang.Object
    public final String toString() {
        return UnityPlayerGameActivity.adjustValue("0005010D");
    }
}
