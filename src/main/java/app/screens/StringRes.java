/*
 * Exposes the app's string resource ids as static final ints taken from the generated R class, so
 * other code can refer to StringRes instead of R. Each field is assigned from R, so its value
 * follows the packaged resources without manual upkeep, unlike the plain number tables next to it.
 * Field names don't always match the resource names: appName is app_name, lastLevel is last_level,
 * levelFailed is level_failed. A search by resource name therefore has to look at the right-hand
 * side.
 */
package app.screens;

import com.melvavik.bubbleshooter.R;

/**
 * String resource ids, taken from the generated R.
 */
public abstract class StringRes {
    public static final int add_line_off = R.string.add_line_off;
    public static final int add_line_on = R.string.add_line_on;
    public static final int ads_app_id = R.string.ads_app_id;
    public static final int appName = R.string.app_name;
    public static final int best = R.string.best;
    public static final int best_scores = R.string.best_scores;
    public static final int bonusCountLabel = R.string.bonus_count_label;
    public static final int colors_label = R.string.colors_label;
    /**
     * DefaultRatingPrompt.askConsent uses consent_question as the dialog text and error_message as
     * the message it reports when the dialog can't be shown.
     */
    public static final int consent_question = R.string.consent_question;
    public static final int delete_confirm = R.string.delete_confirm;
    public static final int delete_failed = R.string.delete_failed;
    public static final int error_message = R.string.error_message;
    public static final int first_launch_message = R.string.first_launch_message;
    public static final int lastLevel = R.string.last_level;
    public static final int level = R.string.level;
    public static final int levelFailed = R.string.level_failed;
    public static final int levels = R.string.levels;
    public static final int loadError = R.string.load_error;
    public static final int loseTitle = R.string.lose_title;
    public static final int menu = R.string.menu;
    public static final int newGame = R.string.new_game;
    public static final int newRecord = R.string.new_record;
    public static final int nextLevel = R.string.next_level;
    public static final int no_scores = R.string.no_scores;
    public static final int quit = R.string.quit;
    public static final int rate_dialog_message = R.string.rate_dialog_message;
    public static final int rate_screen_message = R.string.rate_screen_message;
    public static final int rate_screen_title = R.string.rate_screen_title;
    public static final int rating_prompt_key = R.string.rating_prompt_key;
    public static final int restartConfirm = R.string.restart_confirm;
    public static final int saveError = R.string.save_error;
    public static final int score = R.string.score;
    public static final int scoreCountLabel = R.string.score_count_label;
    public static final int scoreTitle = R.string.score_title;
    public static final int score_label = R.string.score_label;
    public static final int settings = R.string.settings;
    public static final int stars = R.string.stars;
    public static final int undo = R.string.undo;
    public static final int undoConfirm = R.string.undo_confirm;
    public static final int width_label = R.string.width_label;
    public static final int winTitle = R.string.win_title;
}
