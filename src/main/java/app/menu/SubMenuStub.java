/*
 * Builds a SubMenu on ListMenu and ties it to a single MenuItem supplied at construction. The
 * header setters and clearHeader accept their input and store nothing. Icon setters pass the icon
 * on to the linked item, so a MenuItemStub item applies its theme tint.
 */
package app.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class SubMenuStub extends ListMenu implements SubMenu {

    /**
     * May be null; getItem returns it as given.
     */
    private final MenuItem item;

    public SubMenuStub(Context context, MenuItem item) {
        super(context);
        this.item = item;
    }

    @Override
    public MenuItem getItem() {
        return item;
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        return this;
    }

    @Override
    public void clearHeader() {}

    @Override
    public SubMenu setIcon(int iconRes) {
        // Skips the forward when no item is linked and still returns this.
        if (item != null) item.setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        if (item != null) item.setIcon(icon);
        return this;
    }

}
