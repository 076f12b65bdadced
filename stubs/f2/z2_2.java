// Stand-in for the Mobile Ads SDK's failed-load response (the SDK is not served): only what ll
// calls.
package f2;

public interface z2_2 {

    /** The load error this response carries. */
    com.google.android.gms.ads.LoadAdError c();
}
