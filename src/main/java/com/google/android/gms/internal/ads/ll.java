package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Each callback reaches the listener only when it is non-null; D ignores its event code.
 */
public final class ll extends sl {
    private final AppOpenAd.AppOpenAdLoadCallback listener;
    private final String adUnitId;

    public ll(AppOpenAd.AppOpenAdLoadCallback listener, String adUnitId) {
        this.listener = listener;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void D(int eventCode) {}

    @Override
    public final void H0(f2.z2_2 response) {
        if (listener != null) {
            this.listener.onAdFailedToLoad(response.c());
        }
    }

    @Override
    public final void J3(ql payload) {
        if (listener != null) {
            // The payload is wrapped together with the ad unit id.
            this.listener.onAdLoaded(new ml(payload, adUnitId));
        }
    }
}
