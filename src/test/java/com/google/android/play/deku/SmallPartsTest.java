/*
 * Plain JUnit tests of small parts. Failure's equality, hash and null refusal are checked against
 * DekuRuntimeException instances. The versionedparcelable helpers are checked, as is the field and
 * array helper, used on the volatile int of p and on an array of k. The last test checks the
 * default field values of a new IconCompat.
 */
package com.google.android.play.deku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;


import com.google.android.play.deku.androidx.core.graphics.drawable.IconCompat;
import com.google.android.play.deku.j$.util.concurrent.k;
import com.google.android.play.deku.j$.util.concurrent.p;

import org.junit.Test;

public class SmallPartsTest {
    @Test
    public void failureIsEqualByItsThrowableAndRefusesNull() {
        DekuRuntimeException exception = new DekuRuntimeException();
        // Two Failures that wrap the same exception are equal, and a Failure's hash equals the
        // exception's own hash.
        assertEquals(new Failure(exception), new Failure(exception));
        assertEquals(exception.hashCode(), new Failure(exception).hashCode());
        assertNotEquals(new Failure(exception), new Failure(new DekuRuntimeException()));
        // A Failure never equals the bare exception it wraps.
        assertNotEquals(new Failure(exception), exception);
        assertNull(exception.getMessage());
        // The constructor refuses null with a message that contains the parameter name
        // "exception".
        NullPointerException refused = assertThrows(NullPointerException.class, () -> new Failure(null));
        assertTrue(refused.getMessage().contains("exception"));
    }

    @Test
    public void versionedParcelableHelpers() {
        assertEquals(0b1010, com.google.android.play.deku.androidx.versionedparcelable.a.a(0b1111, 0b0101));
        assertEquals("SmallPartsTest", com.google.android.play.deku.androidx.versionedparcelable.a.b(this));
        // hashCode returns 7 here, so the expected hex string, taken from identityHashCode, does
        // not depend on this override.
        Object object = new Object() {
            @Override
            public int hashCode() {
                return 7;
            }
        };
        assertEquals(Integer.toHexString(System.identityHashCode(object)),
                com.google.android.play.deku.androidx.versionedparcelable.a.c(object));
    }

    @Test
    public void unsafeHelperWorksOnFieldsAndArrays() throws Exception {
        com.google.android.play.deku.androidx.versionedparcelable2$.sun.misc.a helper =
                com.google.android.play.deku.androidx.versionedparcelable2$.sun.misc.a.b;
        p holder = new p();
        holder.a = 10;
        long offset = helper.h(p.class, "a");
        assertEquals(offset, helper.i(p.class.getDeclaredField("a")));
        assertEquals(10, helper.e(holder, offset));
        assertEquals(6, holder.a);
        assertFalse(helper.c(holder, offset, 10, 1));
        assertTrue(helper.c(holder, offset, 6, 1));
        assertEquals(1, holder.a);
        assertThrows(AssertionError.class, () -> helper.h(p.class, "missing"));

        // Three slots; the element is stored at index 2 and read back from it.
        k[] array = new k[3];
        k element = new k();
        long address = helper.a() + 2L * helper.b();
        helper.j(array, address, element);
        assertEquals(element, array[2]);
        assertEquals(element, helper.f(array, address));

        long[] longs = {5L};
        long longAddress = helper.a.arrayBaseOffset(long[].class);
        assertTrue(helper.d(longs, longAddress, 5L, 8L));
        assertEquals(8L, longs[0]);
    }

    @Test
    public void iconCompatDefaults() {
        IconCompat icon = new IconCompat();
        assertEquals(-1, icon.b);
        assertNull(icon.d);
        assertNull(icon.e);
        assertNull(icon.j);
        assertEquals(0, icon.f);
        assertEquals(0, icon.g);
    }
}
