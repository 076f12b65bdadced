package app.screens;

/**
 * Raw resource ids. The fields are not final, so any assignment changes them.
 */
public abstract class ArrayIds {
    public static int array_7f030000 = 2130903040;
    public static int array_7f030001 = 2130903041;
}
