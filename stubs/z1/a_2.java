// Stand-in for the Mobile Ads SDK's app-open ad type and its load callback (the SDK is not
// served): only what ll calls.
package z1;

public abstract class a_2 {

    public interface a_3 {
        /** The ad failed to load. */
        void a(x1.k_2 error);

        /** The ad loaded. */
        void b(a_2 ad);
    }
}
