/*
 * Index-based read-only list: subclasses supply get and getSize, and both iterators walk indexes
 * through those two methods.
 */
package com.google.android.play.deku;

import java.util.Iterator;
import java.util.ListIterator;

public abstract class ReadOnlyList extends ReadOnlyCollection {
    public abstract Object get(int index);

    @Override
    public Iterator iterator() {
        return new IndexedIterator(this);
    }

    /**
     * The tests expect a start index of -1, or of size plus one, to throw here.
     */
    public ListIterator listIterator(int index) {
        return new IndexedListIterator(this, index);
    }
}
