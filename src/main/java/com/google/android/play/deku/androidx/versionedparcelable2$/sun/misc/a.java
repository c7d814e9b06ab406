/*
 * Wraps one sun.misc.Unsafe instance, found reflectively when the class loads, and exposes thin
 * helpers for field offsets, volatile object reads and writes, int and long compare-and-swap, and
 * the layout of k[] arrays. If the field cannot be found or read, class loading fails with an
 * AssertionError. h and i turn a field into an offset, which c, d, e, f and j then use with an
 * object of that field's class.
 */
package com.google.android.play.deku.androidx.versionedparcelable2$.sun.misc;

import com.google.android.play.deku.j$.util.concurrent.k;
import com.google.android.play.deku.j$.util.concurrent.p;
import com.unity3d.player.UnityPlayerGameActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import sun.misc.Unsafe;

public final class a {
    public static final a b;
    public final Unsafe a;

    static {
        Field field = g();
        // This lets get read the field even if it isn't public; because the field is static, get
        // takes null.
        field.setAccessible(true);
        try {
            b = new a((Unsafe) field.get(null));
        } catch (IllegalAccessException e) {
            throw new AssertionError(UnityPlayerGameActivity.adjustValue("2D1F180D0A0F401152091519411A0902452700030C070B"), e);
        }
    }

    public a(Unsafe unsafe) {
        this.a = unsafe;
    }

    /**
     * First looks up one field by name. Failing that, it takes the first static field whose type
     * is Unsafe, in the unspecified order of getDeclaredFields.
     */
    public static Field g() {
        try {
            return Unsafe.class.getDeclaredField(UnityPlayerGameActivity.adjustValue("1A1808340012060317"));
        } catch (NoSuchFieldException e) {
            // Fall back to any static field holding an Unsafe instance
            for (Field field : Unsafe.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && Unsafe.class.isAssignableFrom(field.getType())) {
                    return field;
                }
            }
            throw new AssertionError(UnityPlayerGameActivity.adjustValue("2D1F180D0A0F401152081903054E150F00523B1E1E000804"), e);
        }
    }

    /**
     * Used together with b(): the element at index n sits at a() + n * b(), e.g. base 16 and scale
     * 4 put index 3 at 28.
     */
    public final int a() {
        return this.a.arrayBaseOffset(k[].class);
    }

    public final int b() {
        return this.a.arrayIndexScale(k[].class);
    }

    public final boolean c(Object target, long offset, int expected, int update) {
        return this.a.compareAndSwapInt(target, offset, expected, update);
    }

    public final boolean d(Object target, long offset, long expected, long update) {
        return this.a.compareAndSwapLong(target, offset, expected, update);
    }

    // Atomically subtracts 4 from the int at the offset and returns the previous value
    public final int e(p holder, long offset) {
        // The loop retries until its compare-and-swap wins, so concurrent updates are never lost.
        while (true) {
            int intVolatile = this.a.getIntVolatile(holder, offset);
            if (this.a.compareAndSwapInt(holder, offset, intVolatile, intVolatile - 4)) {
                return intVolatile;
            }
        }
    }

    public final Object f(Object target, long offset) {
        return this.a.getObjectVolatile(target, offset);
    }

    public final long h(Class cls, String fieldName) {
        try {
            return i(cls.getDeclaredField(fieldName));
        } catch (NoSuchFieldException e) {
            throw new AssertionError(UnityPlayerGameActivity.adjustValue("2D11030F011547031B00144D0707040B0148"), e);
        }
    }

    public final long i(Field field) {
        return this.a.objectFieldOffset(field);
    }

    public final void j(Object target, long offset, k value) {
        this.a.putObjectVolatile(target, offset, value);
    }
}
