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
        int[] state = {android.R.attr.state_pressed};
        List<String> heard = new ArrayList<>();
        u_2.b_2 owner = new u_2.b_2() {
            @Override
            public void a() {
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
        u_2 helper = new u_2(owner);
        TextAppearance small = new TextAppearance(context, android.R.style.TextAppearance_Small);
        TextAppearance large = new TextAppearance(context, android.R.style.TextAppearance_Large);

        helper.h(small, context);
        assertEquals(List.of("font", "state"), heard);
        assertSame(small, helper.d());
        assertEquals(small.textSize, helper.e().getTextSize(), 0.01f);
        assertArrayEquals(state, helper.e().drawableState);
        float smallWidth = helper.f("Bubbles");
        assertTrue(smallWidth > 0);

        helper.h(small, context);
        assertEquals(2, heard.size());
        helper.h(large, context);
        assertEquals(List.of("font", "state", "font", "state"), heard);
        assertTrue(helper.f("Bubbles") > smallWidth);

        float largeWidth = helper.f("B");
        assertTrue(largeWidth > smallWidth);
        helper.i(true);
        assertTrue(helper.f("B") < largeWidth);
    }

    @Test
    public void userVisibilityIsKeptApartFromInternalChanges() {
        z_2 button = new z_2(context, null, 0) {};
        assertEquals(View.VISIBLE, button.getUserSetVisibility());

        button.setVisibility(View.GONE);
        button.b(View.VISIBLE, false);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, button.getUserSetVisibility());

        button.b(View.INVISIBLE, true);
        assertEquals(View.INVISIBLE, button.getUserSetVisibility());
    }
}
