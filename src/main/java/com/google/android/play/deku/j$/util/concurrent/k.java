/*
 * An empty class; the tests use its instances as array elements.
 */
package com.google.android.play.deku.j$.util.concurrent;

public class k {
}
