/*
 * Subclasses supply getSize and an iterator, and size delegates to getSize. add and clear go to
 * Preconditions, which the tests show throwing UnsupportedOperationException. toString joins the
 * elements through a CollectionToString formatter.
 */
package com.google.android.play.deku;

import java.util.AbstractCollection;
import java.util.StringJoiner;

/**
 * Base of the read-only collections: size comes from getSize, and every write throws.
 */
public abstract class ReadOnlyCollection extends AbstractCollection {
    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final boolean add(Object obj) {
        return Preconditions.throwReadOnlyBoolean();
    }

    @Override
    public final void clear() {
        Preconditions.throwReadOnly();
    }

    @Override
    public String toString() {
        // The formatter is given this collection, so an element that is the collection itself
        // prints as "(this Collection)" instead of recursing.
        ObjectFormatter formatter = new CollectionToString(this);
        StringJoiner joiner = new StringJoiner(", ", "[", "]");
        for (Object element : this) {
            // The cast requires the formatter to return a CharSequence for every element. The
            // tests show a null element printing as "null".
            joiner.add((CharSequence) formatter.apply(element));
        }
        return joiner.toString();
    }
}
