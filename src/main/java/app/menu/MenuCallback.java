/*
 * Declares hooks for preparing a menu, handling a selected item and closing the menu.
 */
package app.menu;

import android.view.Menu;
import android.view.MenuItem;

public interface MenuCallback {

    void onPrepareMenu(Menu menu);

    boolean onItemSelected(MenuItem item);

    void onCloseMenu(Menu menu);
}
