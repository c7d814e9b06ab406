/*
 * Adds backward movement to IndexedIterator, sharing its one position as a cursor that sits
 * between elements. The start may be anywhere from 0 to size inclusive, and add and set always
 * throw.
 */
package com.google.android.play.deku;

import java.util.ListIterator;
import java.util.NoSuchElementException;

final class IndexedListIterator extends IndexedIterator implements ListIterator {
    final ReadOnlyList list2;

    public IndexedListIterator(ReadOnlyList list, int position) {
        super(list);
        this.list2 = list;
        int size = list.getSize();
        // size itself is allowed, meaning the cursor starts after the last element, for example
        // position 3 on a list of three elements.
        if (position < 0 || position > size) {
            throw new IndexOutOfBoundsException("index: " + position + ", size: " + size);
        }
        setPosition(position);
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean hasPrevious() {
        return getPosition() > 0;
    }

    @Override
    public final int nextIndex() {
        return getPosition();
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // The cursor moves left and then the element at the new index is read. For example, from
        // position 2 previous returns element 1 and leaves position 1, so a following next returns
        // element 1 again.
        setPosition(getPosition() - 1);
        return this.list2.get(getPosition());
    }

    @Override
    public final int previousIndex() {
        // Gives -1 at the start of the list, the ListIterator value for having no previous
        // element.
        return getPosition() - 1;
    }

    @Override
    public final void set(Object e) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
