/*
 * Exercises ListMenu through the android.view.Menu interface, with the Robolectric application as
 * its Context. The first test inflates the game menu resource and checks order, lookup, titles,
 * icons and removal by id. The second checks that the checkable, enabled and visible flags and
 * removal reach only one group. The third checks that a sub menu appears in its parent as a single
 * item.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.melvavik.bubbleshooter.R;

import app.screens.MenuIds;
import app.screens.MenuItemIds;

/** ListMenu as the floating menu's Menu: inflated, searched, trimmed by id and group, sub menus. */
@RunWith(RobolectricTestRunner.class)
public class ListMenuTest {
    /**
     * Each test builds its own ListMenu, so no menu state carries over between tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void inflatedGameMenuKeepsItemsAndRemovesById() {
        ListMenu menu = new ListMenu(context);
        new MenuInflater(context).inflate(MenuIds.gameMenu, menu);

        assertEquals(6, menu.size());
        assertEquals(MenuItemIds.pauseItem, menu.getItem(0).getItemId());
        MenuItem restart = menu.findItem(MenuItemIds.restartItem);
        assertSame(menu.getItem(1), restart);
        assertEquals(context.getString(R.string.restart), restart.getTitle().toString());
        assertNotNull(restart.getIcon());
        assertTrue(restart.isVisible() && restart.isEnabled());

        // Two adjacent items under one id both go.
        menu.add(0, 77, 0, "a");
        menu.add(0, 77, 0, "b");
        // Six inflated items plus the two 77 items make 8; removing restartItem and both 77 items
        // leaves 5, and undoItem moves up into index 1.
        menu.removeItem(MenuItemIds.restartItem);
        menu.removeItem(77);
        assertNull(menu.findItem(MenuItemIds.restartItem));
        assertNull(menu.findItem(77));
        assertEquals(5, menu.size());
        assertEquals(MenuItemIds.undoItem, menu.getItem(1).getItemId());
        // add(int) takes a string resource id and returns an item whose title is the resolved
        // string.
        assertEquals(context.getString(R.string.pause), menu.add(R.string.pause).getTitle());
    }

    @Test
    public void groupFlagsAndRemovalTouchOnlyThatGroup() {
        ListMenu menu = new ListMenu(context);
        MenuItem plain = menu.add(0, 1, 0, "plain");
        MenuItem first = menu.add(5, 2, 0, "first");
        MenuItem second = menu.add(5, 3, 0, "second");

        // Items in a group start checkable; a plain item ignores setChecked.
        assertTrue(first.isCheckable());
        assertFalse(plain.setChecked(true).isChecked());
        first.setChecked(true);
        // Turning checkable off for group 5 also clears the checked state set just before.
        menu.setGroupCheckable(5, false, true);
        assertFalse(first.isCheckable() || first.isChecked());

        menu.setGroupEnabled(5, false);
        menu.setGroupVisible(5, false);
        assertFalse(first.isEnabled() || second.isEnabled() || second.isVisible());
        // hasVisibleItems stays true while any one item is visible, here the plain item outside
        // group 5.
        assertTrue(plain.isEnabled() && plain.isVisible() && menu.hasVisibleItems());
        plain.setVisible(false);
        assertFalse(menu.hasVisibleItems());

        // Removing group 5 drops both of its items, so size goes from 3 to 1 and plain moves to
        // index 0.
        menu.removeGroup(5);
        assertEquals(1, menu.size());
        assertSame(plain, menu.getItem(0));
    }

    @Test
    public void subMenuWrapsItsItemInTheParent() {
        ListMenu menu = new ListMenu(context);
        SubMenu sub = menu.addSubMenu(0, 9, 0, "more");
        sub.add(0, 10, 0, "inner");

        // The parent holds the SubMenu's own item under id 9, while items added to the sub menu
        // are found only through the sub menu.
        assertSame(menu.findItem(9), sub.getItem());
        assertEquals(1, menu.size());
        assertNull(menu.findItem(10));
        assertEquals("inner", sub.findItem(10).getTitle());

        // An icon set on the SubMenu shows up on its item in the parent.
        sub.setIcon(new ColorDrawable(0xff00ff00));
        assertNotNull(menu.findItem(9).getIcon());
    }
}
