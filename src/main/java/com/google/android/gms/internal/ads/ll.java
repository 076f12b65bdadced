package com.google.android.gms.internal.ads;

/**
 * Each callback reaches e only when e is non-null; D ignores its event code.
 */
public final class ll extends sl {
    private final z1.a_2.a_3 e;
    private final String f;

    public ll(z1.a_2.a_3 listener, String adUnitId) {
        this.e = listener;
        this.f = adUnitId;
    }

    @Override
    public final void D(int eventCode) {}

    @Override
    public final void H0(f2.z2_2 response) {
        if (e != null) {
            x1.k_2 result = response.c();
            this.e.a(result);
        }
    }

    @Override
    public final void J3(ql payload) {
        if (e != null) {
            // The payload is wrapped together with the ad unit id f.
            ml wrapper = new ml(payload, f);
            this.e.b(wrapper);
        }
    }
}
