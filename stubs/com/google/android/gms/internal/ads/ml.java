// Stand-in for the Mobile Ads SDK's app-open ad (the SDK is not served): the loaded ad together
// with its ad unit id.
package com.google.android.gms.internal.ads;

public final class ml extends z1.a_2 {
    public final ql e;
    public final String f;

    public ml(ql ad, String adUnitId) {
        this.e = ad;
        this.f = adUnitId;
    }
}
