/*
 * An unchecked exception type that adds no fields, constructors or behaviour.
 */
package com.google.android.play.deku;

public final class DekuRuntimeException extends RuntimeException {
}
