// Stand-in for the Google Mobile Ads SDK, which the registry doesn't serve: there is no ad
// network to set up.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Setup of the ads library for the application.
 */
public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        // Nothing to connect to.
    }
}
