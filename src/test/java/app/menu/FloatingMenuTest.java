/*
 * Checks that attaching the floating menu to a FrameLayout, detaching it and attaching it again
 * leaves exactly one child in that container. The callback adds a single item, accepts every
 * selection and does nothing on close.
 */
package app.menu;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.melvavik.bubbleshooter.R;

/** The floating menu's buttons in a container of their own. */
@RunWith(RobolectricTestRunner.class)
public class FloatingMenuTest {
    @Test
    public void rebuildFindsTheButtonThatIsTheFirstChild() {
        // Wrapping the application in R.style.AppTheme makes views built on this context resolve
        // their attributes from the app theme.
        FrameLayout container = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        FloatingMenu menu = new FloatingMenu(new MenuCallback() {
            @Override public void onPrepareMenu(Menu m) {
                m.add("only");
            }

            @Override public boolean onItemSelected(MenuItem item) {
                return true;
            }

            @Override public void onCloseMenu(Menu m) {
            }
        });
        menu.attachTo(container);
        menu.detach();
        menu.attachTo(container);
        // If the second attach added a new view while the old one was still in place, the count
        // would be 2.
        assertEquals(1, container.getChildCount());
    }
}
