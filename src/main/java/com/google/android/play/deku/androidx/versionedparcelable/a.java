/*
 * Static helpers: a clears the mask's bits from value, for example a(0b1111, 0b0101) gives 0b1010.
 */
package com.google.android.play.deku.androidx.versionedparcelable;

public class a {
    public static long a(long value, long mask) {
        return value & (~mask);
    }

    public static String b(Object obj) {
        return obj.getClass().getSimpleName();
    }

    public static String c(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }
}
