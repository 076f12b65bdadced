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

@RunWith(RobolectricTestRunner.class)
public class AdsPartsTest {

    @Test
    public void loadListenerForwardsErrorAndAdWithItsUnitId() {
        List<Object> heard = new ArrayList<>();
        ll listener = new ll(new z1.a_2.a_3() {
            @Override
            public void a(x1.k_2 error) {
                heard.add(error);
            }

            @Override
            public void b(z1.a_2 ad) {
                heard.add(ad);
            }
        }, "unit-7");
        x1.k_2 error = new x1.k_2() {};
        ql loaded = new ql() {};

        listener.D(3);
        listener.H0(() -> error);
        listener.J3(loaded);

        assertEquals(2, heard.size());
        assertSame(error, heard.get(0));
        ml ad = (ml) heard.get(1);
        assertSame(loaded, ad.e);
        assertEquals("unit-7", ad.f);

        // Without a callback the results are dropped.
        new ll(null, "unit-7").J3(loaded);
    }

    @Test
    public void safeParcelRoundTripsBothFields() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        o00 back = roundTrip(new o00("query", extras));
        assertEquals("query", back.e);
        assertEquals("1", back.f.getString("npa"));

        o00 empty = roundTrip(new o00(null, null));
        assertNull(empty.e);
        assertNull(empty.f);
    }

    private static o00 roundTrip(o00 value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        o00 back = o00.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return back;
    }
}
