/*
 * Binds cursor rows to views of several layouts in place of CursorAdapter's own row handling.
 * getView and getDropDownView move the shared cursor to the row and read its _id. They inflate a
 * view and build a holder of type H only when no recycled view is given, then call the subclass's
 * bindView with the position, id, view type and positioned cursor. The three-argument framework
 * hooks are left empty, and the view type defaults to 0, so every row uses the first layout until
 * getItemViewType is overridden.
 */
package app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class MultiViewCursorAdapter<H> extends androidx.cursoradapter.widget.CursorAdapter {
    private final Context context;

    // at least 1, even when no layouts are given
    private int viewTypeCount;

    private final LayoutInflater inflater;
    private int[] dropDownLayouts;
    private int[] layouts;

    public MultiViewCursorAdapter(Context context, int layout) {
        // Passes flags 2, so the boolean given to CursorAdapter is true; the cursor starts null
        // and must be swapped in before rows are drawn, since getView calls methods on it.
        this(context, new int[]{layout}, new int[]{layout}, null, 2);
    }

    public MultiViewCursorAdapter(Context context, int[] dropDownLayouts, int[] layouts,
                                  Cursor cursor, int flags) {
        // Only bit 2 of flags is read: flags 3 gives true, and flags 1 gives false.
        super(context, cursor, (flags & 2) != 0);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dropDownLayouts = dropDownLayouts;
        this.layouts = layouts;
        updateViewTypeCount();
    }

    private void updateViewTypeCount() {
        int dropDownCount = dropDownLayouts != null ? dropDownLayouts.length : 0;
        int layoutCount = layouts != null ? layouts.length : 0;
        viewTypeCount = Math.max(dropDownCount, layoutCount);
        if (viewTypeCount == 0) viewTypeCount = 1;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {}

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    public void bindDropDownView(Context context, int position, long id, int viewType, Cursor cursor,
                                 H holder, View view) {
        bindView(context, position, id, viewType, cursor, holder, view);
    }

    public View newDropDownView(Context context, int position, long id, int viewType, Cursor cursor,
                                ViewGroup parent) {
        return inflater.inflate(dropDownLayouts[viewType], parent, false);
    }
    public H createDropDownViewHolder(int position, long id, int viewType, Cursor cursor,
                                           View view) {
        return createViewHolder(position, id, viewType, cursor, view);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Cursor cursor = getCursor();
        // A failed move throws instead of building a row from whatever row the cursor was on.
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        // The cursor must have an _id column, since getColumnIndex returns -1 when it is missing.
        final long id = cursor.getLong(cursor.getColumnIndex("_id"));
        View view;

        H holder;
        if (convertView == null) {
            view = newDropDownView(context, position, id, getItemViewType(position), cursor, parent);

            holder = createDropDownViewHolder(position, id, getItemViewType(position), cursor, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (H) view.getTag();
        }
        bindDropDownView(context, position, id, getItemViewType(position), cursor, holder, view);

        return view;
    }

    @Override
    protected void onContentChanged() {}

    public abstract void bindView(Context context, int position, long id, int viewType, Cursor cursor,
                                  H holder, View view);

    public abstract H createViewHolder(int position, long id, int viewType, Cursor cursor,
                                            View view);

    public View newView(Context context, int position, long id, int viewType, Cursor cursor,
                        ViewGroup parent) {
        // viewType indexes layouts here and must be below its length.
        return inflater.inflate(layouts[viewType], parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Cursor cursor = getCursor();
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        // Read after the move, so the id belongs to this position; the cursor stays on this row
        // while the holder is made and bindView runs.
        final long id = cursor.getLong(cursor.getColumnIndex("_id"));
        View view;

        H holder;
        if (convertView == null) {
            view = newView(context, position, id, getItemViewType(position), cursor, parent);

            holder = createViewHolder(position, id, getItemViewType(position), cursor, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (H) view.getTag();
        }
        bindView(context, position, id, getItemViewType(position), cursor, holder, view);

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning 0 sends every row to layouts[0] and dropDownLayouts[0]; subclasses with more
        // layouts override this and keep the results below getViewTypeCount.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }
}
