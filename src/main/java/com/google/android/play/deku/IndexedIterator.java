/*
 * Walks a ReadOnlyList forward by index, reading each element with get and stopping at getSize,
 * which hasNext reads again on every call. Protected accessors let subclasses move the position,
 * and remove always throws.
 */
package com.google.android.play.deku;

import java.util.Iterator;
import java.util.NoSuchElementException;

class IndexedIterator implements Iterator {
    final ReadOnlyList list;
    /**
     * Index of the element the next call to next returns; it starts at 0.
     */
    private int position;

    public IndexedIterator(ReadOnlyList list) {
        this.list = list;
    }

    protected final int getPosition() {
        return this.position;
    }

    protected final void setPosition(int i) {
        this.position = i;
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.list.getSize();
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int i = this.position;
        this.position = i + 1;
        return this.list.get(i);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
