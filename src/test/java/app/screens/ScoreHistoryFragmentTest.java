/*
 * Drives the best-scores list through the real activity under Robolectric. Each test writes rows
 * straight into the best-scores content provider, opens the screen from the main menu or through a
 * random game's floating buttons, and waits for the background loader to deliver. It then reads
 * the rows back as "position|title|subtitle" strings. Scores appear in groups keyed by width,
 * colour count and added-line flag, with a header row for each group and numbered scores under it.
 * Delete and exit run through the toolbar menu and are checked through the latest dialog, while
 * countBest reads the provider directly to confirm deletions apart from what the list shows.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvavik.bubbleshooter.MainActivity;

import database.BestContract;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The best scores screen, opened from the main menu and from a random game. */
@RunWith(RobolectricTestRunner.class)
public class ScoreHistoryFragmentTest {
    private MainActivity activity;

    @Before
    public void start() {
        // Android's clock, which DateUtils reads, agrees with Java's as on a device.
        assertTrue(SystemClock.setCurrentTimeMillis(System.currentTimeMillis()));
        // setup() takes the activity through create, start and resume, so the main menu exists
        // before any click. Idling then runs posted work such as the initial fragment transaction.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Writes one best-score row through the content resolver, bypassing the screen, so each test
     * controls every field. The added-line flag is stored as 1 or 0.
     */
    private static void insert(int width, int colors, boolean addLine, int score, long time) {
        ContentValues values = new ContentValues();
        values.put(BestContract.WIDTH, width);
        values.put(BestContract.NUM_COLORS, colors);
        values.put(BestContract.ADD_LINE, addLine ? 1 : 0);
        values.put(BestContract.BEST_SCORE, score);
        values.put(BestContract.DATETIME, time);
        RuntimeEnvironment.getApplication().getContentResolver().insert(BestContract.CONTENT_URI, values);
    }

    /**
     * Queries with no selection, so it counts every stored row, including rows the current screen
     * filters out. The try-with-resources block closes the cursor.
     */
    private static int countBest() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(BestContract.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** Waits for the background loader and the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about five seconds in total. Each pass idles
        // the main looper so loader results posted to it get delivered, and the real sleep gives
        // the background thread time to run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // A last idle and assertion turn a timeout into a test failure instead of letting the test
        // go on with stale data.
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    private ScoreHistoryFragment openFromMenu() throws InterruptedException {
        // The main-menu button with the settingsButton id is the one these tests expect to open
        // the best-scores fragment.
        activity.findViewById(MenuItemIds.settingsButton).performClick();
        return awaitScreen();
    }

    private ScoreHistoryFragment openFromGame() throws InterruptedException {
        // Starts a game and taps its main floating button, found by the tooltip text of app.menu's
        // resourceId string. Two seconds of looper time then let any delayed reveal run before the
        // "Best scores" button is tapped.
        activity.findViewById(MenuItemIds.playButton).performClick();
        ShadowLooper.idleMainLooper();
        findFab(activity.getWindow().getDecorView(),
                activity.getString(app.menu.StringIds.resourceId)).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        findFab(activity.getWindow().getDecorView(), "Best scores").performClick();
        return awaitScreen();
    }

    /**
     * Depth-first search of the view tree, returning the first floating button in child order
     * whose tooltip equals the given text. It returns null when nothing matches, so a wrong
     * tooltip surfaces as a NullPointerException on the caller's performClick.
     */
    private static FloatingActionButton findFab(View v, String tooltip) {
        if (v instanceof FloatingActionButton && v.getTooltipText() != null
                && tooltip.contentEquals(v.getTooltipText())) {
            return (FloatingActionButton) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                FloatingActionButton found = findFab(((ViewGroup) v).getChildAt(i), tooltip);
                if (found != null) return found;
            }
        }
        return null;
    }

    private ScoreHistoryFragment awaitScreen() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        // The fragment is found by its transaction tag after idling. Waiting for a non-null
        // adapter means the loader has delivered at least once.
        ScoreHistoryFragment f = (ScoreHistoryFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("best_fragment");
        await(() -> f.getListAdapter() != null);
        return f;
    }

    /** Each shown row as "position|title|subtitle", the position blank on headers. */
    private static List<String> rows(ScoreHistoryFragment f) {
        ListAdapter adapter = f.getListAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no convert view, so its text reflects the adapter's
            // current data.
            View v = adapter.getView(i, null, f.getListView());
            // A null position view marks a header layout.
            TextView pos = v.findViewById(MenuItemIds.score_position);
            rows.add((pos == null ? "" : pos.getText()) + "|"
                    + ((TextView) v.findViewById(MenuItemIds.score_title)).getText() + "|"
                    + ((TextView) v.findViewById(MenuItemIds.score_subtitle)).getText());
        }
        return rows;
    }

    /**
     * Returns the resource id the medal drawable of row i was created from, as Robolectric records
     * it. The row must contain a score_medal view or the cast throws.
     */
    private static int headerIcon(ScoreHistoryFragment f, int i) {
        View v = f.getListAdapter().getView(i, null, f.getListView());
        return shadowOf(((ImageView) v.findViewById(MenuItemIds.score_medal)).getDrawable())
                .getCreatedFromResId();
    }

    /**
     * Invokes a toolbar menu item by id as if tapped, and fails if no item handled it. Idling
     * first lets the fragment's menu be installed, and idling after runs whatever the action
     * posted.
     */
    private void clickAction(int id) {
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = activity.findViewById(MenuItemIds.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog latestAlert() {
        // Takes the dialog most recently shown and fails unless it is still on screen. The cast
        // fails if it is not an AppCompat AlertDialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return (AlertDialog) d;
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static boolean emptyTextShown(ScoreHistoryFragment f) {
        View empty = f.getListView().getEmptyView();
        // True only when the adapter is empty and the list's empty view is visible with the text
        // "No scores yet.". Callers poll this through await because the empty view can change
        // after the loader finishes.
        return f.getListAdapter().getCount() == 0 && empty.getVisibility() == View.VISIBLE
                && "No scores yet.".equals(((TextView) empty).getText().toString());
    }

    private static long today() {
        // Wall-clock time, which start made the Android clock agree with.
        return System.currentTimeMillis();
    }

    @Test
    public void mainMenuShowsAllScoresGroupedAndNumbered() throws Exception {
        long now = today();
        insert(8, 4, false, 30, now);
        insert(8, 5, false, 20, now);
        insert(8, 4, false, 12, now);
        insert(10, 5, true, 7, now);
        insert(10, 5, false, 9, now);
        insert(10, 5, true, 5, now);
        ScoreHistoryFragment f = openFromMenu();
        List<String> rows = rows(f);
        // Every row shares one timestamp, so the subtitle of the first score row serves as the
        // expected text for all score rows.
        String time = rows.get(1).split("\\|")[2];
        // Groups are ordered by width, then colours, then added line off before on. Within a
        // group, scores run lowest first and are numbered from 1, so 12 comes above 30 and 5 above
        // 7.
        assertEquals(List.of(
                "|Width: 8. Colours: 4|Added line off.",
                "1.|Score: 12|" + time, "2.|Score: 30|" + time,
                "|Width: 8. Colours: 5|Added line off.", "1.|Score: 20|" + time,
                "|Width: 10. Colours: 5|Added line off.", "1.|Score: 9|" + time,
                "|Width: 10. Colours: 5|Added line on.",
                "1.|Score: 5|" + time, "2.|Score: 7|" + time), rows);
        // Checks the medal icons on the three header rows, at positions 0, 3 and 5.
        assertEquals(DrawableRes.header_icon_1, headerIcon(f, 0));
        assertEquals(DrawableRes.header_icon_4, headerIcon(f, 3));
        assertEquals(DrawableRes.header_icon_2, headerIcon(f, 5));
        assertEquals(activity.getString(StringRes.best_scores), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void dateShowsTimeForTodayNoYearForThisYearAndYearBefore() throws Exception {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Moves the date to January 1, or to January 2 when today is January 1, keeping the time
        // of day. The "this year" row then falls in January but is never today.
        cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) == 1 ? 2 : 1);
        long thisYear = cal.getTimeInMillis();
        // The same January day one year earlier gives the last-year row.
        cal.add(Calendar.YEAR, -1);
        insert(9, 3, false, 1, today());
        insert(9, 3, false, 2, thisYear);
        insert(9, 3, false, 3, cal.getTimeInMillis());
        List<String> rows = rows(openFromMenu());
        // January's short name in the default locale, matched as a substring of the formatted
        // dates.
        String jan = new DateFormatSymbols().getShortMonths()[Calendar.JANUARY];
        String todayText = rows.get(1).split("\\|")[2];
        // Scores 1, 2 and 3 sort in that order, so rows 1 to 3 hold today, earlier this year and
        // last year. Today's row must start with an h:mm time and contain neither a month nor a
        // year.
        assertTrue(todayText, todayText.matches("\\d{1,2}:\\d\\d.*"));
        assertFalse(todayText, todayText.contains(jan) || todayText.contains("" + year));
        String thisYearText = rows.get(2).split("\\|")[2];
        assertTrue(thisYearText, thisYearText.contains(jan) && !thisYearText.contains("" + year));
        String lastYearText = rows.get(3).split("\\|")[2];
        assertTrue(lastYearText, lastYearText.contains(jan) && lastYearText.contains("" + (year - 1)));
    }

    @Test
    public void noScoresShowsEmptyText() throws Exception {
        ScoreHistoryFragment f = openFromMenu();
        await(() -> emptyTextShown(f));
    }

    @Test
    public void randomGameShowsOnlyItsSettings() throws Exception {
        // Reads the random game's current settings so the seeded rows either match them or differ
        // in exactly one field.
        int w = activity.getAppSettings().getWidth();
        int c = activity.getAppSettings().getColorCount();
        boolean line = activity.getAppSettings().isAddLine();
        insert(w, c, line, 40, today());
        insert(w, c, !line, 3, today());
        insert(w + 1, c, line, 4, today());
        insert(w, c, line, 25, today());
        // Only the two rows matching all three settings show, under one header, lowest score
        // first. The rows differing in added line or in width are left out.
        List<String> rows = rows(openFromGame());
        assertEquals(3, rows.size());
        assertEquals("|Width: " + w + ". Colours: " + c + "|Added line " + (line ? "on." : "off."), rows.get(0));
        assertTrue(rows.get(1).startsWith("1.|Score: 25|"));
        assertTrue(rows.get(2).startsWith("2.|Score: 40|"));
    }

    @Test
    public void randomGameWithNoScoresShowsItsHeaderAlone() throws Exception {
        int w = activity.getAppSettings().getWidth();
        // The only stored score has another width, yet the screen still shows the current game's
        // header, with no scores and the first header icon.
        insert(w + 1, 3, false, 4, today());
        ScoreHistoryFragment f = openFromGame();
        List<String> rows = rows(f);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("|Width: " + w + "."));
        assertEquals(DrawableRes.header_icon_1, headerIcon(f, 0));
    }

    @Test
    public void deleteAsksThenRemovesAllShownScores() throws Exception {
        insert(8, 4, false, 30, today());
        insert(9, 5, true, 20, today());
        ScoreHistoryFragment f = openFromMenu();
        clickAction(MenuItemIds.action_delete);
        AlertDialog ask = latestAlert();
        assertEquals("Delete the scores shown?", message(ask));
        // Nothing is deleted while the question is still open.
        assertEquals(2, countBest());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming removes both rows across two groups, after which the list falls back to its
        // empty text.
        assertEquals(0, countBest());
        await(() -> emptyTextShown(f));
    }

    @Test
    public void deleteFromRandomGameRemovesOnlyThatGroup() throws Exception {
        int w = activity.getAppSettings().getWidth();
        int c = activity.getAppSettings().getColorCount();
        boolean line = activity.getAppSettings().isAddLine();
        insert(w, c, line, 40, today());
        // This row differs only in added line, so it is neither shown nor deleted from the game
        // screen.
        insert(w, c, !line, 3, today());
        ScoreHistoryFragment f = openFromGame();
        assertEquals(2, f.getListAdapter().getCount());
        clickAction(MenuItemIds.action_delete);
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, countBest());
        // The list drops to one item, the game's header alone, as when that group had no scores.
        await(() -> f.getListAdapter().getCount() == 1);
        assertTrue(rows(f).get(0).startsWith("|Width: " + w + "."));
    }

    @Test
    public void exitShowsFirstLaunchMessage() throws Exception {
        openFromMenu();
        // Holding the earlier dialog lets the assertion prove that the exit action opened a new
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        clickAction(MenuItemIds.exitItem);
        AlertDialog d = latestAlert();
        assertNotSame(before, d);
        assertEquals(activity.getString(StringRes.first_launch_message), message(d));
    }
}
