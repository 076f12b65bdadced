// Stand-in for the Google Mobile Ads SDK, which the registry doesn't serve: a request carries
// nothing here.
package com.google.android.gms.ads;

/**
 * What an AdView is asked to load.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
