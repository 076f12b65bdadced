// Stand-in for the Mobile Ads SDK's creator of o00 (the SDK is not served): reads fields 1 and 2
// back with SafeParcelReader.
package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class p00 implements Parcelable.Creator<o00> {

    @Override
    public o00 createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        String e = null;
        Bundle f = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    e = SafeParcelReader.createString(in, header);
                    break;
                case 2:
                    f = SafeParcelReader.createBundle(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return new o00(e, f);
    }

    @Override
    public o00[] newArray(int size) {
        return new o00[size];
    }
}
