/*
 * Shows the preference screen on the same SharedPreferences file that LevelProgress reads, so a
 * value chosen here is the value the game reads back. newInstance stores whether the board
 * preferences appear. onCreatePreferences points the preference manager at that file before
 * inflating, then hides the three board keys if asked. The two theme preferences open their own
 * grid dialogs. On view creation and on resume the fragment resets the action bar and asks
 * MainActivity to set its top margin and background.
 */
package app.screens;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.melvavik.bubbleshooter.MainActivity;
import com.melvavik.bubbleshooter.preference.BackgroundThemeListPreference;
import com.melvavik.bubbleshooter.preference.BubbleThemeListPreference;

import core.LevelProgress;

/**
 * The settings screen, on LevelProgress's preferences file. Opened from the level screens, it
 * hides the board settings of the random game.
 */
public class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * Matches the tag the androidx preference fragment gives its own dialogs, so the check below
     * finds a dialog of either kind that is already open.
     */
    private static final String DIALOG_TAG = "androidx.preference.PreferenceFragment.DIALOG";

    public static SettingsFragment newInstance(boolean showBoardSettings) {
        Bundle args = new Bundle();
        args.putBoolean("show_board_settings", showBoardSettings);
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void hidePreference(String key) {
        Preference preference = findPreference(key);
        if (preference != null) {
            preference.setVisible(false);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        LevelProgress settings = getMainActivity().getAppSettings();
        // Name and mode are set before setPreferencesFromResource, which binds the inflated
        // preferences to the manager's file. Set afterwards, the screen would read and write a
        // different file from the one LevelProgress uses.
        getPreferenceManager().setSharedPreferencesName(settings.getPreferencesName());
        getPreferenceManager().setSharedPreferencesMode(settings.getPreferencesMode());
        setPreferencesFromResource(XmlRes.preferences, rootKey);
        // Requires that the fragment was built by newInstance, since requireArguments throws when
        // no arguments were set; the default true applies only when the key is missing.
        if (!requireArguments().getBoolean("show_board_settings", true)) {
            // These are LevelProgress's key constants, so they must equal the keys in the
            // preferences resource; hidePreference skips a key that findPreference does not find.
            hidePreference(LevelProgress.KEY_WIDTH);
            hidePreference(LevelProgress.KEY_NUM_COLORS);
            hidePreference(LevelProgress.KEY_ADD_LINE);
        }
    }

    /**
     * The two theme preferences get their grid dialogs, the others the stock ones.
     */
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        DialogFragment dialog;
        if (preference instanceof BubbleThemeListPreference) {
            dialog = BubbleThemeListPreference.BubbleThemeDialogFragment.newInstance(preference);
        } else if (preference instanceof BackgroundThemeListPreference) {
            dialog = BackgroundThemeListPreference.BackgroundThemeDialogFragment.newInstance(preference);
        } else {
            // Other preference types go to the stock handler, which shows and tags its own dialog.
            super.onDisplayPreferenceDialog(preference);
            return;
        }
        // Returns without showing anything when a dialog with this tag is already open, so a quick
        // second tap does not open a second dialog.
        if (getParentFragmentManager().findFragmentByTag(DIALOG_TAG) != null) {
            return;
        }
        // The dialog finds its preference through the target fragment.
        dialog.setTargetFragment(this, 0);
        dialog.show(getParentFragmentManager(), DIALOG_TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        // Sets every bar field this screen relies on, including an empty subtitle and a null logo,
        // so nothing left by an earlier screen stays on show.
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(StringRes.settings);
        actionBar.setSubtitle("");
        actionBar.setLogo(null);
        getMainActivity().setTopMargin(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs in onResume rather than onViewCreated, so the background is applied again each time
        // the screen comes back to the front.
        getMainActivity().applyBackground(false);
    }

    public MainActivity getMainActivity() {
        return (MainActivity) requireActivity();
    }
}
