/*
 * Names five int ids grouped as dimensions; neither fragment in this package reads them.
 */
package app.screens;

public abstract class DimenIds {
    public static int ad_top_margin = 2131165265;
    public static int elevation = 2131165269;
    public static int gridMargin = 2131165332;
    public static int labelElevation = 2131165345;
    public static int labelMargin = 2131165975;
}
