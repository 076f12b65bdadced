/*
 * Implements MenuItem as a plain holder of ids, order, title, icon and the enabled, visible,
 * checkable and checked flags. Action views, providers, intents, shortcuts and listeners are
 * accepted and discarded, so the matching getters return null, false or '\0'. Icons given to
 * setIcon are wrapped and tinted with the theme's textColorSecondaryInverse colors, while a
 * constructor icon is kept as given. The checked flag can change only while the item is checkable,
 * and turning checkable off clears it first, so checked never stays true on a non-checkable item.
 */
package app.menu;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class MenuItemStub implements MenuItem {

    private static final int sdkVersion = Build.VERSION.SDK_INT;

    private final Context context;

    private final int itemId;
    private final int groupId;
    private final int order;

    private String title;
    /**
     * Stays null until setTitleCondensed is called, and getTitleCondensed returns that null.
     */
    private String titleCondensed = null;

    /**
     * Untinted when it comes from the constructor; every setIcon call replaces it with a tinted
     * wrapper.
     */
    private Drawable icon;

    private boolean enabled = true;
    private boolean visible = true;

    private boolean checkable;
    private boolean checked = false;

    /**
     * Fixed at null, so hasSubMenu always reports false and getSubMenu always returns null.
     */
    private final SubMenu subMenu = null;

    /**
     * Uses group 0, item id 0 and order 0, so the item starts out not checkable; getString throws
     * Resources.NotFoundException for an unknown id.
     */
    public MenuItemStub(Context context, int titleId) {
        this(context, 0, 0, 0, context.getString(titleId), null);
    }

    public MenuItemStub(Context context, CharSequence title) {
        this(context, 0, 0, 0, title, null);
    }

    public MenuItemStub(Context context, int groupId, int itemId, int order, int titleId) {
        this(context, groupId, itemId, order, context.getString(titleId), null);
    }

    public MenuItemStub(Context context, int groupId, int itemId, int order, CharSequence title) {
        this(context, groupId, itemId, order, title, null);
    }

    public MenuItemStub(Context context, int groupId, int itemId, int order, CharSequence title, Drawable icon) {
        this.context = context;

        this.itemId   = itemId;
        this.groupId = groupId;
        // Items in a non-zero group start out checkable
        this.checkable = !(groupId == 0);
        this.order   = order;

        // String.valueOf turns a null title into the text "null" and reduces styled text to a
        // plain String, dropping spans.
        this.title     = String.valueOf(title);
        this.icon     = icon;
    }

    /**
     * ContextCompat.getDrawable throws Resources.NotFoundException when the id does not name a
     * drawable.
     */
    private static Drawable loadIcon(Context context, int iconId) {
        return ContextCompat.getDrawable(context, iconId);
    }

    /**
     * Returns null unchanged; otherwise resolves the theme attribute, following references, and
     * tints a wrapper of the icon with that color list.
     */
    static Drawable tintIcon(Context context, Drawable icon) {
        if (icon == null) {
            return icon;
        }

        Resources.Theme theme = context.getTheme();
        TypedValue outValue = new TypedValue();
        theme.resolveAttribute(android.R.attr.textColorSecondaryInverse, outValue, true);

        ColorStateList colors = ContextCompat.getColorStateList(context, outValue.resourceId);

        // The wrapper lets the tint work on older API levels, and the caller must keep the
        // returned wrapper rather than the original drawable.
        Drawable tintedIcon = DrawableCompat.wrap(icon);
        DrawableCompat.setTintList(tintedIcon, colors);
        return tintedIcon;
    }

    /**
     * Returns null because action providers are never stored; setActionProvider discards its
     * argument.
     */
    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public View getActionView() {
        return null;
    }

    @Override
    public char getAlphabeticShortcut() {
        return '\0';
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public Intent getIntent() {
        return null;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public char getNumericShortcut() {
        return '\0';
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public SubMenu getSubMenu() {
        return subMenu;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public CharSequence getTitleCondensed() {
        return titleCondensed;
    }

    @Override
    public boolean hasSubMenu() {
        return subMenu != null;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    /**
     * Accepts the provider and drops it, returning this so chained setter calls still work.
     */
    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        return this;
    }

    @Override
    public MenuItem setActionView(int resId) {
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        return this;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        return this;
    }

    /**
     * Order matters: setChecked(false) runs while the old checkable value still holds. For
     * example, a group 3 item that is checked and gets setCheckable(false) is unchecked first and
     * then made non-checkable. With the two steps swapped, setChecked would be ignored and checked
     * would stay true.
     */
    @Override
    public MenuItem setCheckable(boolean checkable) {
        if (!checkable) {
            setChecked(false);
        }
        this.checkable = checkable;

        return this;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        // Ignored silently when not checkable, so an item in group 0 needs setCheckable(true)
        // before setChecked(true) has any effect.
        if (checkable) this.checked = checked;
        return this;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        // Passing null stores null, because tintIcon returns null unchanged.
        this.icon = tintIcon(context, icon);
        return this;
    }

    @Override
    public MenuItem setIcon(int iconId) {
        this.icon = tintIcon(context, loadIcon(context, iconId));
        return this;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        return this;
    }

    @Override
    public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) {
        return this;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener menuItemClickListener) {
        return this;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        return this;
    }

    /**
     * Does nothing; the show-as-action flags are not kept.
     */
    @Override
    public void setShowAsAction(int actionEnum) {}

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        return this;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        this.title = String.valueOf(title);
        return this;
    }

    @Override
    public MenuItem setTitle(int titleId) {
        // Unlike setTitle(CharSequence), this stores the looked-up string directly, so there is no
        // "null" conversion.
        this.title = context.getString(titleId);
        return this;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        // A null argument is stored as the text "null" here, not as null, so the getter no longer
        // returns null after this call.
        this.titleCondensed = String.valueOf(title);
        return this;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Both methods report false, meaning the request was not handled, because no action view is
     * ever set.
     */
    @Override
    public boolean expandActionView() {
        return false;
    }
    @Override
    public boolean collapseActionView() {
        return false;
    }
}
