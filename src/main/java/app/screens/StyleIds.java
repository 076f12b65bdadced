package app.screens;

/**
 * Raw resource ids. The fields are not final, so any assignment changes them.
 */
public abstract class StyleIds {
    public static int style_7f110000 = 2131820544;
    public static int style_7f110001 = 2131820545;
    public static int style_7f110002 = 2131820546;
    public static int style_7f110003 = 2131820547;
}
