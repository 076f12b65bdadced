/*
 * Holds a single resource identifier in a public static int field that is not final.
 */
package app.menu;

public abstract class AttrIds {
    public static int resourceId = 2130969037;
}
