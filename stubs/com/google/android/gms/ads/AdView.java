// Stand-in for the Google Mobile Ads SDK, which the registry doesn't serve: a banner view that
// shows a placeholder box once an ad is loaded, with no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner: empty until loadAd, then a grey 50dp box with the word "Ad", inactive (disabled)
 * while paused.
 */
public class AdView extends FrameLayout {
    private TextView placeholder;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unlike the real AdView, which throws IllegalStateException when the ad size or unit ID is
     * unset and loads asynchronously over the network, this ignores the request and adds its box
     * at once.
     */
    public void loadAd(AdRequest request) {
        if (placeholder != null) {
            return;
        }
        placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.LTGRAY);
        int height = Math.round(50 * getResources().getDisplayMetrics().density);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void pause() {
        if (placeholder != null) {
            placeholder.setEnabled(false);
        }
    }

    public void resume() {
        if (placeholder != null) {
            placeholder.setEnabled(true);
        }
    }

    public void destroy() {
        removeAllViews();
        placeholder = null;
    }
}
