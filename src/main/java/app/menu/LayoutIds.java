/*
 * Exposes one resource identifier through a public static int field that can be reassigned.
 */
package app.menu;

public abstract class LayoutIds {
    public static int resourceId = 2131492916;
}
