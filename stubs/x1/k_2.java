// Stand-in for the Mobile Ads SDK's load error (the SDK is not served); ll only hands it on.
package x1;

public interface k_2 {
}
