/*
 * Keeps one TextPaint set up from a TextAppearance and measures text with it, caching the width
 * behind a dirty flag. setTextAppearance applies the measure state, then the owner's drawable
 * state, then the draw state, and then tells the delegate. A font that loads later arrives through
 * fontCallback, which marks the width dirty and tells the delegate again. The delegate then calls
 * getTextWidth, which measures again only while the flag is set.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

/**
 * Measures text in the current text appearance and caches the width until the font or appearance
 * changes. The callback is held weakly, so this helper does not keep its owner alive.
 */
public class TextDrawableHelper {
    // Current text appearance
    private TextAppearance textAppearance;
    // Receiver of font and state updates
    private WeakReference<TextDrawableDelegate> delegate = new WeakReference<>(null);
    // Paint used to measure the text
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    // Marks the cached width stale whenever the font changes
    private final TextAppearanceFontCallback fontCallback = new TextAppearanceFontCallback() {
        @Override // TextAppearanceFontCallback
        public void onFontRetrievalFailed(int reason) {
            // A failed load still marks the width dirty and notifies, so the owner measures again
            // with whatever typeface the paint now holds.
            textWidthDirty = true;
            // get() returns null once the owner has been collected, and then nobody is told.
            TextDrawableDelegate callback = delegate.get();
            if (callback != null) {
                callback.onTextSizeChange();
            }
        }

        @Override // TextAppearanceFontCallback
        public void onFontRetrieved(Typeface typeface, boolean synchronous) {
            // Only fonts that arrive later mark the width stale and notify here. setTextAppearance already marks
            // the width stale and notifies after applying an appearance.
            if (synchronous) {
                return;
            }
            textWidthDirty = true;
            TextDrawableDelegate callback = delegate.get();
            if (callback != null) {
                callback.onTextSizeChange();
            }
        }
    };
    // Whether the text width has to be measured again
    private boolean textWidthDirty = true;
    // Cached text width
    private float textWidth;

    public interface TextDrawableDelegate {
        // Called when the font has changed
        void onTextSizeChange();

        /**
         * Supplies the owner's drawable state, which is copied into the paint before the draw
         * state is applied.
         */
        int[] getState();

        /**
         * Called with the owner's own state after each change of appearance; this class ignores
         * the returned value.
         */
        boolean onStateChange(int[] state);
    }

    public TextDrawableHelper(TextDrawableDelegate callback) {
        // textWidthDirty starts true, so the first getTextWidth call measures instead of returning
        // the initial 0.
        setDelegate(callback);
    }

    /**
     * Null text measures as 0.
     */
    private float calculateTextWidth(CharSequence charSequence) {
        if (charSequence == null) {
            return 0.0f;
        }
        return this.textPaint.measureText(charSequence, 0, charSequence.length());
    }

    public TextAppearance getTextAppearance() {
        return this.textAppearance;
    }

    public TextPaint getTextPaint() {
        return this.textPaint;
    }

    /**
     * While the width is not dirty, this returns the cached width even if str differs from the last
     * measured string. Callers must call setTextWidthDirty(true) when the text changes.
     */
    public float getTextWidth(String str) {
        if (!this.textWidthDirty) {
            return this.textWidth;
        }
        // A null str caches 0 and clears the flag just as a real string does.
        this.textWidth = calculateTextWidth(str);
        this.textWidthDirty = false;
        return this.textWidth;
    }

    public void updateTextPaintDrawState(Context context) {
        // Requires that setTextAppearance was given a non-null appearance, since this call
        // dereferences it without a check.
        this.textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
    }

    public void setDelegate(TextDrawableDelegate callback) {
        // Replaces the reference itself, so the old delegate is no longer notified; passing null
        // means nobody is notified.
        this.delegate = new WeakReference<>(callback);
    }

    public void setTextWidthDirty(boolean needsMeasure) {
        this.textWidthDirty = needsMeasure;
    }

    /**
     * Passing the same instance does nothing. Passing null keeps the paint as it is but still
     * notifies the callback.
     */
    public void setTextAppearance(TextAppearance textAppearance, Context context) {
        if (this.textAppearance != textAppearance) {
            this.textAppearance = textAppearance;
            if (textAppearance != null) {
                // The measure state goes first, so size and typeface are set before the drawable
                // state is copied in and the draw state applied.
                textAppearance.updateMeasureState(context, this.textPaint, this.fontCallback);
                TextDrawableDelegate callback = this.delegate.get();
                if (callback != null) {
                    // The paint takes the owner's drawable state between the two calls, so
                    // updateDrawState sees the current state.
                    this.textPaint.drawableState = callback.getState();
                }
                textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
                this.textWidthDirty = true;
            }
            // Notifies even when the new appearance is null.
            TextDrawableDelegate callback2 = this.delegate.get();
            // Both calls use the delegate fetched once here; if it has been collected, neither
            // call happens.
            if (callback2 != null) {
                callback2.onTextSizeChange();
                callback2.onStateChange(callback2.getState());
            }
        }
    }
}
