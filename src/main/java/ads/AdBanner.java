/*
 * Wraps an AdView that may be absent, so the host screen can load, show, hide and drive it through
 * its lifecycle without null checks of its own. initialize sets up the ads library once, before
 * any load, with the app id read from a string resource. pause, resume and destroy are passed to
 * the view as the host goes through those states.
 */
package ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * The banner at the top of the main screen. Every call does nothing when the layout has no
 * banner view.
 */
public class AdBanner {
    /**
     * May be null, and every instance method checks it before use; getView returns it as it is,
     * null included.
     */
    private final AdView view;

    public AdBanner(AdView view) {
        this.view = view;
    }

    /**
     * Sets up the ads library once for the application, with the app id in string appIdRes.
     */
    public static void initialize(Context context, int appIdRes) {
        MobileAds.initialize(context, context.getString(appIdRes));
    }

    /**
     * Loads an ad into the banner view, which root holds.
     */
    public void attachTo(ViewGroup root) {
        if (view != null) {
            view.loadAd(new AdRequest.Builder().build());
        }
    }

    public void setVisible(boolean visible) {
        if (view != null) {
            // Uses GONE rather than INVISIBLE, so a hidden banner takes no space in the layout.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public View getView() {
        return view;
    }

    public void pause() {
        if (view != null) {
            view.pause();
        }
    }

    public void resume() {
        if (view != null) {
            view.resume();
        }
    }

    public void destroy() {
        if (view != null) {
            view.destroy();
        }
    }
}
