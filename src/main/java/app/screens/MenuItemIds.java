/*
 * Mixes view ids and menu item ids in one class: the fragments pass board and the buttons to
 * findViewById, and pass the items to findItem or compare them with getItemId. The fields are
 * static and not final.
 */
package app.screens;

public abstract class MenuItemIds {
    public static int star_1 = 2131296493;
    public static int star_2 = 2131296494;
    public static int star_3 = 2131296495;
    public static int star_4 = 2131296496;
    public static int star_5 = 2131296497;
    public static int textViewPreference_backgroundTheme_icon = 2131296498;
    public static int textViewPreference_bubbleTheme_icon1 = 2131296499;
    public static int textViewPreference_bubbleTheme_icon2 = 2131296500;
    public static int textViewPreference_bubbleTheme_icon3 = 2131296501;
    public static int helpButton = 2131296510;
    public static int linesButton = 2131296515;
    public static int textViewPreference_bubbleTheme_icon4 = 2131296516;
    public static int textViewPreference_bubbleTheme_icon5 = 2131296522;
    /**
     * A view id; MenuFragment hides settingsItem while this button is visible.
     */
    public static int shareButton = 2131296673;
    public static int msudokuButton = 2131296707;
    public static int toolbar = 2131296744;
    public static int rateItem = 2131296304;
    public static int consentItem = 2131296305;
    public static int pauseItem = 2131296306;
    /**
     * Used in the toolbar menus and in the floating menu, where GameFragment removes it in level
     * mode.
     */
    public static int bestItem = 2131296314;
    public static int action_delete = 2131296315;
    public static int exitItem = 2131296319;
    public static int restartItem = 2131296326;
    public static int undoItem = 2131296327;
    public static int settingsItem = 2131296328;
    public static int ad_view = 2131296332;
    /**
     * A view id; MenuFragment hides bestItem while this button is visible.
     */
    public static int settingsButton = 2131296354;
    /**
     * GameFragment looks up its BoardView with this id, even though it is listed among menu ids.
     */
    public static int board = 2131296363;
    public static int bubblesButton = 2131296364;
    /**
     * View id of the start screen button that asks for consent; rateItem is the menu item that
     * opens the rate screen.
     */
    public static int rateButton = 2131296366;
    public static int playButton = 2131296379;
    public static int current_mark = 2131296387;
    public static int fragment_container = 2131296399;
    public static int grid = 2131296470;
    public static int level_text = 2131296471;
    public static int levels_grid = 2131296472;
    public static int lock_icon = 2131296473;
    public static int root_layout = 2131296474;
    public static int score_medal = 2131296475;
    public static int score_position = 2131296490;
    public static int score_subtitle = 2131296491;
    public static int score_title = 2131296492;
}
