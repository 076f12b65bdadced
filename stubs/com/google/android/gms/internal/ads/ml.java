// Stand-in for the Mobile Ads SDK's app-open ad (the SDK is not served): the loaded ad together
// with its ad unit id.
package com.google.android.gms.internal.ads;

public final class ml extends com.google.android.gms.ads.appopen.AppOpenAd {
    public final ql ad;
    public final String adUnitId;

    public ml(ql ad, String adUnitId) {
        this.ad = ad;
        this.adUnitId = adUnitId;
    }
}
