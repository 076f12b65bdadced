// Stand-in for the Mobile Ads SDK's load error (the SDK is not served); ll only hands it on.
package com.google.android.gms.ads;

/**
 * Empty here, while the real class carries an error code and message.
 */
public class LoadAdError {
}
