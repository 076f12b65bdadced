/*
 * Builds the start screen: shows the action bar with the app title and logo, wires the layout's
 * buttons to MainActivity actions, and adds a toolbar menu. onViewCreated wires the buttons and
 * then calls restoreState, which takes the ad controller and adds the menu provider; the
 * controller is registered in onResume and unregistered in onPause. The provider's onPrepareMenu
 * hides bestItem and settingsItem while the buttons that do the same job are visible, and it also
 * hides the consent item and the rate button once consent is given.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import core.AdController;

import com.melvavik.bubbleshooter.MainActivity;

/**
 * Start screen. Buttons and menu items route to MainActivity. settingsButton and bestItem both
 * open the best screen; helpButton opens the levels; shareButton and settingsItem both open
 * settings.
 */
public class MenuFragment extends Fragment {

    /**
     * Set in restoreState during onViewCreated, which comes before onResume, so register and
     * unregister always find it set.
     */
    private AdController controller;

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    private void onPlayClicked(View v) {
        getMainActivity().startNewGame();
    }

    private void onLevelsClicked(View v) {
        getMainActivity().openLevels();
    }

    private void onBestClicked(View v) {
        getMainActivity().showBestScreen();
    }

    private void onSettingsClicked(View v) {
        getMainActivity().openSettings(true);
    }

    private void onConsentClicked(View v) {
        getMainActivity().askConsent();
    }

    /**
     * Each of these three handlers passes a fixed package name to openAppPage.
     */
    private void onOpenBubblesClicked(View v) {
        getMainActivity().openAppPage("com.example.bubbles");
    }

    private void onOpenLinesClicked(View v) {
        getMainActivity().openAppPage("com.example.lines");
    }

    private void onOpenMsudokuClicked(View v) {
        getMainActivity().openAppPage("com.example.msudoku");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.menu, container, false);
    }

    @Override
    public void onPause() {
        controller.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().applyBackground(true);
        // Pairs with unregister in onPause, so the controller holds this fragment only while it is
        // resumed.
        controller.register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike the game screen, this screen shows the action bar and resets its title, subtitle
        // and logo, because the game screen writes its own title and subtitle there.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setTitle(StringRes.appName);
        actionBar.setSubtitle("");
        actionBar.setLogo(DrawableIds.logo);
        getMainActivity().setTopMargin(false);
        // findViewById returns null for an id that is missing from the layout, so each listener
        // below is set only after a null check.
        View btnHelp  = view.findViewById(MenuItemIds.helpButton);
        View btnPlay = view.findViewById(MenuItemIds.playButton);
        View btnSettings = view.findViewById(MenuItemIds.settingsButton);
        View btnShare = view.findViewById(MenuItemIds.shareButton);
        View btnRate = view.findViewById(MenuItemIds.rateButton);

        if (btnPlay != null)
            btnPlay.setOnClickListener((View v) -> {
                onPlayClicked(v);
            });
        if (btnHelp != null)
            btnHelp.setOnClickListener((View v) -> {
                onLevelsClicked(v);
            });
        if (btnSettings != null)
            btnSettings.setOnClickListener((View v) -> {
                onBestClicked(v);
            });
        if (btnShare != null)
            btnShare.setOnClickListener((View v) -> {
                onSettingsClicked(v);
            });
        // rateButton asks for consent; only rateItem opens the rate screen.
        if (btnRate != null)
            btnRate.setOnClickListener((View v) -> {
                onConsentClicked(v);
            });

        View btnBubbles = view.findViewById(MenuItemIds.bubblesButton);
        View btnLines = view.findViewById(MenuItemIds.linesButton);
        View btnMsudoku = view.findViewById(MenuItemIds.msudokuButton);

        if (btnBubbles != null)
            btnBubbles.setOnClickListener((View v) -> {
                onOpenBubblesClicked(v);
            });
        if (btnLines != null)
            btnLines.setOnClickListener((View v) -> {
                onOpenLinesClicked(v);
            });
        if (btnMsudoku != null)
            btnMsudoku.setOnClickListener((View v) -> {
                onOpenMsudokuClicked(v);
            });
        // Runs after the buttons are wired; it fetches the controller and adds the menu provider.
        this.restoreState(savedInstanceState);
    }

    public MainActivity getMainActivity () {
        return (MainActivity)getActivity();
    }

    public void restoreState(Bundle savedInstanceState) {
        this.controller = getMainActivity().getAdController();
        this.registerMenuProvider();
    }

    public void registerMenuProvider () {
        // Bound to the view lifecycle at RESUMED, so the provider is added again for each new view
        // and removed with it.
        getActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onPrepareMenu(@NonNull Menu menu) {
                MenuProvider.super.onPrepareMenu(menu);
                MenuItem consentItem = menu.findItem(MenuItemIds.consentItem);
                if (consentItem != null) {
                    // The consent item and the rate button ask the same question. Each is shown only
                    // while consent is not yet given.
                    consentItem.setVisible(!getMainActivity().isConsentGiven());
                }
                // Checked on every menu preparation, so the button disappears at the next prepare
                // after consent is given.
                View rateButton = getView().findViewById(MenuItemIds.rateButton);
                if (rateButton != null) {
                    rateButton.setVisibility(getMainActivity().isConsentGiven() ?
                            View.GONE : View.VISIBLE);
                }
                // Hides bestItem while settingsButton, which opens the same screen, is visible.
                // For example, a layout without settingsButton yields null, so bestItem shows.
                MenuItem bestItem = menu.findItem(MenuItemIds.bestItem);
                if (bestItem != null) {
                    View settingsButton = getView().findViewById(MenuItemIds.settingsButton);
                    bestItem.setVisible(settingsButton == null || settingsButton.getVisibility() != View.VISIBLE);
                }
                // Applies the same rule to settingsItem, checked against shareButton.
                MenuItem settingsItem = menu.findItem(MenuItemIds.settingsItem);
                if (settingsItem != null) {
                    View shareButton = getView().findViewById(MenuItemIds.shareButton);
                    settingsItem.setVisible(shareButton == null || shareButton.getVisibility() != View.VISIBLE);
                }
            }
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menuInflater.inflate(MenuIds.menu, menu);
            }
            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                if (menuItem.getItemId() == MenuItemIds.consentItem) {
                    getMainActivity().askConsent();
                    return true;
                }
                if (menuItem.getItemId() == MenuItemIds.exitItem) {
                    getMainActivity().showExitDialog();
                    return true;
                }
                if (menuItem.getItemId() == MenuItemIds.rateItem) {
                    getMainActivity().showRateScreen();
                    return true;
                }
                if (menuItem.getItemId() == MenuItemIds.bestItem) {
                    getMainActivity().showBestScreen();
                    return true;
                }
                if (menuItem.getItemId() == MenuItemIds.settingsItem) {
                    // Always passes true, whereas the game screen passes false in level mode.
                    getMainActivity().openSettings(true);
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }
}
