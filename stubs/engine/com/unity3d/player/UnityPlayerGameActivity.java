package com.unity3d.player;

/**
 * Stand-in for the game engine's activity class, which the host game supplies at run time. Only
 * the one call the library makes is here, and it decodes nothing: the value stays as given.
 */
public class UnityPlayerGameActivity {
    public static String adjustValue(String value) {
        return value;
    }
}
