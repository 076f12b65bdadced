/*
 * Inflates both theme grid item layouts and checks that each root view is Checkable. It also
 * checks that setChecked and toggle add and remove state_checked in the view's drawable state at
 * once, which is what selector drawables read.
 */
package com.melvavik.bubbleshooter.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;

import com.melvavik.bubbleshooter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The theme grid items carry their checked flag in the drawable state that selectors read. */
@RunWith(RobolectricTestRunner.class)
public class CheckableViewsTest {

    @Test
    public void gridItemsShowCheckedInTheirDrawableState() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        for (int layout : new int[] {R.layout.preference_background_theme_griditem,
                R.layout.preference_bubble_theme_griditem}) {
            // With no parent the root of the layout is the item; the cast throws if that root is
            // not Checkable.
            View item = inflater.inflate(layout, null);
            Checkable checkable = (Checkable) item;
            assertFalse(hasChecked(item));

            checkable.setChecked(true);
            assertTrue(checkable.isChecked() && hasChecked(item));
            checkable.toggle();
            // Toggling from checked gives unchecked, and the drawable state must drop
            // state_checked in the same step.
            assertFalse(checkable.isChecked() || hasChecked(item));
        }
    }

    /**
     * Scans the current drawable state for state_checked.
     */
    private static boolean hasChecked(View view) {
        for (int state : view.getDrawableState())
            if (state == android.R.attr.state_checked) return true;
        return false;
    }
}
