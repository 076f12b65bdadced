/*
 * Keeps one resource identifier in a public static int field, not declared final.
 */
package app.menu;

public abstract class StringIds {
    public static int resourceId = 2131886173;
}
