/*
 * Drives MainActivity under Robolectric with native graphics, so that Path contents are real. It
 * covers the Play button, shots, the floating menu, dialogs, settings changes, rotation and game
 * over. The helpers share one ActivityController and activity, which play() creates on first use
 * and rotate() replaces. After each action the main looper is idled for a fixed time so that
 * animations, delayed posts and fragment transactions finish before the asserts. BoardView
 * internals are read by reflection. A game can be preset by writing saved_game into the
 * preferences the app reads.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Path;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvavik.bubbleshooter.MainActivity;
import com.melvavik.bubbleshooter.R;
import com.melvavik.bubbleshooter.sql.SqlContentProvider;
import com.melvavik.bubbleshooter.view.BoardView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.game.Boards;
import app.game.BubbleBoard;
import core.LevelProgress;

/** A random game as a new user plays it, from the Play button to its game over. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameFragmentTest {
    /** Three full rows where no two touching bubbles share a colour, so no single shot matches. */
    private static final String NO_MATCH_ROWS = "ABCABCABCA" + "CABCABCAB" + "ABCABCABCA";

    /**
     * Built by the first play() call and reused afterwards; rotate() refreshes activity from it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Opens the preferences file whose name LevelProgress reports, in private mode 0. Settings and
     * saved games are written here before play().
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                new LevelProgress(RuntimeEnvironment.getApplication()).getPreferencesName(), 0);
    }

    /**
     * Advances the main looper clock by millis and runs everything that falls due in that span.
     */
    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Always looks the name up on BoardView, whatever the class of o, and opens private access. A
     * missing field throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = BoardView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private BoardView board() {
        // Looked up by id on every call, so it follows the activity after rotate().
        return activity.findViewById(MenuItemIds.board);
    }

    private BubbleBoard game() throws Exception {
        return (BubbleBoard) field(board(), "game");
    }

    /** Starts the app and presses Play on the main menu. */
    private BoardView play() {
        // Only the first call builds and starts the activity. Later calls press Play on whatever
        // activity is current.
        if (controller == null) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            activity = controller.get();
            idle(100);
        }
        activity.findViewById(MenuItemIds.playButton).performClick();
        idle(100);
        return board();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        board().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Touches straight above the shooter and lets go, then waits for the shot to land. */
    private void shoot() {
        // Half the width at 5 pixels from the top aims straight up; a board 1080 wide gives x =
        // 540.
        float x = board().getWidth() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, 5);
        touch(MotionEvent.ACTION_UP, x, 5);
        // Three seconds cover the shot's flight and anything that follows it on the board.
        idle(3000);
    }

    private void back() {
        activity.onBackPressed();
        idle(500);
    }

    private View fab(int title) {
        // The floating buttons are siblings of the board in its parent, so the search runs over
        // the parent's children.
        ViewGroup root = (ViewGroup) board().getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // A button matches only while it is shown and its tooltip equals the given string.
            // This makes fab return null once the menu is closed.
            if (child instanceof FloatingActionButton && child.isShown()
                    && activity.getString(title).contentEquals(child.getTooltipText())) {
                return child;
            }
        }
        return null;
    }

    private void openMenu() {
        fab(R.string.main_button_tooltip).performClick();
        idle(1000);
    }

    private void menuItem(int title) {
        openMenu();
        // The menu is opened afresh for each item, so callers never need it open beforehand.
        fab(title).performClick();
        idle(500);
    }

    private AlertDialog dialog() {
        // Returns the dialog Robolectric saw shown last, so it must come after the action that
        // shows one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void press(int button) {
        dialog().getButton(button).performClick();
        idle(500);
    }

    /** The board's whole state but the drawn next bubbles. */
    private String layout() throws Exception {
        JSONObject json = game().toJson();
        // Removing nexts limits comparisons to the rest of the board state, which undo and
        // rotation are checked against.
        json.remove("nexts");
        return json.toString();
    }

    private String dialogTitle() {
        return ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private String title() {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    private boolean inGame() {
        // The game counts as on screen only while the play_fragment fragment exists and is
        // resumed.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("play_fragment");
        return f != null && f.isResumed();
    }

    private static void saveGame(int width, int height, String cells, int next) throws Exception {
        // Builds a width × height board from the cell letters, wraps its JSON with
        // Boards.savedGame, and stores it with commit rather than apply. The game is then on disk
        // before play() starts the activity.
        String json = Boards.savedGame(Boards.board(width, height, cells, 3, next).toJson(), 0);
        prefs().edit().putString("saved_game", json).commit();
    }

    @Test
    public void boardFollowsSettingsOnEveryResume() throws Exception {
        // List settings are stored as strings and switches as booleans.
        prefs().edit().putString("width", "12").putString("num_colors", "3").putBoolean("add_line", false)
                .putString("preview_count", "2").putString("bubble_theme", "2").putBoolean("show_path", false)
                .putBoolean("sound", false).putBoolean("keep_screen_on", true)
                .putString("background_theme", "1").commit();
        BoardView board = play();

        assertEquals(12, game().getWidth());
        assertEquals(3, game().getNumColors());
        assertFalse(game().isAddLineEnabled());
        assertEquals(DrawableRes.background_alternate, shadowOf(
                activity.findViewById(MenuItemIds.root_layout).getBackground()).getCreatedFromResId());
        assertTrue(board.getKeepScreenOn());
        // With preview_count 2, views exist for i = 0, 1 and 2 and none for 3.
        for (int i = 0; i <= 3; i++) {
            assertEquals("preview " + i, i <= 2, board.findViewById(400000 + i) != null);
        }
        // The view with id 0 is an ImageView; with bubble_theme 2, its drawable must be one of the
        // three theme-2 bubble images.
        int image = shadowOf(((ImageView) board.findViewById(0)).getDrawable()).getCreatedFromResId();
        assertTrue(Arrays.asList(DrawableRes.bubble1Theme2, DrawableRes.bubble2Theme2, DrawableRes.bubble3Theme2)
                .contains(image));

        // Holding for 700 ms passes the delay after which the aim path would appear. With
        // show_path off, the path stays empty, and the cancel lets go without shooting.
        touch(MotionEvent.ACTION_DOWN, board.getWidth() / 2f, 5);
        idle(700);
        assertTrue("no aim path", ((Path) field(board, "aimPath")).isEmpty());
        touch(MotionEvent.ACTION_CANCEL, 0, 0);

        prefs().edit().putString("preview_count", "0").putBoolean("keep_screen_on", false)
                .putBoolean("sound", true).commit();
        // pause and resume pick up the changed settings on the same board. Previews drop to the
        // one at 400000, keep-screen-on turns off and sound turns on.
        controller.pause().resume();
        idle(100);
        assertNull(board.findViewById(400001));
        assertNotNull(board.findViewById(400000));
        assertFalse(board.getKeepScreenOn());
        shoot();
        // The SoundPool shadow records played resources, so this passes only because sound was
        // switched on at the resume.
        assertTrue("sound", shadowOf((SoundPool) field(board, "soundPool")).wasResourcePlayed(RawIds.shoot));
    }

    @Test
    public void touchAndReleaseShootAtThatPointAndScoreShows() throws Exception {
        // Width 10 and height 12 with the three no-match rows, so a shot only sticks and adds 1 to
        // the score.
        saveGame(10, 12, NO_MATCH_ROWS, 1);
        BoardView board = play();
        assertEquals(activity.getString(R.string.score) + ": 0", title());
        assertEquals(activity.getString(R.string.best) + ": 0", String.valueOf(activity.getSupportActionBar().getSubtitle()));
        assertEquals(Arrays.asList(activity.getString(R.string.score_title) + ": 0",
                activity.getString(R.string.score_count_label) + ": 0"), labels());

        // A release below the shooter does not shoot.
        touch(MotionEvent.ACTION_DOWN, board.getWidth() / 2f, 5);
        // A release below the shooter, at the bottom row, does not shoot, so the score stays 0
        // after the wait.
        touch(MotionEvent.ACTION_UP, board.getWidth() / 2f, board.getHeight() - 1);
        idle(3000);
        assertEquals(0, game().getScore());

        // Aimed up and to the left, the shot sticks under the three full rows, left of the middle.
        touch(MotionEvent.ACTION_DOWN, board.getWidth() / 4f, 5);
        touch(MotionEvent.ACTION_UP, board.getWidth() / 4f, 5);
        idle(3000);
        assertEquals(1, game().getScore());
        assertEquals(1, game().getCell(2, 3));
        // The action bar title and the first board label both show the new score.
        assertEquals(activity.getString(R.string.score) + ": 1", title());
        assertEquals(activity.getString(R.string.score_title) + ": 1", labels().get(0));
    }

    /** The texts the board shows: the score, then the best. */
    private List<String> labels() {
        List<String> texts = new ArrayList<>();
        // Only TextView children are collected, in child order, which the score-then-best asserts
        // rely on.
        for (int i = 0; i < board().getChildCount(); i++) {
            View child = board().getChildAt(i);
            if (child instanceof TextView) {
                texts.add(((TextView) child).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void longPressShowsTheAimPath() throws Exception {
        BoardView board = play();
        // Read once and checked again after each step, so the test relies on the board keeping
        // this same Path object.
        Path path = (Path) field(board, "aimPath");
        float x = board.getWidth() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, 5);
        // At 300 ms no path is drawn, and by 600 ms it is, so the long-press delay lies between
        // the two.
        idle(300);
        assertTrue(path.isEmpty());
        idle(300);
        assertFalse(path.isEmpty());
        // Release clears the path at once and still fires the shot, which scores 1.
        touch(MotionEvent.ACTION_UP, x, 5);
        assertTrue(path.isEmpty());
        idle(3000);
        assertEquals(1, game().getScore());
    }

    @Test
    public void floatingMenuItemsDoWhatTheirHandlersSay() throws Exception {
        play();
        // The action bar is hidden while the game is shown.
        assertFalse(activity.getSupportActionBar().isShowing());

        // Best scores and Settings each open their own fragment, and back returns to the game.
        menuItem(R.string.best_scores);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("best_fragment").isResumed());
        back();
        menuItem(R.string.settings);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("settings_fragment").isResumed());
        back();
        menuItem(R.string.info);
        // Info shows the first-launch message; its positive button closes it and the game is
        // resumed.
        assertEquals(activity.getString(R.string.first_launch_message), message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(inGame());
        menuItem(R.string.pause);
        assertFalse(inGame());
        assertTrue(activity.findViewById(MenuItemIds.playButton).isShown());
    }

    @Test
    public void restartAndUndoAskOnceAShotIsMade() throws Exception {
        play();
        BubbleBoard first = game();
        menuItem(R.string.restart);
        // A game with no shots is replaced without a dialog, so a different BubbleBoard is
        // returned.
        assertNotEquals("a game without shots restarts at once", first, game());

        shoot();
        BubbleBoard scored = game();
        menuItem(R.string.restart);
        // After one shot, Restart asks first, and confirming gives a new board with score 0.
        assertEquals(activity.getString(R.string.restart_confirm), message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertNotEquals(scored, game());
        assertEquals(0, game().getScore());

        // Taken right after the restart, so undoing the one shot must return exactly to this state
        // with score 0.
        String start = layout();
        shoot();
        menuItem(R.string.undo);
        assertEquals(activity.getString(R.string.undo_confirm), message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("the board is back at its start", start, layout());
        assertEquals(activity.getString(R.string.score) + ": 0", title());
    }

    @Test
    public void backClosesTheOpenMenuBeforeLeaving() throws Exception {
        play();
        // The first back only closes the open menu, so the game stays resumed and Pause
        // disappears. The second back leaves the game.
        openMenu();
        assertNotNull(fab(R.string.pause));
        back();
        assertTrue(inGame());
        assertNull(fab(R.string.pause));
        back();
        assertFalse(inGame());
    }

    @Test
    public void clearedBoardWinsAndIsKeptAsBest() throws Exception {
        // One row of ten same-colour bubbles: the shot clears the board and wins with score 1.
        saveGame(10, 12, "AAAAAAAAAA", 1);
        play();
        shoot();
        assertEquals(activity.getString(R.string.win_title), dialogTitle());
        assertTrue(message().contains(activity.getString(R.string.new_record)));
        assertEquals(activity.getString(R.string.score) + ": 1", title());
        // The best score is read back through SqlContentProvider, showing the win was stored as a
        // row with best_score 1.
        try (Cursor c = SqlContentProvider.queryBest(activity, 10, 1, false, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(1, c.getInt(c.getColumnIndex("best_score")));
        }

        press(DialogInterface.BUTTON_NEGATIVE);  // undo: the same board again
        assertFalse(game().isGameOver());
        shoot();
        // Winning again with the same score shows the stored best without a new record.
        assertTrue(message().contains(activity.getString(R.string.best) + ": 1"));
        assertFalse(message().contains(activity.getString(R.string.new_record)));

        press(DialogInterface.BUTTON_POSITIVE);  // new game from the settings
        // The new game has 5 colours and score 0, unlike the preset board.
        assertEquals(5, game().getNumColors());
        assertEquals(0, game().getScore());
    }

    @Test
    public void bubbleInTheLosingRowLoses() throws Exception {
        // Height 3 with three full rows: the shot lands in the losing row.
        saveGame(10, 3, NO_MATCH_ROWS, 1);
        play();
        shoot();
        assertEquals(activity.getString(R.string.lose_title), dialogTitle());
        // Losing overwrites the saved game with an empty string instead of removing the key.
        assertEquals("", prefs().getString("saved_game", null));

        press(DialogInterface.BUTTON_NEGATIVE);  // undo
        assertFalse(game().isGameOver());
        assertEquals(0, game().getScore());
        shoot();
        assertTrue(game().isGameOver());
        // Neutral quits to the main menu with the Play button.
        press(DialogInterface.BUTTON_NEUTRAL);  // quit
        assertFalse(inGame());
        assertTrue(activity.findViewById(MenuItemIds.playButton).isShown());
    }

    @Test
    public void leavingAndComingBackRestoresTheBoard() throws Exception {
        play();
        shoot();
        // The whole JSON is compared, next bubbles included, so leaving and returning must restore
        // the board exactly.
        String before = game().toJson().toString();
        back();
        assertFalse(inGame());
        play();
        assertEquals(before, game().toJson().toString());
    }

    @Test
    public void rotationKeepsTheBoardAndItsResult() throws Exception {
        // Height 4: the first shot sticks under the rows, and the second lands under it in the
        // losing row.
        saveGame(10, 4, NO_MATCH_ROWS, 1);
        play();
        shoot();
        String before = layout();
        rotate();
        assertEquals(before, layout());

        shoot();  // under the first shot: the losing row
        assertTrue(game().isGameOver());
        before = layout();
        rotate();
        assertEquals(before, layout());
        // After recreation the game-over dialog is found again under its fragment tag.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("picker_game_over"));
        press(DialogInterface.BUTTON_POSITIVE);  // new game from the settings
        assertFalse(game().isGameOver());
        assertEquals(5, game().getNumColors());
        assertEquals(0, game().getScore());
    }

    private void rotate() {
        // recreate builds a new activity, so the field is refreshed before any helper reads views.
        controller.recreate();
        activity = controller.get();
        idle(500);
        assertTrue(inGame());
    }
}
