/*
 * Reads and writes the game's settings and progress in a private SharedPreferences file named
 * after the package plus "_preferences", the file the settings screen is also pointed at. List
 * settings are read as strings and parsed to ints with a fallback; switches and counters are read
 * as booleans and ints. Every setter writes with apply, so later reads see the new value at once
 * while the disk write happens in the background.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings and the progress of the player, kept in one SharedPreferences file. The settings
 * screen writes the same file under the keys of preferences.xml; list preferences store their
 * values as text, so those are parsed as numbers here.
 */
public class LevelProgress {
    public static final String KEY_WIDTH = "width";
    public static final String KEY_NUM_COLORS = "num_colors";
    public static final String KEY_ADD_LINE = "add_line";
    private static final String KEY_SHOW_PATH = "show_path";
    private static final String KEY_SOUND = "sound";
    private static final String KEY_KEEP_SCREEN_ON = "keep_screen_on";
    private static final String KEY_PREVIEW_COUNT = "preview_count";
    private static final String KEY_BUBBLE_THEME = "bubble_theme";
    private static final String KEY_BACKGROUND_THEME = "background_theme";
    private static final String KEY_SAVED_GAME = "saved_game";
    private static final String KEY_CURRENT_LEVEL = "current_level";
    private static final String KEY_UNLOCKED_LEVEL = "unlocked_level";
    private static final String KEY_LAUNCH_STATE = "launch_state";
    private static final String KEY_STARTUP_STATE = "startup_state";

    private final String preferencesName;
    private final SharedPreferences prefs;

    public LevelProgress(Context context) {
        // The package name plus "_preferences" is also the name androidx PreferenceManager uses
        // for its default file.
        preferencesName = context.getPackageName() + "_preferences";
        prefs = context.getSharedPreferences(preferencesName, getPreferencesMode());
    }

    public String getPreferencesName() {
        return preferencesName;
    }

    public int getPreferencesMode() {
        return Context.MODE_PRIVATE;
    }

    /**
     * A list value that is missing or not a number gives defValue.
     */
    private int getNumber(String key, int defValue) {
        try {
            // Example: a stored "8" gives 8, while a stored "wide" throws NumberFormatException
            // and gives defValue. An int stored under a list key makes getString throw
            // ClassCastException, which is caught too, since both are RuntimeExceptions.
            return Integer.parseInt(prefs.getString(key, String.valueOf(defValue)));
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public int getWidth() {
        return getNumber(KEY_WIDTH, 10);
    }

    public int getColorCount() {
        return getNumber(KEY_NUM_COLORS, 5);
    }

    public boolean isAddLine() {
        return prefs.getBoolean(KEY_ADD_LINE, true);
    }

    public boolean isShowPathEnabled() {
        return prefs.getBoolean(KEY_SHOW_PATH, true);
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean(KEY_SOUND, true);
    }

    public boolean isKeepScreenOn() {
        return prefs.getBoolean(KEY_KEEP_SCREEN_ON, false);
    }

    public int getPreviewBubblesCount() {
        return getNumber(KEY_PREVIEW_COUNT, 1);
    }

    public int getBubbleTheme() {
        return getNumber(KEY_BUBBLE_THEME, 0);
    }

    /**
     * 1 is the alternate background, anything else the default one.
     */
    public int getBackgroundType() {
        return getNumber(KEY_BACKGROUND_THEME, 0);
    }

    /**
     * The unfinished random game as JSON text, "" when there is none.
     */
    public String getSavedGame() {
        return prefs.getString(KEY_SAVED_GAME, "");
    }

    public void setSavedGame(String json) {
        prefs.edit().putString(KEY_SAVED_GAME, json).apply();
    }

    /**
     * The level to play next, the same value that setCurrentLevel stores. Starts at 1.
     */
    public int getCurrentLevel() {
        return prefs.getInt(KEY_CURRENT_LEVEL, 1);
    }

    /**
     * Stores the level to play next, read back by getCurrentLevel.
     */
    public void setCurrentLevel(int level) {
        prefs.edit().putInt(KEY_CURRENT_LEVEL, level).apply();
    }

    /**
     * The highest level won, 0 before any.
     */
    public int getUnlockedLevel() {
        // The default is one below getCurrentLevel's: before any win this returns 0 while
        // getCurrentLevel returns 1.
        return prefs.getInt(KEY_UNLOCKED_LEVEL, 0);
    }

    public void setUnlockedLevel(int level) {
        prefs.edit().putInt(KEY_UNLOCKED_LEVEL, level).apply();
    }

    /**
     * 0 until the first launch has been handled.
     */
    public int getLaunchState() {
        return prefs.getInt(KEY_LAUNCH_STATE, 0);
    }

    public void setLaunchState(int state) {
        prefs.edit().putInt(KEY_LAUNCH_STATE, state).apply();
    }

    /**
     * The rating prompt goes by the launch state: 0 on the first launch.
     */
    public int getPromptState() {
        // Shares its stored value with the launch state, so setLaunchState also changes what the
        // rating prompt sees.
        return getLaunchState();
    }

    /**
     * How many startup messages have been seen, 0 at first.
     */
    public int getStartupState() {
        return prefs.getInt(KEY_STARTUP_STATE, 0);
    }

    public void setStartupState(int state) {
        prefs.edit().putInt(KEY_STARTUP_STATE, state).apply();
    }
}
