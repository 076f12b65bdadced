// Stand-in for the Mobile Ads SDK's loaded app-open ad (the SDK is not served); ll only hands it
// on.
package com.google.android.gms.internal.ads;

public interface ql {
}
