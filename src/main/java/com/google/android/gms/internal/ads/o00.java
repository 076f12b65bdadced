package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class o00 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<o00> CREATOR = new p00();

    public final String e;
    public final Bundle f;

    public o00(String e, Bundle f) {
        this.e = e;
        this.f = f;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The position from beginObjectHeader is handed to finishObjectHeader after fields 1 and 2,
        // so those two calls must bracket every field write.
        int headerPosition = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 1, this.e, false);
        SafeParcelWriter.writeBundle(out, 2, this.f, false);
        SafeParcelWriter.finishObjectHeader(out, headerPosition);
    }
}
