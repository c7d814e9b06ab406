/*
 * An empty abstract class that declares no fields or methods.
 */
package com.google.android.play.deku.androidx.versionedparcelable;

public abstract class CustomVersionedParcelable {
}
