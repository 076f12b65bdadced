/*
 * Drives MainActivity under Robolectric the way a user would: clicking buttons and toolbar items,
 * pressing dialog buttons, going back and relaunching. Each helper runs the main looper after its
 * action, so that fragment transactions and dialogs have settled before anything is asserted. The
 * tests cover which fragment each control shows and the back stack, how app links pick a launch
 * intent, a market link or a web page, and when options items are visible. They also cover the
 * first-launch dialogs shown only once, and the consent answer that hides the banner, rate button
 * and consent item and persists across relaunch. Each test starts from a fresh application, so
 * launch() sees a first launch unless preferences are written beforehand.
 */
package com.melvavik.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import app.screens.GameFragment;
import app.screens.LevelSelectFragment;
import app.screens.MenuItemIds;
import app.screens.ScoreHistoryFragment;
import app.screens.SettingsFragment;

import core.LevelProgress;

/** The main menu, first launch, consent and banner, driven through MainActivity as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * Shared by the package manager shadows, the preferences and the started-activity queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start, resume and makes the activity visible; idling afterwards lets
     * dialogs and transactions posted during launch appear.
     */
    private static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * The idle finishes whatever transaction or dialog the click posted.
     */
    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The options items are read from the toolbar's menu, so their visibility reflects the latest
     * prepare pass.
     */
    private static Menu menu(MainActivity activity) {
        return ((Toolbar) activity.findViewById(MenuItemIds.toolbar)).getMenu();
    }

    /**
     * A false result means no enabled item with this id handled the action, so the assertion also
     * checks that the item exists.
     */
    private static void clickItem(MainActivity activity, int id) {
        assertTrue(menu(activity).performIdentifierAction(id, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The shown dialog whose message starts with the string messageRes, or null. */
    private static AlertDialog dialog(MainActivity activity, int messageRes) {
        // Only dialog fragments with a showing AlertDialog are considered, and the first whose
        // message begins with the resource string is returned. Matching a prefix also accepts a
        // message with text appended after that string.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() instanceof AlertDialog) {
                AlertDialog d = (AlertDialog) ((DialogFragment) f).getDialog();
                TextView message = d.findViewById(android.R.id.message);
                if (d.isShowing() && message != null
                        && message.getText().toString().startsWith(activity.getString(messageRes))) {
                    return d;
                }
            }
        }
        return null;
    }

    /**
     * Matches by fragment type alone, whether or not its dialog is showing; null means no startup
     * fragment was added.
     */
    private static AlertDialog findStartup(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof dialogs.StartupDialog) {
                return (AlertDialog) ((DialogFragment) f).getDialog();
            }
        }
        return null;
    }

    /**
     * The idle lets the button's handler post its follow-up, such as the next dialog, before the
     * caller looks for it.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The fragment currently in the container, whichever transaction put it there.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(MenuItemIds.fragment_container);
    }

    private static int banner(MainActivity activity) {
        return activity.findViewById(MenuItemIds.ad_view).getVisibility();
    }

    /**
     * Play adds GameFragment under the tag "play_fragment". The other three buttons open, in
     * order, LevelSelectFragment, ScoreHistoryFragment and SettingsFragment, each opened from the
     * menu after going back.
     */
    @Test
    public void menuButtonsOpenTheirScreensAndBackReturns() {
        MainActivity activity = launch().get();
        click(activity, MenuItemIds.playButton);
        Fragment game = activity.getSupportFragmentManager().findFragmentByTag("play_fragment");
        assertTrue(game instanceof GameFragment);
        // No arguments marks a random game rather than a chosen level.
        assertNull("a random game, not a level", game.getArguments());
        int[] buttons = {MenuItemIds.helpButton, MenuItemIds.settingsButton, MenuItemIds.shareButton};
        Class<?>[] screens = {LevelSelectFragment.class, ScoreHistoryFragment.class, SettingsFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            // Going back first leaves the previous screen, so every button is clicked from the
            // menu, where play shows again.
            activity.onBackPressed();
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, activity.findViewById(MenuItemIds.playButton).getVisibility());
            click(activity, buttons[i]);
            assertEquals(screens[i], shown(activity).getClass());
        }
    }

    /**
     * The share button pushes one back stack entry and Up pops it. Back from the help screen
     * returns to "main_fragment", and one more back at the menu finishes the activity.
     */
    @Test
    public void upAndBackPopTheStackThenLeaveFromTheMenu() {
        MainActivity activity = launch().get();
        click(activity, MenuItemIds.shareButton);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        click(activity, MenuItemIds.helpButton);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("main_fragment", shown(activity).getTag());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * A fake installed app with a launcher filter makes the bubbles button start that app's launch
     * intent. The lines app is not installed, so its button starts a market link. For msudoku,
     * checkActivities(true) makes starting an unresolved intent throw, so the market link fails
     * and the web intent, resolved to a fake browser, is the one started.
     */
    @Test
    public void appButtonsOpenLaunchIntentElseMarketElseWebPage() {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName installed = new ComponentName("com.example.bubbles", "com.example.bubbles.Main");
        pm.addActivityIfNotPresent(installed);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(installed, launcher);
        MainActivity activity = launch().get();

        click(activity, MenuItemIds.bubblesButton);
        // getNextStartedActivity removes and returns the oldest started intent, so each click's
        // intent is read exactly once.
        assertEquals(installed, shadowOf(app).getNextStartedActivity().getComponent());

        click(activity, MenuItemIds.linesButton);
        assertEquals(Uri.parse("market://details?id=com.example.lines"),
                shadowOf(app).getNextStartedActivity().getData());

        // Nothing handles market links: the web page opens in the browser.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.example.msudoku"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = pm.addActivityIfNotPresent(new ComponentName("browser", "browser.Main"));
        pm.addResolveInfoForIntent(web, browser);
        // Until now Robolectric recorded intents even when nothing resolved them; from here on
        // such starts throw.
        shadowOf(app).checkActivities(true);
        click(activity, MenuItemIds.msudokuButton);
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    /**
     * At launch the consent item shows, while the best and settings items stay hidden because
     * their buttons are on screen. The exit item brings up the first_launch_message dialog and the
     * rate item brings up the rate_screen_message dialog. Hiding the settings and share buttons
     * reveals the items, which then open ScoreHistoryFragment and SettingsFragment.
     */
    @Test
    public void optionsMenuItems() {
        MainActivity activity = launch().get();
        Menu menu = menu(activity);
        assertTrue(menu.findItem(MenuItemIds.consentItem).isVisible());
        assertFalse(menu.findItem(MenuItemIds.bestItem).isVisible());
        assertFalse(menu.findItem(MenuItemIds.settingsItem).isVisible());

        clickItem(activity, MenuItemIds.exitItem);
        assertNotNull(dialog(activity, R.string.first_launch_message));
        clickItem(activity, MenuItemIds.rateItem);
        assertNotNull(dialog(activity, R.string.rate_screen_message));

        // Without their twin buttons the items offer the same screens.
        activity.findViewById(MenuItemIds.settingsButton).setVisibility(View.GONE);
        activity.findViewById(MenuItemIds.shareButton).setVisibility(View.GONE);
        // Invalidating and idling reruns menu preparation against the new button visibility; the
        // same Menu object is updated in place.
        activity.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        assertTrue(menu.findItem(MenuItemIds.bestItem).isVisible());
        assertTrue(menu.findItem(MenuItemIds.settingsItem).isVisible());
        clickItem(activity, MenuItemIds.bestItem);
        assertTrue(shown(activity) instanceof ScoreHistoryFragment);
        // Returning to the menu first means the settings item is also used from the main screen.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        clickItem(activity, MenuItemIds.settingsItem);
        assertTrue(shown(activity) instanceof SettingsFragment);
    }

    /**
     * On a first launch the startup dialog lists every startup_primary title, and a
     * rate_dialog_message dialog shows at the same time. The first_launch_message dialog is looked
     * up only after the startup dialog is accepted. After a full destroy, a relaunch shows none of
     * the three, so the answers are kept outside the activity.
     */
    @Test
    public void firstLaunchShowsStartupEntriesAndWelcomeOnlyOnce() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        String[] titles = activity.getResources().getStringArray(R.array.startup_primary);
        AlertDialog startup = findStartup(activity);
        assertNotNull(startup);
        String text = ((TextView) startup.findViewById(android.R.id.message)).getText().toString();
        for (String title : titles) {
            assertTrue(title, text.contains(title));
        }
        assertNotNull(dialog(activity, R.string.rate_dialog_message));
        press(startup, AlertDialog.BUTTON_POSITIVE);
        press(dialog(activity, R.string.first_launch_message), AlertDialog.BUTTON_POSITIVE);
        // Destroying the activity makes the next launch build a new one that reads only the saved
        // state.
        controller.pause().stop().destroy();

        MainActivity next = launch().get();
        assertNull(findStartup(next));
        assertNull(dialog(next, R.string.first_launch_message));
        assertNull(dialog(next, R.string.rate_dialog_message));
    }

    @Test
    public void noNewStartupEntriesGiveNoDialog() {
        // Storing the number of startup_primary entries as the startup state marks every entry as
        // seen. No startup dialog follows, but the first_launch_message dialog still shows.
        new LevelProgress(app).setStartupState(app.getResources().getStringArray(R.array.startup_primary).length);
        MainActivity activity = launch().get();
        assertNull(findStartup(activity));
        assertNotNull(dialog(activity, R.string.first_launch_message));
    }

    /**
     * The rate button asks the consent question, and yes hides the banner, the rate button and the
     * consent item. The same three stay hidden after a destroy and relaunch.
     */
    @Test
    public void consentYesHidesRateButtonItemAndBannerAndSurvivesRestart() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        assertEquals(View.VISIBLE, banner(activity));
        click(activity, MenuItemIds.rateButton);
        press(dialog(activity, R.string.consent_question), AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.GONE, banner(activity));
        assertEquals(View.GONE, activity.findViewById(MenuItemIds.rateButton).getVisibility());
        assertFalse(menu(activity).findItem(MenuItemIds.consentItem).isVisible());
        controller.pause().stop().destroy();

        MainActivity next = launch().get();
        assertEquals(View.GONE, banner(next));
        assertEquals(View.GONE, next.findViewById(MenuItemIds.rateButton).getVisibility());
        assertFalse(menu(next).findItem(MenuItemIds.consentItem).isVisible());
    }

    /**
     * Answering no from the consent item leaves all three as they were.
     */
    @Test
    public void consentNoKeepsRateButtonItemAndBanner() {
        MainActivity activity = launch().get();
        clickItem(activity, MenuItemIds.consentItem);
        press(dialog(activity, R.string.consent_question), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, banner(activity));
        assertEquals(View.VISIBLE, activity.findViewById(MenuItemIds.rateButton).getVisibility());
        assertTrue(menu(activity).findItem(MenuItemIds.consentItem).isVisible());
    }

    /**
     * Once paused and stopped, the activity shows an error_message toast for the rate button
     * instead of the consent dialog.
     */
    @Test
    public void consentQuestionThatCannotBeShownGivesErrorToast() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        controller.pause().stop();
        click(activity, MenuItemIds.rateButton);
        assertEquals(activity.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
        assertNull(dialog(activity, R.string.consent_question));
    }

    /**
     * Each pass opens the settings screen with the share button, clicks the rating_prompt_key
     * preference, which flips it, and goes back to the menu. The first pass hides the banner and
     * rate button and the second shows them again, with no relaunch.
     */
    @Test
    public void consentSwitchInSettingsDrivesBannerAtOnce() {
        MainActivity activity = launch().get();
        for (int shown : new int[] {View.GONE, View.VISIBLE}) {
            click(activity, MenuItemIds.shareButton);
            PreferenceFragmentCompat settings = (PreferenceFragmentCompat) shown(activity);
            settings.findPreference(activity.getString(R.string.rating_prompt_key)).performClick();
            activity.onBackPressed();
            ShadowLooper.idleMainLooper();
            assertEquals(shown, banner(activity));
            assertEquals(shown, activity.findViewById(MenuItemIds.rateButton).getVisibility());
        }
    }

    /**
     * The sound flag is written before launch into the preferences file that LevelProgress names;
     * mode 0 is private, and commit writes synchronously so the launch reads it. Answering no when
     * sound is on and yes when it is off must leave the flag unchanged either way.
     */
    @Test
    public void soundChoiceSurvivesRelaunchAndConsentAnswer() {
        for (boolean sound : new boolean[] {true, false}) {
            app.getSharedPreferences(new LevelProgress(app).getPreferencesName(), 0).edit()
                    .putBoolean("sound", sound).commit();
            ActivityController<MainActivity> controller = launch();
            MainActivity activity = controller.get();
            assertEquals(sound, activity.getAppSettings().isSoundEnabled());
            click(activity, MenuItemIds.rateButton);
            press(dialog(activity, R.string.consent_question),
                    sound ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE);
            assertEquals(sound, activity.getAppSettings().isSoundEnabled());
            controller.pause().stop().destroy();
        }
    }

    /**
     * The banner holds one child after launch. That child is disabled while paused and enabled
     * again on resume, and destroying the activity leaves the banner empty.
     */
    @Test
    public void bannerFollowsPauseResumeAndDestroy() {
        ActivityController<MainActivity> controller = launch();
        ViewGroup banner = controller.get().findViewById(MenuItemIds.ad_view);
        assertEquals(1, banner.getChildCount());
        controller.pause();
        assertFalse(banner.getChildAt(0).isEnabled());
        controller.resume();
        assertTrue(banner.getChildAt(0).isEnabled());
        controller.pause().stop().destroy();
        assertEquals(0, banner.getChildCount());
    }
}
