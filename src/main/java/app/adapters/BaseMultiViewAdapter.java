/*
 * Lets a list hold rows of several layouts by mapping each row's view type, from the subclass's
 * getItemViewType, to an index into one of two layout arrays: one for normal rows and one for
 * drop-down rows. getView and getDropDownView follow the same steps. They inflate a view and build
 * a holder of type H only when no recycled view is given, store the holder as the view's tag, then
 * bind the item on every call. Subclasses supply the holder and the binding, and drop-down rows
 * reuse both unless those hooks are overridden.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiViewAdapter<H, T> extends ArrayAdapter<T> {
    private final Context context;

    // at least 1, even when no layouts are given
    private int viewTypeCount;

    private final LayoutInflater inflater;
    private int[] dropDownLayouts;
    private int[] layouts;

    public BaseMultiViewAdapter(Context context, int[] layouts) {
        // Uses one array for both row kinds and starts with an empty, growable list.
        this(context, layouts, layouts, new ArrayList<>());
    }

    public BaseMultiViewAdapter(Context context, int[] dropDownLayouts, int[] layouts,
                                List<T> list) {
        // Resource 0 is passed because this class inflates its own layouts in getView and
        // getDropDownView.
        super(context, 0, list);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dropDownLayouts = dropDownLayouts;
        this.layouts = layouts;
        updateViewTypeCount();
    }

    private void updateViewTypeCount() {
        int dropDownCount = dropDownLayouts != null ? dropDownLayouts.length : 0;
        int layoutCount = layouts != null ? layouts.length : 0;
        // Example: 2 drop-down and 3 normal layouts give 3, and with both arrays null the floor
        // below gives 1.
        viewTypeCount = Math.max(dropDownCount, layoutCount);
        if (viewTypeCount == 0) viewTypeCount = 1;
    }



    public void bindDropDownView(Context context, int position, int viewType, T item,
                                 H holder, View view) {
        bindView(context, position, viewType, item, holder, view);
    }

    public View newDropDownView(Context context, int position, int viewType, T item, ViewGroup parent) {
        return inflater.inflate(dropDownLayouts[viewType], parent, false);
    }
    public H createDropDownViewHolder(int position, int viewType, T item, View view) {
        return createViewHolder(position, viewType, item, view);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final T item = getItem(position);
        View view;

        H holder;
        if (convertView == null) {
            // getItemViewType is called up to three times per row, so it must return the same
            // value for a position, and that value must be below the length of dropDownLayouts.
            view = newDropDownView(context, position, getItemViewType(position), item, parent);

            holder = createDropDownViewHolder(position, getItemViewType(position), item, view);
            view.setTag(holder);
        } else {
            view = convertView;
            // The tag was set when this view was first created, so the cast assumes recycled views
            // were made by this adapter.
            holder = (H) view.getTag();
        }
        bindDropDownView(context, position, getItemViewType(position), item, holder, view);

        return view;
    }

    public abstract void bindView(Context context, int position, int viewType, T item,
                                  H holder, View view);

    public abstract H createViewHolder(int position, int viewType, T item, View view);

    public View newView(Context context, int position, int viewType, T item, ViewGroup parent) {
        return inflater.inflate(layouts[viewType], parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final T item = getItem(position);
        View view;

        H holder;
        if (convertView == null) {
            view = newView(context, position, getItemViewType(position), item, parent);

            holder = createViewHolder(position, getItemViewType(position), item, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (H) view.getTag();
        }
        bindView(context, position, getItemViewType(position), item, holder, view);

        return view;
    }

    @Override
    public abstract int getItemViewType(int position);

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }
}
