package app.screens;

/**
 * Layout ids passed to inflate. menu and game must match the packaged layouts.
 */
public abstract class LayoutIds {
    public static int layout_7f0c001c = 2131492892;
    public static int layout_7f0c0030 = 2131492912;
    public static int layout_7f0c0031 = 2131492913;
    public static int layout_7f0c0038 = 2131492920;
    public static int menu = 2131492921;
    public static int game = 2131492922;
    public static int layout_7f0c003d = 2131492925;
    public static int layout_7f0c003e = 2131492926;
    public static int layout_7f0c0040 = 2131492928;
    public static int layout_7f0c007b = 2131492987;
    public static int layout_7f0c007c = 2131492988;
    public static int layout_7f0c007d = 2131492989;
    public static int layout_7f0c007e = 2131492990;
}
