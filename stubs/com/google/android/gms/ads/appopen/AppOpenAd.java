// Stand-in for the Mobile Ads SDK's app-open ad type and its load callback (the SDK is not
// served): only what ll calls.
package com.google.android.gms.ads.appopen;

import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {

    /**
     * Both methods are abstract here; the real callback extends AdLoadCallback, whose methods have
     * empty default bodies.
     */
    public abstract static class AppOpenAdLoadCallback {
        /** The ad failed to load. */
        public abstract void onAdFailedToLoad(LoadAdError error);

        /** The ad loaded. */
        public abstract void onAdLoaded(AppOpenAd ad);
    }
}
