/*
 * Keeps four raw resource ids as static ints, the consecutive values 2131820544 to 2131820547.
 */
package app.screens;

/**
 * Raw resource ids. The fields are not final, so any assignment changes them.
 */
public abstract class RawIds {
    public static int bounce = 2131820544;
    public static int shoot = 2131820545;
    public static int stick = 2131820546;
    public static int swap = 2131820547;
}
