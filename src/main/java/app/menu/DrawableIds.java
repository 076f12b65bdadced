/*
 * Holds one resource identifier as a public, non-final static int.
 */
package app.menu;

public abstract class DrawableIds {
    public static int resourceId = 2131230913;
}
