package com.google.android.play.deku.j$.util.concurrent;

/**
 * Holds the int that the Unsafe helper counts down.
 */
public class p {
    public volatile int a;
}
