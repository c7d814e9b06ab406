/*
 * Wraps a non-null Throwable as a serializable value; two Failures are equal when Checks.areEqual
 * says their exceptions are, and the hash comes from the exception.
 */
package com.google.android.play.deku;

import java.io.Serializable;

public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        Checks.checkNotNullParameter(exception, "exception");
        this.exception = exception;
    }

    public final boolean equals(Object o) {
        return (o instanceof Failure) && Checks.areEqual(this.exception, ((Failure) o).exception);
    }

    public final int hashCode() {
        return this.exception.hashCode();
    }

    public final String toString() {
        return "Failure(" + this.exception + ")";
    }
}
