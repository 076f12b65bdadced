/*
 * Exercises the settings screen through the real activity. Tests open it from the main menu, from
 * a random game or from the help screen, and read which preference keys the RecyclerView adapter
 * lists. They tap rows and pick entries from the resulting dialogs, using the grid view when the
 * dialog has one and the AlertDialog's own list otherwise, then check stored values through the
 * activity's settings object. The later checks start a game and read its background,
 * keep-screen-on flag and the board's parcelled state to prove the choices reached it.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceGroupAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvavik.bubbleshooter.MainActivity;

import app.game.LevelRecord;
import core.LevelProgress;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen as a new user meets it, and what the next game screen takes from it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Board-shape keys, which the settings opened from the help screen leave out. Together with
     * OTHER_KEYS they form the full main-menu list in display order.
     */
    private static final List<String> BOARD_KEYS = Arrays.asList("width", "num_colors", "add_line");
    private static final List<String> OTHER_KEYS = Arrays.asList("show_path", "sound",
            "keep_screen_on", "preview_count", "bubble_theme", "background_theme", "consent");
    /**
     * Ids of the five bubble images in a bubble-theme row, in the order assertBubbleRow compares
     * them.
     */
    private static final int[] BUBBLE_ICONS = {MenuItemIds.textViewPreference_bubbleTheme_icon1,
            MenuItemIds.textViewPreference_bubbleTheme_icon2, MenuItemIds.textViewPreference_bubbleTheme_icon3,
            MenuItemIds.textViewPreference_bubbleTheme_icon4, MenuItemIds.textViewPreference_bubbleTheme_icon5};

    private MainActivity activity;

    private void start() {
        // Builds the activity through resume, then lets a second of looper time pass so delayed
        // startup tasks have run.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Advances the paused main looper's clock by one second, running every task due within
        // that time, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private SettingsFragment openFromMainMenu() {
        // In these tests, the main-menu button with the shareButton id is the one that opens
        // settings.
        activity.findViewById(MenuItemIds.shareButton).performClick();
        idle();
        return settings();
    }

    private SettingsFragment settings() {
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("settings_fragment");
    }

    private static List<String> shownKeys(SettingsFragment f) {
        // Keys in adapter order are the preferences actually shown, so hidden ones are missing
        // from the list.
        PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) f.getListView().getAdapter();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            keys.add(adapter.getItem(i).getKey());
        }
        return keys;
    }

    private static View row(SettingsFragment f, String key) {
        // Scrolling first makes the RecyclerView bind a holder for the row.
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, which would
        // throw here.
        f.scrollToPreference(key);
        idle();
        int position = ((PreferenceGroupAdapter) f.getListView().getAdapter()).getPreferenceAdapterPosition(key);
        return f.getListView().findViewHolderForAdapterPosition(position).itemView;
    }

    private static Dialog clickRow(SettingsFragment f, String key) {
        row(f, key).performClick();
        idle();
        // The latest dialog is assumed to be the one the tap opened. A row that opens no dialog
        // would return an older one.
        return ShadowDialog.getLatestDialog();
    }

    /** A tap on an entry of a grid dialog, or of the stock list dialog. */
    private static void pick(Dialog dialog, int position) {
        // Theme pickers use a dialog containing a grid id, while list preferences fall back to the
        // AlertDialog's own ListView.
        AdapterView<?> list = dialog.findViewById(MenuItemIds.grid);
        if (list == null) {
            list = ((AlertDialog) dialog).getListView();
        }
        // Passes a freshly built item view so the click listener receives a real view. The
        // position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static int icon(View parent, int id) {
        // Resource id the drawable was created from, as Robolectric records it.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String summary(SettingsFragment f, String key) {
        return ((TextView) row(f, key).findViewById(android.R.id.summary)).getText().toString();
    }

    private static void assertBubbleRow(View view, int first, int second, int third, int fourth, int fifth) {
        int[] expected = {first, second, third, fourth, fifth};
        for (int i = 0; i < BUBBLE_ICONS.length; i++) {
            assertEquals(expected[i], icon(view, BUBBLE_ICONS[i]));
        }
    }

    @Test
    public void mainMenuShowsEverySettingWithListEntriesAsSummary() {
        start();
        SettingsFragment f = openFromMainMenu();
        // From the main menu, the board keys come first and then the rest, in exactly this order.
        List<String> all = new ArrayList<>(BOARD_KEYS);
        all.addAll(OTHER_KEYS);
        assertEquals(all, shownKeys(f));
        assertEquals(activity.getString(StringRes.settings), activity.getSupportActionBar().getTitle());
        TypedValue window = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, window, true);
        // By default, the root layout's background is the theme's window background.
        assertEquals(window.resourceId,
                shadowOf(activity.findViewById(MenuItemIds.root_layout).getBackground()).getCreatedFromResId());
        // Summaries show the chosen entries: width 10, colours 5 and preview 1 by default.
        assertEquals("10", summary(f, "width"));
        assertEquals("5", summary(f, "num_colors"));
        assertEquals("1", summary(f, "preview_count"));

        // Picking entry 3 updates both the summary and the stored preview count to 3.
        pick(clickRow(f, "preview_count"), 3);
        assertEquals("3", summary(f, "preview_count"));
        assertEquals(3, activity.getAppSettings().getPreviewBubblesCount());
    }

    @Test
    public void themeRowsOpenGridsWhoseClickStoresTheValueAndClosesTheDialog() {
        start();
        SettingsFragment f = openFromMainMenu();
        assertBubbleRow(row(f, "bubble_theme"), DrawableRes.bubble1Theme0, DrawableRes.bubble2Theme0,
                DrawableRes.bubble3Theme0, DrawableRes.bubble4Theme0, DrawableRes.bubble5Theme0);
        Dialog bubbles = clickRow(f, "bubble_theme");
        AdapterView<?> grid = bubbles.findViewById(MenuItemIds.grid);
        // The grid holds four bubble themes, and entry 3 shows the theme-3 images.
        assertEquals(4, grid.getCount());
        assertBubbleRow(grid.getAdapter().getView(3, null, grid), DrawableRes.bubble1Theme3,
                DrawableRes.bubble2Theme3, DrawableRes.bubble3Theme3, DrawableRes.bubble4Theme3, DrawableRes.bubble5Theme3);
        // A pick closes the dialog at once, stores theme 2 and rebinds the row with the theme-2
        // images.
        pick(bubbles, 2);
        assertFalse(bubbles.isShowing());
        assertEquals(2, activity.getAppSettings().getBubbleTheme());
        assertBubbleRow(row(f, "bubble_theme"), DrawableRes.bubble1Theme2, DrawableRes.bubble2Theme2,
                DrawableRes.bubble3Theme2, DrawableRes.bubble4Theme2, DrawableRes.bubble5Theme2);

        assertEquals(DrawableRes.background_default,
                icon(row(f, "background_theme"), MenuItemIds.textViewPreference_backgroundTheme_icon));
        Dialog backgrounds = clickRow(f, "background_theme");
        // Two backgrounds are offered; entry 1 stores type 1 and switches the row icon to the
        // alternate drawable.
        assertEquals(2, ((AdapterView<?>) backgrounds.findViewById(MenuItemIds.grid)).getCount());
        pick(backgrounds, 1);
        assertFalse(backgrounds.isShowing());
        assertEquals(1, activity.getAppSettings().getBackgroundType());
        assertEquals(DrawableRes.background_alternate,
                icon(row(f, "background_theme"), MenuItemIds.textViewPreference_backgroundTheme_icon));
    }

    @Test
    public void boardSettingsShowFromRandomGameAndHideFromLevelScreens() {
        start();
        activity.findViewById(MenuItemIds.playButton).performClick();
        idle();
        ViewGroup game = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("play_fragment").getView();
        FloatingActionButton main = null;
        // Keeps the last floating button child of the game view as the main button.
        for (int i = 0; i < game.getChildCount(); i++) {
            if (game.getChildAt(i) instanceof FloatingActionButton) {
                main = (FloatingActionButton) game.getChildAt(i);
            }
        }
        assertNotNull(main);
        main.performClick();
        idle();
        View settingsButton = null;
        // After the main button opens, the settings button is the child other than main whose
        // tooltip is the settings string.
        for (int i = 0; i < game.getChildCount(); i++) {
            View child = game.getChildAt(i);
            if (child != main && activity.getString(StringRes.settings).equals(child.getTooltipText())) {
                settingsButton = child;
            }
        }
        settingsButton.performClick();
        idle();
        // From a random game, every board key is present.
        assertTrue(shownKeys(settings()).containsAll(BOARD_KEYS));

        // Two back presses leave settings and then the game before the help screen is opened.
        activity.onBackPressed();
        activity.onBackPressed();
        idle();
        activity.findViewById(MenuItemIds.helpButton).performClick();
        idle();
        shadowOf(activity).clickMenuItem(MenuItemIds.settingsItem);
        idle();
        // From the help screen's menu, exactly OTHER_KEYS show, without any board keys.
        assertEquals(OTHER_KEYS, shownKeys(settings()));
    }

    @Test
    public void changedSettingsReachTheNextGameScreen() {
        start();
        // The live settings object is kept so the saved game can be read from it at the end.
        LevelProgress stored = activity.getAppSettings();
        SettingsFragment f = openFromMainMenu();
        // The assertions below expect these picks to give width 12, 7 colours, preview 3, bubble
        // theme 1 and background 1.
        pick(clickRow(f, "width"), 3);
        pick(clickRow(f, "num_colors"), 4);
        pick(clickRow(f, "preview_count"), 3);
        pick(clickRow(f, "bubble_theme"), 1);
        pick(clickRow(f, "background_theme"), 1);
        // Sound is read before its row is tapped, so the expected value is its negation.
        boolean sound = !stored.isSoundEnabled();
        // A tap flips each of these booleans.
        for (String key : new String[] {"add_line", "show_path", "sound", "keep_screen_on"}) {
            row(f, key).performClick();
        }
        // Up navigation returns to the main menu before a new game starts.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        activity.findViewById(MenuItemIds.playButton).performClick();
        idle();

        assertEquals(DrawableRes.background_alternate,
                shadowOf(activity.findViewById(MenuItemIds.root_layout).getBackground()).getCreatedFromResId());
        View board = activity.findViewById(MenuItemIds.board);
        assertTrue(board.getKeepScreenOn());
        // The board's saved state ends with preview count, path, sound and bubble theme.
        SparseArray<Parcelable> states = new SparseArray<>();
        board.saveHierarchyState(states);
        Parcel parcel = Parcel.obtain();
        states.get(MenuItemIds.board).writeToParcel(parcel, 0);
        // Four ints of four bytes each fill the last 16 bytes of the parcel. Seeking there reads
        // preview 3, path 0, the flipped sound flag and bubble theme 1.
        parcel.setDataPosition(parcel.dataSize() - 16);
        assertEquals(3, parcel.readInt());
        assertEquals(0, parcel.readInt());
        assertEquals(sound ? 1 : 0, parcel.readInt());
        assertEquals(1, parcel.readInt());
        parcel.recycle();

        activity.onBackPressed();
        // Leaving the game saves it, so the stored game JSON carries width 12, seven colours and
        // added line off.
        idle();
        LevelRecord game = LevelRecord.fromJson(stored.getSavedGame());
        assertEquals(12, game.getWidth());
        assertEquals(7, game.getColorCount());
        assertFalse(game.isAddLine());
    }

    @Test
    public void unknownStoredThemesShowTheFirstIcons() {
        start();
        // Writes a non-numeric bubble theme and a background index past the two offered straight
        // into the preference file. commit() finishes the write before the screen reads it.
        activity.getSharedPreferences(activity.getAppSettings().getPreferencesName(), 0).edit()
                .putString("bubble_theme", "x").putString("background_theme", "7").commit();
        SettingsFragment f = openFromMainMenu();
        // Both rows fall back to the first images.
        assertBubbleRow(row(f, "bubble_theme"), DrawableRes.bubble1Theme0, DrawableRes.bubble2Theme0,
                DrawableRes.bubble3Theme0, DrawableRes.bubble4Theme0, DrawableRes.bubble5Theme0);
        assertEquals(DrawableRes.background_default,
                icon(row(f, "background_theme"), MenuItemIds.textViewPreference_backgroundTheme_icon));
    }

    @Test
    public void cancelledGridDialogStoresNothing() {
        start();
        SettingsFragment f = openFromMainMenu();
        List<Object> changes = new ArrayList<>();
        for (String key : new String[] {"bubble_theme", "background_theme"}) {
            // A listener on each theme preference records any value change. Cancelling the dialog
            // must not call it, and both stored values stay at 0.
            f.findPreference(key).setOnPreferenceChangeListener((preference, value) -> changes.add(value));
            Dialog dialog = clickRow(f, key);
            dialog.cancel();
            idle();
            assertFalse(dialog.isShowing());
        }
        assertEquals(0, changes.size());
        assertEquals(0, activity.getAppSettings().getBubbleTheme());
        assertEquals(0, activity.getAppSettings().getBackgroundType());
    }
}
