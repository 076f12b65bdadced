/*
 * Names two int ids for the primary and secondary startup arrays.
 */
package app.screens;

public abstract class ArrayIds {
    public static int startup_primary = 2130903040;
    public static int startup_secondary = 2130903041;
}
