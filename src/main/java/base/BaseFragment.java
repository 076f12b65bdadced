/*
 * Base screen class that lets subclasses turn their options menu on or off and rebuilds the menu
 * whenever their list content changes.
 */
package base;

import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

/**
 * A screen with its own options menu items.
 */
public class BaseFragment extends Fragment {

    /**
     * Whether this screen adds items to the options menu.
     */
    public void setOption(boolean hasOptionsMenu) {
        setHasOptionsMenu(hasOptionsMenu);
    }

    /**
     * Called when the screen's adapter was set, refilled or dropped (null); the options menu is
     * rebuilt, since its items may depend on the content.
     */
    public void onAdapterChanged(ListAdapter adapter) {
        // requireActivity throws when the fragment is not attached, so this may only be called
        // while it is.
        requireActivity().invalidateOptionsMenu();
    }
}
