/*
 * Plain JUnit tests of ReadOnlyList through a minimal array-backed subclass. They check iteration
 * in both directions, toString (including a list that contains itself), the iterator bounds,
 * refusal of every write, and the Preconditions index and range checks.
 */
package com.google.android.play.deku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import org.junit.Test;

public class ReadOnlyListTest {
    /**
     * Passing an existing Object[] reuses that array, so changing an element later changes what
     * the list returns.
     */
    private static ReadOnlyList listOf(Object... elements) {
        return new ReadOnlyList() {
            @Override
            public int getSize() {
                return elements.length;
            }

            @Override
            public Object get(int index) {
                return elements[index];
            }
        };
    }

    @Test
    public void iteratesBothWaysAndPrintsItself() {
        Object[] elements = {"a", "b", null};
        ReadOnlyList list = listOf(elements);
        // The copy goes through iterator(); subList then cuts off the null third element.
        assertEquals(List.of("a", "b"), new ArrayList<>(list).subList(0, 2));
        assertEquals(3, list.size());
        assertEquals("[a, b, null]", list.toString());

        // Starting at index 3, which equals the size, puts the cursor after the last element, so
        // previousIndex is 2.
        ListIterator iterator = list.listIterator(3);
        assertEquals(2, iterator.previousIndex());
        assertEquals(null, iterator.previous());
        assertEquals("b", iterator.previous());
        // Two previous calls move the cursor back to index 1, so next returns that same "b" and
        // nextIndex becomes 2.
        assertEquals("b", iterator.next());
        assertEquals(2, iterator.nextIndex());

        // Placing the list inside itself checks the self-reference placeholder in toString.
        elements[2] = list;
        assertEquals("[a, b, (this Collection)]", list.toString());
    }

    @Test
    public void iteratorsStopAtTheEnds() {
        Iterator iterator = listOf("a").iterator();
        iterator.next();
        assertFalse(iterator.hasNext());
        // next past the end throws NoSuchElementException, and so does previous at the start.
        assertThrows(NoSuchElementException.class, iterator::next);
        assertThrows(NoSuchElementException.class, () -> listOf("a").listIterator(0).previous());
        // Valid start positions run from 0 to the size, so 2 and -1 are rejected for a one-element
        // list.
        assertThrows(IndexOutOfBoundsException.class, () -> listOf("a").listIterator(2));
        assertThrows(IndexOutOfBoundsException.class, () -> listOf("a").listIterator(-1));
    }

    @Test
    public void refusesWrites() {
        ReadOnlyList list = listOf("a");
        assertThrows(UnsupportedOperationException.class, () -> list.add("b"));
        assertThrows(UnsupportedOperationException.class, list::clear);
        // remove is refused too, although ReadOnlyCollection overrides only add and clear.
        assertThrows(UnsupportedOperationException.class, () -> list.remove("a"));
        // The list iterator also refuses set and add.
        assertThrows(UnsupportedOperationException.class, () -> list.listIterator(0).set("b"));
        assertThrows(UnsupportedOperationException.class, () -> list.listIterator(0).add("b"));
    }

    @Test
    public void preconditionsCheckIndexesAndRanges() {
        // Element indexes run from 0 to size minus one: 2 passes for size 3, while 3 and -1 throw.
        Preconditions.checkElementIndex(2, 3);
        assertThrows(IndexOutOfBoundsException.class, () -> Preconditions.checkElementIndex(3, 3));
        assertThrows(IndexOutOfBoundsException.class, () -> Preconditions.checkElementIndex(-1, 3));
        // A range may be empty and may end at the size. An end past the size or a negative start
        // is an index error, while a start after the end is an IllegalArgumentException.
        Preconditions.checkRangeIndexes(0, 3, 3);
        Preconditions.checkRangeIndexes(2, 2, 3);
        assertThrows(IndexOutOfBoundsException.class, () -> Preconditions.checkRangeIndexes(0, 4, 3));
        assertThrows(IndexOutOfBoundsException.class, () -> Preconditions.checkRangeIndexes(-1, 2, 3));
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkRangeIndexes(2, 1, 3));
        assertThrows(NullPointerException.class, () -> Preconditions.checkNotNull(null));
    }
}
