/*
 * Names int layout ids; GameFragment inflates game and MenuFragment inflates menu, passing them as
 * the layout resource argument. Neither fragment reads the remaining entries.
 */
package app.screens;

public abstract class LayoutIds {
    public static int activity_main = 2131492892;
    public static int fragment_levels = 2131492912;
    public static int level_item = 2131492913;
    public static int preference_background_theme = 2131492920;
    public static int menu = 2131492921;
    public static int game = 2131492922;
    public static int preference_background_theme_griditem = 2131492925;
    public static int preference_bubble_grid = 2131492926;
    public static int preference_bubble_theme = 2131492928;
    public static int preference_bubble_theme_griditem = 2131492987;
    public static int preference_grid = 2131492988;
    public static int score_header_item = 2131492989;
    public static int score_item = 2131492990;
}
