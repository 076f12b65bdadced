/*
 * Asks the player a yes or no consent question in a dialog and stores the answer as a boolean in
 * LevelProgress's preferences file, under a key read from a string resource. start registers for
 * changes to that file, reports the stored answer and, on a first launch with no answer, calls the
 * rate listener. After that, every write to the key is reported again. onResume reports only when
 * the stored value differs from the last one reported, and onDestroy unregisters and drops both
 * listeners.
 */
package core;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.screens.StringRes;

import dialogs.ConfirmDialog;

/**
 * Keeps the consent answer in the settings file under the key string keyRes, the key of the
 * consent switch on the settings screen. No value under the key means no answer yet.
 */
public class DefaultRatingPrompt implements RatingPrompt,
        SharedPreferences.OnSharedPreferenceChangeListener {
    private final FragmentActivity activity;
    private final String key;
    private final int promptState;
    private final SharedPreferences prefs;
    private OnRateListener rateListener;
    private OnStateChangedListener stateListener;
    /**
     * Holds the answer last passed to the state listener; onResume compares against it to skip
     * repeat reports, and it stays false until start.
     */
    private boolean reportedAnswer;

    /**
     * @param promptState 0 on the first launch
     */
    public DefaultRatingPrompt(FragmentActivity activity, int keyRes, int promptState) {
        this.activity = activity;
        this.key = activity.getString(keyRes);
        this.promptState = promptState;
        // Builds a LevelProgress only for its file name and mode, so both objects open the same
        // file.
        LevelProgress settings = new LevelProgress(activity);
        this.prefs = activity.getSharedPreferences(settings.getPreferencesName(),
                settings.getPreferencesMode());
    }

    private void reportAnswer() {
        reportedAnswer = isConsentGiven();
        if (stateListener != null) {
            stateListener.onStateChanged(reportedAnswer);
        }
    }

    private void storeAnswer(boolean consentGiven) {
        // apply updates the in-memory values at once and notifies registered listeners, so
        // onSharedPreferenceChanged reports the new answer.
        prefs.edit().putBoolean(key, consentGiven).apply();
    }

    /**
     * Reports a change of the stored answer, also one made by the settings screen's switch.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String changedKey) {
        if (key.equals(changedKey)) {
            reportAnswer();
        }
    }

    @Override
    public void setOnRateListener(OnRateListener listener) {
        rateListener = listener;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateListener = listener;
    }

    /**
     * The question can't be shown once the activity has saved its state or is finishing.
     */
    @Override
    public void askConsent(OnErrorListener listener) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (activity.isFinishing() || fm.isStateSaved()) {
            if (listener != null) {
                listener.onError(StringRes.error_message);
            }
            return;
        }
        // Yes stores true and no stores false; either write reaches the state listener through
        // onSharedPreferenceChanged.
        ConfirmDialog.newInstance(-1, null, StringRes.consent_question,
                android.R.string.yes, android.R.string.no, null, true, true,
                (dialog, which) -> storeAnswer(true),
                (dialog, which) -> storeAnswer(false),
                null, null).show(fm, null);
    }

    @Override
    public void start() {
        prefs.registerOnSharedPreferenceChangeListener(this);
        reportAnswer();
        // Uses contains rather than isConsentGiven, because a stored false is an answer and a
        // missing key is not. Example: on a first launch with no key, promptState 0 and a rate
        // listener set, onRate runs once for this start.
        if (!prefs.contains(key) && promptState == 0 && rateListener != null) {
            rateListener.onRate();
        }
    }

    @Override
    public void onResume() {
        if (isConsentGiven() != reportedAnswer) {
            reportAnswer();
        }
    }

    @Override
    public void onDestroy() {
        // Must be paired with start; after this call, changes to the key are no longer reported.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        rateListener = null;
        stateListener = null;
    }

    @Override
    public boolean isConsentGiven() {
        // A missing key reads as false, so a player who has not answered yet counts as giving no
        // consent.
        return prefs.getBoolean(key, false);
    }
}
