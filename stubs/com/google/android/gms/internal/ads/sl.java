// Stand-in for the Mobile Ads SDK's app-open ad load listener base (the SDK is not served): the
// three events that ll handles.
package com.google.android.gms.internal.ads;

public abstract class sl {

    public abstract void D(int eventCode);

    public abstract void H0(f2.z2_2 response);

    public abstract void J3(ql payload);
}
