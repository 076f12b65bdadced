package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class o00 extends z2.a_2 {
    public static final Parcelable.Creator<o00> CREATOR = new p00();

    public final String e;
    public final Bundle f;

    public o00(String e, Bundle f) {
        this.e = e;
        this.f = f;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The position from a is handed to b after fields 1 and 2, so those two calls must bracket
        // every field write.
        int headerPosition = z2.c_2.a(out);
        z2.c_2.m(out, 1, this.e, false);
        z2.c_2.d(out, 2, this.f, false);
        z2.c_2.b(out, headerPosition);
    }
}
