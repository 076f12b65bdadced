/*
 * Drives MainActivity's level mode through the real provider and database. It covers the levels
 * grid, clicks on open and locked cells, playing a stored level, the game-over dialog and its
 * buttons, the options menu, and LevelRecord loading. Level rows are rewritten through the
 * ContentResolver before the grid opens. Results are read back with SqlContentProvider.queryLevel,
 * and progress with getAppSettings().getCurrentLevel(). The grid fills asynchronously, so helpers
 * poll with idleUntil instead of idling once.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.melvavik.bubbleshooter.MainActivity;
import com.melvavik.bubbleshooter.R;
import com.melvavik.bubbleshooter.sql.SqlContentProvider;

import app.game.LevelRecord;
import database.GameContract;

/** The level jobs from the main menu's levels button, through the real provider and database. */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectFragmentTest {
    /** Two bubbles of one colour left of the middle: a shot straight up makes three and wins. */
    private static final String WIN_BOARD = "  AA";
    /** Walls with one bubble on them: a shot straight up misses, the row comes down, and it loses. */
    private static final String LOSE_BOARD = "aaaaaaaaAaaaaaaaa";

    /**
     * Set by start(); every helper reads views and fragments from it.
     */
    private MainActivity activity;

    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Tries up to 100 times, sleeping 10 ms and draining the main looper each time, for about a
     * second in all. The final assert fails the test if done never becomes true.
     */
    private void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The level grid once the loader has filled it. */
    private GridView grid() throws InterruptedException {
        // A first drain runs pending fragment transactions, and a grid with children means the
        // loader has delivered and at least one cell exists.
        ShadowLooper.idleMainLooper();
        idleUntil(() -> {
            GridView g = activity.findViewById(MenuItemIds.levels_grid);
            return g != null && g.getChildCount() > 0;
        });
        return activity.findViewById(MenuItemIds.levels_grid);
    }

    private View cell(GridView grid, int level) {
        // GridView children are only the visible cells, so the child index is level - 1 minus the
        // first visible position. For example, level 30 with position 24 first gives child 5.
        return grid.getChildAt(level - 1 - grid.getFirstVisiblePosition());
    }

    private void click(GridView grid, int level) {
        // Positions are zero-based, so level n is position n - 1, and its id comes from the
        // adapter.
        grid.performItemClick(cell(grid, level), level - 1, grid.getAdapter().getItemId(level - 1));
        ShadowLooper.idleMainLooper();
    }

    private int visible(View cell, int id) {
        return cell.findViewById(id).getVisibility();
    }

    /**
     * Counts the five star views that are VISIBLE; hidden and gone both count as no star.
     */
    private int stars(View cell) {
        int count = 0;
        for (int id : new int[] {MenuItemIds.star_1, MenuItemIds.star_2, MenuItemIds.star_3,
                MenuItemIds.star_4, MenuItemIds.star_5}) {
            if (visible(cell, id) == View.VISIBLE) count++;
        }
        return count;
    }

    private void setLevel(int level, int width, int height, int movesToDown, String board) {
        ContentValues values = new ContentValues();
        values.put(GameContract.WIDTH, width);
        values.put(GameContract.HEIGHT, height);
        values.put(GameContract.TYPE_MOVES_TO_DOWN, movesToDown);
        values.put(GameContract.BOARD, board);
        // Exactly one row must match, so a level missing from the table fails here.
        assertEquals(1, activity.getContentResolver().update(GameContract.CONTENT_URI, values,
                "level = ?", new String[] {String.valueOf(level)}));
    }

    /** Touches the middle of the board and lets the shot and its animations run. */
    private void shootUp() {
        View board = activity.findViewById(MenuItemIds.board);
        float x = board.getWidth() / 2f;
        // Half the width at a third of the height aims straight up.
        float y = board.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down by event time. Five seconds of looper time then let
        // the shot and its dialog finish.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    private AlertDialog gameOver() {
        // The dialog is reached through the picker_game_over fragment, not through the last shown
        // dialog.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("picker_game_over");
        assertNotNull(fragment);
        return (AlertDialog) fragment.getDialog();
    }

    private String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private String button(AlertDialog dialog, int which) {
        View button = dialog.getButton(which);
        // An absent or non-VISIBLE button gives null, so a test can assert that a button is not
        // offered.
        return button == null || button.getVisibility() != View.VISIBLE ? null
                : ((TextView) button).getText().toString();
    }

    private Object fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private Cursor level(int level) {
        Cursor cursor = SqlContentProvider.queryLevel(activity, level, null);
        // Fails the test when the level has no row; callers close the cursor.
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    @Test
    public void levelsButtonShowsEveryLevelWithOnlyTheFirstOpenAndMarked() throws Exception {
        start();
        // Clicking helpButton on the main menu opens the level grid.
        activity.findViewById(MenuItemIds.helpButton).performClick();
        GridView grid = grid();

        assertEquals("Levels", activity.getSupportActionBar().getTitle());
        // Eight levels are stored before any test adds more.
        assertEquals(8, grid.getAdapter().getCount());
        View first = cell(grid, 1);
        assertEquals("1", ((TextView) first.findViewById(MenuItemIds.level_text)).getText().toString());
        assertEquals(View.VISIBLE, visible(first, MenuItemIds.level_text));
        assertEquals(View.GONE, visible(first, MenuItemIds.lock_icon));
        // On a fresh start the current level is 1, so only its cell shows the mark. Locked cells
        // hide the mark as INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, visible(first, MenuItemIds.current_mark));
        assertEquals(0, stars(first));
        for (int level = 2; level <= 8; level++) {
            View locked = cell(grid, level);
            assertEquals(View.VISIBLE, visible(locked, MenuItemIds.lock_icon));
            assertEquals(View.GONE, visible(locked, MenuItemIds.level_text));
            assertEquals(View.INVISIBLE, visible(locked, MenuItemIds.current_mark));
        }
    }

    @Test
    public void clickOnLockedLevelDoesNothingAndOnOpenLevelPlaysIt() throws Exception {
        start().openLevels();
        GridView grid = grid();

        // A locked cell adds no game fragment, and the level fragment stays.
        click(grid, 2);
        assertNull(fragment("play_fragment"));
        assertNotNull(fragment("level_fragment"));

        click(grid, 1);
        assertNotNull(fragment("play_fragment"));
        assertEquals("Level: 1", activity.getSupportActionBar().getSubtitle());
    }

    @Test
    public void winningStoresBestOpensNextLevelAndNextLevelStartsIt() throws Exception {
        start();
        // Level 1 becomes winnable: width 9, height 10, 8 moves to down, WIN_BOARD.
        setLevel(1, 9, 10, 8, WIN_BOARD);
        activity.openLevels();
        click(grid(), 1);

        shootUp();
        AlertDialog dialog = gameOver();
        // The message starts with the score, five stars, the level and the new-record line.
        assertTrue(message(dialog), message(dialog).startsWith("Score: 1. Stars: 5\nLevel: 1\nNew record!"));
        assertEquals("Next level", button(dialog, AlertDialog.BUTTON_POSITIVE));
        // The win is stored on the level row: best score 1 and a datetime.
        try (Cursor row = level(1)) {
            assertEquals(1, row.getInt(row.getColumnIndex(GameContract.BEST_SCORE)));
            assertFalse(row.isNull(row.getColumnIndex(GameContract.DATETIME)));
        }
        // Winning level 1 moves the current level on to 2.
        assertEquals(2, activity.getAppSettings().getCurrentLevel());

        // Next level starts level 2 at once, as the subtitle shows.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Level: 2", activity.getSupportActionBar().getSubtitle());

        // Back on the grid: level 1 has its stars, level 2 is open and marked, level 3 still locked.
        activity.onBackPressed();
        // The grid is rebuilt after back, so this waits until level 1 shows its five stars.
        idleUntil(() -> activity.findViewById(MenuItemIds.levels_grid) != null
                && stars(cell(activity.findViewById(MenuItemIds.levels_grid), 1)) == 5);
        GridView grid = grid();
        assertEquals(View.INVISIBLE, visible(cell(grid, 1), MenuItemIds.current_mark));
        assertEquals(View.GONE, visible(cell(grid, 2), MenuItemIds.lock_icon));
        assertEquals(View.VISIBLE, visible(cell(grid, 2), MenuItemIds.current_mark));
        assertEquals(View.VISIBLE, visible(cell(grid, 3), MenuItemIds.lock_icon));
    }

    @Test
    public void winningTheLastLevelSaysSoAndOffersNoNextLevel() throws Exception {
        start();
        // Current level 8 opens the last stored level.
        activity.getAppSettings().setCurrentLevel(8);
        setLevel(8, 9, 10, 8, WIN_BOARD);
        activity.openLevels();
        click(grid(), 8);

        shootUp();
        AlertDialog dialog = gameOver();
        assertTrue(message(dialog), message(dialog).contains("Level: 8 (last level)"));
        // On the last level the positive button is Undo and there is no neutral button. The
        // current level stays at 8.
        assertEquals("Undo", button(dialog, AlertDialog.BUTTON_POSITIVE));
        assertEquals("Menu", button(dialog, AlertDialog.BUTTON_NEGATIVE));
        assertNull(button(dialog, AlertDialog.BUTTON_NEUTRAL));
        assertEquals(8, activity.getAppSettings().getCurrentLevel());
    }

    @Test
    public void losingOffersRetryAndMenu() throws Exception {
        start();
        // One move to down on a board 3 high: the missed shot brings the row down and loses.
        setLevel(1, 9, 3, 1, LOSE_BOARD);
        activity.openLevels();
        click(grid(), 1);

        shootUp();
        AlertDialog dialog = gameOver();
        assertTrue(message(dialog), message(dialog).endsWith("Level failed."));
        assertEquals("Game over", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        try (Cursor row = level(1)) {
            // A lost level keeps best score 0, and the current level stays at 1.
            assertEquals(0, row.getInt(row.getColumnIndex(GameContract.BEST_SCORE)));
        }
        assertEquals(1, activity.getAppSettings().getCurrentLevel());

        // Retry ("Undo") starts the level again, and it can be lost again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Score: 0", activity.getSupportActionBar().getTitle());
        shootUp();
        // Menu leaves for the level grid.
        gameOver().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(fragment("play_fragment"));
        assertNotNull(fragment("level_fragment"));
    }

    @Test
    public void levelsMenuOpensBestScoresSettingsWithoutBoardSettingsAndExit() throws Exception {
        start().openLevels();
        grid();
        // The levels screen shows three options menu items.
        assertEquals(3, shadowOf(activity).getOptionsMenu().size());

        assertTrue(shadowOf(activity).clickMenuItem(MenuItemIds.settingsItem));
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) fragment("settings_fragment");
        // In level mode width, num_colors and add_line are hidden, while sound stays visible.
        assertFalse(settings.findPreference("width").isVisible());
        assertFalse(settings.findPreference("num_colors").isVisible());
        assertFalse(settings.findPreference("add_line").isVisible());
        assertTrue(settings.findPreference("sound").isVisible());

        activity.onBackPressed();
        grid();
        assertTrue(shadowOf(activity).clickMenuItem(MenuItemIds.bestItem));
        ShadowLooper.idleMainLooper();
        assertNotNull(fragment("best_fragment"));

        activity.onBackPressed();
        grid();
        // The last dialog is noted first, so the exit dialog can be shown to be a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(activity).clickMenuItem(MenuItemIds.exitItem));
        ShadowLooper.idleMainLooper();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit != before && exit.isShowing());
        assertEquals(activity.getString(R.string.first_launch_message), message(exit));
    }

    @Test
    public void gridScrollsToAndMarksTheCurrentLevelAndShowsPartialStars() throws Exception {
        start();
        // Level 1's row serves as the template for levels 9 to 40. _ID and BEST_STARS are removed
        // so each insert gets its own id and no copied stars.
        try (Cursor row = level(1)) {
            ContentValues values = new ContentValues();
            android.database.DatabaseUtils.cursorRowToContentValues(row, values);
            values.remove(GameContract._ID);
            values.remove(GameContract.BEST_STARS);
            for (int level = 9; level <= 40; level++) {
                values.put(GameContract.LEVEL, level);
                // Only level 29 gets a best score, 18, which the grid must show as 3 stars.
                values.put(GameContract.BEST_SCORE, level == 29 ? 18 : 0);
                activity.getContentResolver().insert(GameContract.CONTENT_URI, values);
            }
        }
        // Current level 30 lies past the first screen of cells, so the grid has to scroll to it.
        activity.getAppSettings().setCurrentLevel(30);
        activity.openLevels();
        GridView grid = grid();
        // The scroll happens after the grid fills, so this waits until the first visible position
        // leaves 0.
        idleUntil(() -> grid.getFirstVisiblePosition() > 0);

        // Position 29 is level 30.
        assertTrue(grid.getFirstVisiblePosition() <= 29 && grid.getLastVisiblePosition() >= 29);
        assertEquals(View.VISIBLE, visible(cell(grid, 30), MenuItemIds.current_mark));
        assertEquals(3, stars(cell(grid, 29)));
        // Level 31, past the current one, is still locked.
        assertEquals(View.VISIBLE, visible(cell(grid, 31), MenuItemIds.lock_icon));
    }

    @Test
    public void malformedLevelRowGivesNoGameAndReturnsToTheGrid() throws Exception {
        start();
        // An empty board makes level 1 unloadable, so clicking it shows the load_error toast and
        // stays on the grid.
        setLevel(1, 9, 10, 8, "");
        activity.openLevels();
        click(grid(), 1);
        assertEquals(activity.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
        assertNull(fragment("play_fragment"));
        assertNotNull(fragment("level_fragment"));

        // Each stored level loads; a missing, empty, too narrow or hanging board gives no game.
        for (int level = 2; level <= 8; level++) {
            assertNotNull("level " + level, LevelRecord.loadById(activity, level));
        }
        // No row exists for level 99.
        assertNull(LevelRecord.loadById(activity, 99));
        assertNull(LevelRecord.loadById(activity, 1));
        // Each rewrite below makes level 1 load as null: width 5, a board with a lone B after
        // spaces, and 0 moves to down.
        setLevel(1, 5, 10, 8, "AAA");
        assertNull(LevelRecord.loadById(activity, 1));
        setLevel(1, 9, 10, 8, "AAA          B");
        assertNull(LevelRecord.loadById(activity, 1));
        setLevel(1, 9, 10, 0, "AAA");
        assertNull(LevelRecord.loadById(activity, 1));
    }
}
