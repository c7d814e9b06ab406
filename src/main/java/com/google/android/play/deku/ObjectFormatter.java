/*
 * Maps one object to another. ReadOnlyCollection.toString applies it to each element.
 */
package com.google.android.play.deku;

public interface ObjectFormatter {
    Object apply(Object obj);
}
