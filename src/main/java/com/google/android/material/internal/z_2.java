package com.google.android.material.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Tracks the visibility set by callers separately from changes made internally through b(...,
 * false).
 */
public abstract class z_2 extends ImageButton {
    // Visibility last set from outside
    private int e = getVisibility();

    public z_2(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public final int getUserSetVisibility() {
        return this.e;
    }

    /**
     * With fromUser false, the view's visibility changes but getUserSetVisibility() keeps its
     * earlier value.
     */
    public final void b(int visibility, boolean fromUser) {
        super.setVisibility(visibility);
        if (fromUser) {
            this.e = visibility;
        }
    }

    @Override // android.view.View
    public void setVisibility(int visibility) {
        b(visibility, true);
    }
}
