/*
 * Checks that BaseMultiViewAdapter and MultiViewCursorAdapter inflate list rows from the layouts
 * array and drop-down rows from the dropDownLayouts array. Each array has one entry, for view type
 * 0; score_item holds score_position and score_header_item holds score_medal, so finding each id
 * shows which layout was used.
 */
package app.adapters;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.melvavik.bubbleshooter.R;

import app.screens.LayoutIds;
import app.screens.MenuItemIds;

/** Both adapters inflate list rows from their layouts and drop-down rows from their own ones. */
@RunWith(RobolectricTestRunner.class)
public class MultiViewAdaptersTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final int[] dropDownLayouts = {LayoutIds.score_header_item};
    private final int[] layouts = {LayoutIds.score_item};

    @Test
    public void rowsAndDropDownRowsUseTheirOwnLayouts() {
        BaseMultiViewAdapter<View, String> list =
                new BaseMultiViewAdapter<View, String>(context, dropDownLayouts, layouts, Arrays.asList("a")) {
            @Override public void bindView(Context c, int position, int viewType, String item, View holder, View view) {
            }

            @Override public View createViewHolder(int position, int viewType, String item, View view) {
                return view;
            }

            // Always view type 0, which selects the first entry of each layout array.
            @Override public int getItemViewType(int position) {
                return 0;
            }
        };
        // One cursor row, so position 0 exists for the cursor adapter.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
        cursor.addRow(new Object[] {1});
        MultiViewCursorAdapter<View> rows = new MultiViewCursorAdapter<View>(context, dropDownLayouts, layouts, cursor, 0) {
            @Override public void bindView(Context c, int position, long id, int viewType, Cursor row, View holder,
                    View view) {
            }

            @Override public View createViewHolder(int position, long id, int viewType, Cursor row, View view) {
                return view;
            }
        };
        FrameLayout parent = new FrameLayout(context);
        // The same two checks run on both adapters, through the plain BaseAdapter getView and
        // getDropDownView with no view to reuse.
        for (BaseAdapter adapter : new BaseAdapter[] {list, rows}) {
            assertNotNull(adapter.getView(0, null, parent).findViewById(MenuItemIds.score_position));
            assertNotNull(adapter.getDropDownView(0, null, parent).findViewById(MenuItemIds.score_medal));
        }
    }
}
