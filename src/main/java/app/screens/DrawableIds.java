/*
 * Holds the drawable id that MenuFragment sets as the action bar logo.
 */
package app.screens;

public abstract class DrawableIds {
    public static int logo = 2131689472;
}
