/*
 * Defines the consent prompt's contract: listeners for a first-launch rate request, for changes of
 * the answer and for errors, plus the calls start, onResume and onDestroy. DefaultRatingPrompt
 * registers in start and unregisters in onDestroy, so those two must be paired.
 */
package core;

/**
 * Asks for the player's consent and keeps the answer.
 */
public interface RatingPrompt {
    interface OnRateListener {
        void onRate();
    }

    interface OnStateChangedListener {
        void onStateChanged(boolean consentGiven);
    }

    interface OnErrorListener {
        /**
         * messageRes is a string resource id, such as StringRes.error_message in
         * DefaultRatingPrompt.
         */
        void onError(int messageRes);
    }

    void setOnRateListener(OnRateListener listener);

    void setOnStateChangedListener(OnStateChangedListener listener);

    /**
     * Asks the consent question; listener gets a message when it can't be shown.
     */
    void askConsent(OnErrorListener listener);

    /**
     * Reports the stored answer, and calls the rate listener on a first launch without one.
     */
    void start();

    /**
     * Reports the stored answer when it changed since it was last reported.
     */
    void onResume();

    void onDestroy();

    boolean isConsentGiven();
}
