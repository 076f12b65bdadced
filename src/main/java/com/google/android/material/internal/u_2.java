package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

/**
 * Measures text in the current text appearance and caches the width until the font or appearance
 * changes. The callback is held weakly, so this helper does not keep its owner alive.
 */
public class u_2 {
    // Current text appearance
    private TextAppearance f;
    // Receiver of font and state updates
    private WeakReference<b_2> e = new WeakReference<>(null);
    // Paint used to measure the text
    private final TextPaint a = new TextPaint(1);
    // Marks the cached width stale whenever the font changes
    private final TextAppearanceFontCallback b = new TextAppearanceFontCallback() {
        @Override // TextAppearanceFontCallback
        public void onFontRetrievalFailed(int reason) {
            u_2.this.d = true;
            b_2 callback = (b_2) u_2.this.e.get();
            if (callback != null) {
                callback.a();
            }
        }

        @Override // TextAppearanceFontCallback
        public void onFontRetrieved(Typeface typeface, boolean synchronous) {
            // Only fonts that arrive later mark the width stale and notify here. h() already marks
            // the width stale and notifies after applying an appearance.
            if (synchronous) {
                return;
            }
            u_2.this.d = true;
            b_2 callback = (b_2) u_2.this.e.get();
            if (callback != null) {
                callback.a();
            }
        }
    };
    // Whether the text width has to be measured again
    private boolean d = true;
    // Cached text width
    private float c;

    public interface b_2 {
        // Called when the font has changed
        void a();

        int[] getState();

        boolean onStateChange(int[] state);
    }

    public u_2(b_2 callback) {
        g(callback);
    }

    /**
     * Null text measures as 0.
     */
    private float c(CharSequence charSequence) {
        if (charSequence == null) {
            return 0.0f;
        }
        return this.a.measureText(charSequence, 0, charSequence.length());
    }

    public TextAppearance d() {
        return this.f;
    }

    public TextPaint e() {
        return this.a;
    }

    /**
     * While d is false, this returns the cached width even if str differs from the last measured
     * string. Callers must call i(true) when the text changes.
     */
    public float f(String str) {
        if (!this.d) {
            return this.c;
        }
        float measuredWidth = c(str);
        this.c = measuredWidth;
        this.d = false;
        return measuredWidth;
    }

    public void j(Context context) {
        this.f.updateDrawState(context, this.a, this.b);
    }

    public void g(b_2 callback) {
        this.e = new WeakReference<>(callback);
    }

    public void i(boolean needsMeasure) {
        this.d = needsMeasure;
    }

    /**
     * Passing the same instance does nothing. Passing null keeps the paint as it is but still
     * notifies the callback.
     */
    public void h(TextAppearance textAppearance, Context context) {
        if (this.f != textAppearance) {
            this.f = textAppearance;
            if (textAppearance != null) {
                textAppearance.updateMeasureState(context, this.a, this.b);
                b_2 callback = this.e.get();
                if (callback != null) {
                    // The paint takes the owner's drawable state between the two calls, so n()
                    // sees the current state.
                    this.a.drawableState = callback.getState();
                }
                textAppearance.updateDrawState(context, this.a, this.b);
                this.d = true;
            }
            // Notifies even when the new appearance is null.
            b_2 callback2 = this.e.get();
            if (callback2 != null) {
                callback2.a();
                callback2.onStateChange(callback2.getState());
            }
        }
    }
}
