/*
 * Tests two internal Material helpers under Robolectric; native graphics mode makes text measuring
 * return real widths. The first test drives a TextDrawableHelper through a delegate that records
 * its callbacks. It checks that setting an appearance notifies font then state and copies the size
 * and drawable state into the paint, that setting the same appearance again does nothing, and that
 * a measured width stays cached until it is marked dirty. The second checks that
 * VisibilityAwareImageButton keeps the user's visibility apart from internal changes unless told
 * to record them.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.google.android.material.resources.TextAppearance;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextAndVisibilityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void textWidthFollowsTheAppearanceAndStaysCachedUntilStale() {
        // The delegate hands back this array from getState, and the helper copies it into the
        // paint's drawableState, as checked just after setting the appearance.
        int[] state = {android.R.attr.state_pressed};
        List<String> heard = new ArrayList<>();
        TextDrawableHelper.TextDrawableDelegate owner = new TextDrawableHelper.TextDrawableDelegate() {
            @Override
            public void onTextSizeChange() {
                heard.add("font");
            }

            @Override
            public int[] getState() {
                return state;
            }

            @Override
            public boolean onStateChange(int[] s) {
                heard.add("state");
                return true;
            }
        };
        TextDrawableHelper helper = new TextDrawableHelper(owner);
        TextAppearance small = new TextAppearance(context, android.R.style.TextAppearance_Small);
        TextAppearance large = new TextAppearance(context, android.R.style.TextAppearance_Large);

        helper.setTextAppearance(small, context);
        // A new appearance reports the size change first and the state change second.
        assertEquals(List.of("font", "state"), heard);
        assertSame(small, helper.getTextAppearance());
        assertEquals(small.textSize, helper.getTextPaint().getTextSize(), 0.01f);
        assertArrayEquals(state, helper.getTextPaint().drawableState);
        float smallWidth = helper.getTextWidth("Bubbles");
        assertTrue(smallWidth > 0);

        // The appearance already set gives no callbacks, so the list stays at two entries.
        helper.setTextAppearance(small, context);
        assertEquals(2, heard.size());
        helper.setTextAppearance(large, context);
        assertEquals(List.of("font", "state", "font", "state"), heard);
        assertTrue(helper.getTextWidth("Bubbles") > smallWidth);

        // The width is still cached from measuring "Bubbles" at the large size, so the shorter "B"
        // reports that same width. Only after setTextWidthDirty(true) is "B" measured anew, which
        // gives a smaller value.
        float largeWidth = helper.getTextWidth("B");
        assertTrue(largeWidth > smallWidth);
        helper.setTextWidthDirty(true);
        assertTrue(helper.getTextWidth("B") < largeWidth);
    }

    @Test
    public void userVisibilityIsKeptApartFromInternalChanges() {
        VisibilityAwareImageButton button = new VisibilityAwareImageButton(context, null, 0) {};
        assertEquals(View.VISIBLE, button.getUserSetVisibility());

        button.setVisibility(View.GONE);
        // Passing false changes only what is shown; the user's GONE stays recorded.
        button.internalSetVisibility(View.VISIBLE, false);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, button.getUserSetVisibility());

        // Passing true also records the new value as the user's choice.
        button.internalSetVisibility(View.INVISIBLE, true);
        assertEquals(View.INVISIBLE, button.getUserSetVisibility());
    }
}
