/*
 * Turns one element into text, writing a fixed marker instead when the element is the very
 * collection being formatted, compared by identity.
 */
package com.google.android.play.deku;

public final class CollectionToString implements ObjectFormatter {
    public final ReadOnlyCollection collection;

    public CollectionToString(ReadOnlyCollection collection) {
        this.collection = collection;
    }

    @Override
    public final Object apply(Object obj) {
        return obj == this.collection ? "(this Collection)" : String.valueOf(obj);
    }
}
