package com.google.android.play.deku;

public final class Preconditions {
    // Both throw for write operations on read-only collections.
    static boolean throwReadOnlyBoolean() {
        // The boolean return type lets this be used where a value is expected. It never returns.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    static void throwReadOnly() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public static final void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    public static final void checkRangeIndexes(int fromIndex, int toIndex, int size) {
        // An end equal to size and an empty range both pass: (0,3,3) and (2,2,3) are fine. Bounds
        // are checked before order, but only fromIndex against 0 and toIndex against size, so
        // (5,2,3) throws IllegalArgumentException.
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    public static void checkNotNull(Object array) {
        // Dereferencing throws NullPointerException when the argument is null.
        array.getClass();
    }
}
