/*
 * Names menu resource ids; the start and game screens inflate menu and gameMenu.
 */
package app.screens;

public abstract class MenuIds {
    public static int best_menu = 2131623936;
    public static int levels_menu = 2131623937;
    public static int menu = 2131623938;
    public static int gameMenu = 2131623939;
}
