/*
 * Hosts every screen of the app as a fragment in one container, and turns navigation calls from
 * those screens into fragment transactions. Every screen except the main menu is pushed onto the
 * back stack. The toolbar home button, the system back key and navigateBack therefore pop to the
 * previous screen, and they finish the activity only when the stack is empty. An ad banner and a
 * rating prompt are created in onCreate and driven through the activity lifecycle, and the
 * prompt's consent state decides whether the banner is shown. Settings and the ad controller come
 * from the application object, so every caller shares one instance of each.
 */
package com.melvavik.bubbleshooter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.gms.ads.AdView;

import app.screens.ArrayIds;
import app.screens.DimenIds;
import app.screens.DrawableRes;
import app.screens.GameFragment;
import app.screens.MenuItemIds;
import app.screens.LayoutIds;
import app.screens.LevelSelectFragment;
import app.screens.MenuFragment;
import app.screens.ScoreHistoryFragment;
import app.screens.SettingsFragment;
import app.screens.StringRes;

import core.AdController;
import core.GameEventListener;
import core.LevelProgress;

public class MainActivity extends androidx.appcompat.app.AppCompatActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    /**
     * Created in onCreate and released in onDestroy; its consent state decides the banner's
     * visibility.
     */
    private core.RatingPrompt ratingPrompt;
    private ads.AdBanner adBanner;
    /**
     * Root layout of the activity; it receives the banner and the background chosen in
     * applyBackground.
     */
    private ViewGroup rootView;

    private void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    private void showRateDialog() {
        dialogs.ConfirmDialog.forMessage(StringRes.rate_dialog_message).show(getSupportFragmentManager(), null);
    }

    private void onConsentStateChanged(boolean consentGiven) {
        updateAdVisibility();
    }

    private void onQuitConfirmed(DialogFragment dlg, long which) {
        // Stores launch state 1, the value checkFirstLaunch compares against 0, so the
        // first-launch message is not shown again.
        getAppSettings().setLaunchState(1);
    }

    /**
     * With showAll true, the scores of every board setting are shown and width, colorCount and
     * addLine are ignored.
     */
    private void showBestFragment(boolean showAll, int width, int colorCount, boolean addLine) {
        // Each pushed screen gets a tag and a back-stack entry, so back returns to the screen that
        // opened it.
        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(MenuItemIds.fragment_container, !showAll ? ScoreHistoryFragment.create(width, colorCount, addLine) : ScoreHistoryFragment.createForAllSettings(), "best_fragment")
                .addToBackStack(null).commit();
    }

    private void showLevelFragment() {
        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(MenuItemIds.fragment_container, LevelSelectFragment.create(), "level_fragment")
                .addToBackStack(null).commit();
    }

    private void showMainFragment() {
        // Added without a back-stack entry or transition because the main menu is the base screen.
        // navigateBack from here finishes the activity instead of popping.
        getSupportFragmentManager().beginTransaction().replace(MenuItemIds.fragment_container, MenuFragment.newInstance(), "main_fragment").commit();
    }

    /**
     * A positive level opens that level and any other value opens a free game. openLevel(3)
     * therefore plays level 3, while startNewGame passes -1 and gets the unnumbered game.
     */
    private void showPlayFragment(int level) {
        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(MenuItemIds.fragment_container, level > 0 ? GameFragment.newInstanceForLevel(level) : GameFragment.newInstance(), "play_fragment")
                .addToBackStack(null).commit();
    }

    private void showSettingsFragment(boolean showBoardSettings) {
        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(MenuItemIds.fragment_container, SettingsFragment.newInstance(showBoardSettings), "settings_fragment")
                .addToBackStack(null).commit();
    }

    private void updateAdVisibility() {
        // The banner shows while consent is not given and hides once it is; the options menu is
        // then invalidated so it is rebuilt for the new state.
        adBanner.setVisible(!ratingPrompt.isConsentGiven());
        invalidateOptionsMenu();
    }

    private void showStartupDialog() {
        DialogFragment frag = dialogs.StartupDialog.create(this, ArrayIds.startup_primary,
                ArrayIds.startup_secondary, getAppSettings().getStartupState());
        // The dialog factory may return null, in which case nothing is shown.
        if (frag != null) {
            frag.show(getSupportFragmentManager(), null);
        }
    }

    private void checkFirstLaunch() {
        // Launch state 0 marks a first launch. The new state is stored before the dialog appears,
        // so a later call does not show it twice.
        if (getAppSettings().getLaunchState() == 0) {
            getAppSettings().setLaunchState(1);
            showExitDialog();
        }
    }

    public LevelProgress getAppSettings() {
        // Delegates to the application, so all callers share one lazily created settings object.
        return ((MainApplication) getApplication()).getAppSettings();
    }

    public boolean isConsentGiven() {
        return ratingPrompt.isConsentGiven();
    }

    public void askConsent() {
        // Messages from the consent flow are shown as short toasts.
        ratingPrompt.askConsent(resId -> showToast(resId));
    }

    public void onGameOverBack() {
        navigateBack();
    }

    public void onPauseMenuBack() {
        navigateBack();
    }

    public void onResultBack() {
        navigateBack();
    }

    public void showBestScreen() {
        showBestFragment(true, 0, 0, false);
    }

    public void showBestScreen(int width, int colorCount, boolean addLine) {
        showBestFragment(false, width, colorCount, addLine);
    }

    public void openLevel(int level) {
        showPlayFragment(level);
    }

    public void openLevels() {
        showLevelFragment();
    }

    public void openSettings(boolean showBoardSettings) {
        showSettingsFragment(showBoardSettings);
    }

    public void startNewGame() {
        showPlayFragment(-1);
    }

    public void showRateScreen() {
        dialogs.ConfirmDialog.forTitleAndMessage(
                StringRes.rate_screen_title,
                StringRes.rate_screen_message).show(getSupportFragmentManager(), null);
    }

    public void showExitDialog() {
        dialogs.ConfirmDialog.newInstance(-1L, null, StringRes.first_launch_message,
                        android.R.string.ok, null, null, true, true,
                        (dlg, which) -> onQuitConfirmed(dlg, which),
                        null, null, null
                ).show(getSupportFragmentManager(), null);
    }

    public void openAppPage(String packageName) {
        // An installed package's own launch intent opens the app itself. Otherwise the store page
        // is tried through the market scheme and, if no activity handles that, through the web
        // store address.
        Intent marketIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (marketIntent == null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName));
                startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                marketIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            }
        }
        startActivity(marketIntent);
    }

    public void setTopMargin(boolean show) {
        View banner = adBanner.getView();
        if (banner != null) {
            // The banner's parent must give it LinearLayout params, or this cast fails.
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) banner.getLayoutParams();
            // The margin is the ad_top_margin dimension when show is true and 0 otherwise.
            int t = show ? this.getResources().getDimensionPixelOffset(DimenIds.ad_top_margin) : 0;
            layout.setMargins(0, t, 0, 0);
            banner.setLayoutParams(layout);
        }
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        // Returning true reports every preference-fragment request as handled, so the preference
        // library does not open the requested fragment itself.
        return true;
    }

    @Override
    public void onBackPressed() {
        // The fragment tagged as the game screen must implement GameEventListener. It gets the
        // first chance to consume back; only if it declines does the back stack pop.
        GameEventListener fr = (GameEventListener) getSupportFragmentManager().findFragmentByTag("play_fragment");
        if (fr != null && fr.handleBackPressed()) {
            return;
        }
        navigateBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_main);
        rootView = findViewById(MenuItemIds.root_layout);
        setSupportActionBar(findViewById(MenuItemIds.toolbar));
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayUseLogoEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        adBanner = new ads.AdBanner(findViewById(MenuItemIds.ad_view));
        adBanner.attachTo(rootView);
        // The banner is created before the prompt because the prompt's state listener calls
        // updateAdVisibility, which uses adBanner. Both listeners are attached before start() so
        // they are in place when the prompt begins.
        ratingPrompt = new core.DefaultRatingPrompt(this,
                StringRes.rating_prompt_key, getAppSettings().getPromptState());
        ratingPrompt.setOnRateListener(() -> showRateDialog());
        ratingPrompt.setOnStateChangedListener(consentGiven -> onConsentStateChanged(consentGiven));
        ratingPrompt.start();
        // On recreation the fragment manager restores the earlier screens. The main menu is added
        // only on a fresh start so no second copy is stacked.
        if (savedInstanceState == null) {
            showMainFragment();
        }
    }

    @Override
    public void onDestroy() {
        // Both helpers are released before the activity's own teardown.
        ratingPrompt.onDestroy();
        adBanner.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigateBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // The banner is paused here and resumed in onResume after the superclass, following the
        // activity lifecycle.
        adBanner.pause();
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs once onCreate has set up the views and the fragment manager. Either dialog may be
        // shown, the startup dialog first.
        showStartupDialog();
        checkFirstLaunch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adBanner.resume();
        ratingPrompt.onResume();
    }

    public void navigateBack() {
        // Pops one screen while any are stacked; with none left, the default back handling runs
        // and leaves the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    public void applyBackground(boolean gameBackground) {
        if (gameBackground) {
            // Background type 1 selects the alternate game drawable; any other value uses the
            // default one.
            rootView.setBackgroundResource(getAppSettings().getBackgroundType() == 1 ? DrawableRes.background_alternate : DrawableRes.background_default);
        } else {
            TypedValue tv = new TypedValue();
            // Outside the game, the theme's windowBackground attribute is resolved to a resource
            // and applied, restoring the normal screen background.
            getTheme().resolveAttribute(android.R.attr.windowBackground, tv, true);
            androidx.core.view.ViewCompat.setBackground(rootView, androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), tv.resourceId, getTheme()));
        }
    }

    public AdController getAdController() {
        // May return null when the controller could not be created.
        return ((MainApplication) getApplication()).getAdController();
    }
}
