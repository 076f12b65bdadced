/*
 * Tests two classes directly. A load listener is built around an app-open load callback and an ad
 * unit string, and the test checks which results reach the callback. A parcelable holding a string
 * and a Bundle must come back intact after a write and read through a Parcel.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

@RunWith(RobolectricTestRunner.class)
public class AdsPartsTest {

    @Test
    public void loadListenerForwardsErrorAndAdWithItsUnitId() {
        List<Object> heard = new ArrayList<>();
        ll listener = new ll(new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                heard.add(error);
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                heard.add(ad);
            }
        }, "unit-7");
        LoadAdError error = new LoadAdError();
        ql loaded = new ql() {};

        // Three calls are made, yet the assertions expect only two results at the callback. First
        // comes the error the lambda supplies, then an object holding the loaded value and the
        // unit string.
        listener.D(3);
        listener.H0(() -> error);
        listener.J3(loaded);

        assertEquals(2, heard.size());
        assertSame(error, heard.get(0));
        ml ad = (ml) heard.get(1);
        assertSame(loaded, ad.ad);
        assertEquals("unit-7", ad.adUnitId);

        // Without a callback the results are dropped.
        new ll(null, "unit-7").J3(loaded);
    }

    @Test
    public void safeParcelRoundTripsBothFields() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        // Both the string and the Bundle entry come back.
        o00 back = roundTrip(new o00("query", extras));
        assertEquals("query", back.e);
        assertEquals("1", back.f.getString("npa"));

        // Null fields stay null after the round trip.
        o00 empty = roundTrip(new o00(null, null));
        assertNull(empty.e);
        assertNull(empty.f);
    }

    private static o00 roundTrip(o00 value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it must be rewound to 0 before reading.
        parcel.setDataPosition(0);
        o00 back = o00.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return back;
    }
}
