/*
 * Implements the platform Menu interface over a plain list of MenuItemStub objects kept in
 * insertion order; FloatingMenu has its callback fill this list and then reads it by index. Each
 * add and addSubMenu variant appends one item. The order argument is handed to the item, but the
 * list is never sorted, so getItem follows insertion order. Group operations loop over every item
 * whose group id matches. The shortcut, intent, identifier-action and qwerty calls act on nothing
 * and report false or zero.
 */
package app.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.List;

public class ListMenu implements Menu {
  private final Context context;
  private final List<MenuItem> items;

  public ListMenu(Context context) {
    this.context = context;
    this.items = new ArrayList();
  }

  @Override
  public MenuItem add(int itemId) {
    final MenuItemStub menuItem = new MenuItemStub(context, itemId);
    items.add(menuItem);
    return menuItem;
  }

  @Override
  public MenuItem add(int groupId, int itemId, int order, int titleRes) {
    final MenuItemStub menuItem = new MenuItemStub(context, groupId, itemId, order, titleRes);
    items.add(menuItem);
    return menuItem;
  }

  @Override
  public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
    final MenuItemStub menuItem = new MenuItemStub(context, groupId, itemId, order, title);
    items.add(menuItem);
    return menuItem;
  }

  @Override
  public MenuItem add(CharSequence title) {
    final MenuItemStub menuItem = new MenuItemStub(context, title);
    items.add(menuItem);
    return menuItem;
  }

  @Override
  public int addIntentOptions(
      int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent,
      int flags, MenuItem[] outSpecificItems) {
    return 0;
  }

  /**
   * The sub menu wraps the new item, and only that item goes into this list.
   */
  @Override
  public SubMenu addSubMenu(int itemId) {
    final MenuItemStub item = new MenuItemStub(context, itemId);
    final SubMenu subMenu = new SubMenuStub(context, item);
    items.add(item);
    return subMenu;
  }

  @Override
  public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
    final MenuItemStub item = new MenuItemStub(context, groupId, itemId, order, titleRes);
    final SubMenu subMenu = new SubMenuStub(context, item);
    items.add(item);
    return subMenu;
  }

  @Override
  public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
    final MenuItemStub item = new MenuItemStub(context, groupId, itemId, order, title);
    final SubMenu subMenu = new SubMenuStub(context, item);
    items.add(item);
    return subMenu;
  }

  @Override
  public SubMenu addSubMenu(CharSequence title) {
    final MenuItemStub item = new MenuItemStub(context, title);
    final SubMenu subMenu = new SubMenuStub(context, item);
    items.add(item);
    return subMenu;
  }

  @Override
  public void clear() {
    items.clear();
  }

  @Override
  public void close() {
  }

  /**
   * Linear search that returns the first item with that id, or null; later items with the same id
   * are never reached.
   */
  @Override
  public MenuItem findItem(int id) {
    for (MenuItem item : items)
      if (item.getItemId() == id)
        return item;

    return null;
  }

  @Override
  public MenuItem getItem(int index) {
    // An index outside 0 to size()-1 makes the ArrayList throw.
    return items.get(index);
  }

  @Override
  public boolean hasVisibleItems() {
    for (MenuItem item : items)
      if (item.isVisible()) return true;

    return false;
  }

  @Override
  public boolean isShortcutKey(int keyCode, KeyEvent event) {
    return false;
  }

  @Override
  public boolean performIdentifierAction(int id, int flags) {
    return false;
  }

  @Override
  public boolean performShortcut(int keyCode, android.view.KeyEvent event, int flags) {
    return false;
  }

  @Override
  public void removeGroup(int groupId) {
    // After a removal, the decrement makes the loop recheck the same index, which now holds the
    // next item; for groups [1, 1, 2], both 1s go and the 2 stays.
    for (int i = 0; i < items.size(); i++)
      if (items.get(i).getGroupId() == groupId)
        items.remove(items.get(i--));
  }

  @Override
  public void removeItem(int id) {
    for (int i = 0; i < items.size(); i++)
      if (items.get(i).getItemId() == id)
        items.remove(items.get(i--));
  }

  @Override
  public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
    for (MenuItem item : items)
      if (item.getGroupId() == group)
        item.setCheckable(checkable);
  }

  @Override
  public void setGroupEnabled(int group, boolean enabled) {
    for (MenuItem item : items)
      if (item.getGroupId() == group)
        item.setEnabled(enabled);
  }

  @Override
  public void setGroupVisible(int group, boolean visible) {
    for (MenuItem item : items)
      if (item.getGroupId() == group)
        item.setVisible(visible);
  }

  @Override
  public void setQwertyMode(boolean isQwerty) {
  }

  @Override
  public int size() {
    return items.size();
  }
}
