/*
 * Static helpers for null checks and for equality that tolerates nulls; neither keeps any state.
 */
package com.google.android.play.deku;

public final class Checks {
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            // The message carries the caller's parameter name, so the failure shows which argument
            // was null.
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    // Two nulls are equal.
    public static boolean areEqual(Object first, Object second) {
        // A null second argument is handed to first.equals, which by its contract returns false.
        return first == null ? second == null : first.equals(second);
    }
}
