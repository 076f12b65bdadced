/*
 * Image button that remembers the visibility its callers asked for, while code inside can show or
 * hide it without losing that request. Every outside setVisibility call goes through
 * internalSetVisibility with fromUser true.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Tracks the visibility set by callers separately from changes made internally through
 * internalSetVisibility(..., false).
 */
public abstract class VisibilityAwareImageButton extends ImageButton {
    // Visibility last set from outside
    private int userSetVisibility = getVisibility();

    public VisibilityAwareImageButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public final int getUserSetVisibility() {
        return this.userSetVisibility;
    }

    /**
     * With fromUser false, the view's visibility changes but getUserSetVisibility() keeps its
     * earlier value.
     */
    public final void internalSetVisibility(int visibility, boolean fromUser) {
        // The superclass call comes first in both cases, so the view always shows the latest
        // request, whether internal or from a caller.
        super.setVisibility(visibility);
        if (fromUser) {
            this.userSetVisibility = visibility;
        }
    }

    @Override // android.view.View
    public void setVisibility(int visibility) {
        internalSetVisibility(visibility, true);
    }
}
