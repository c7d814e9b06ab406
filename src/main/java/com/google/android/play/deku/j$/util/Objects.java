package com.google.android.play.deku.j$.util;

public final class Objects {
    public static Object requireNonNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
