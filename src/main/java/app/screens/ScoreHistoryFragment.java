/*
 * Lists best scores from the best-scores content provider, grouped by board settings: width,
 * number of colors and add-line. When created with those three arguments, the fragment loads and
 * deletes only that combination. Without them it covers every score. The loader callbacks create a
 * ScoreAdapter on first delivery, and fillRows turns each cursor into ScoreRow items, putting a
 * header before each run of equal settings and numbering scores inside it. The delete menu item
 * opens a confirm dialog whose callback removes the matching rows through the content resolver.
 */
package app.screens;

import app.adapters.BaseMultiViewAdapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.lifecycle.Lifecycle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.melvavik.bubbleshooter.MainActivity;

import core.AdController;

import database.BestContract;

import dialogs.ConfirmDialog;

import java.util.Calendar;

public class ScoreHistoryFragment extends ListFragment{
    /**
     * Created once with the fragment and handed to LoaderManager under id 3.
     */
    private final ScoreLoaderCallbacks loaderCallbacks = new ScoreLoaderCallbacks();
    private AdController adController;
    
    /**
     * Caches the views of one list item. Header and score layouts both supply these ids, because
     * one holder type serves both.
     */
    private static class ScoreViewHolder{
        TextView titleText;
        TextView subtitleText;
        TextView positionText;
        ImageView medalIcon;
        
        ScoreViewHolder(View view){
            titleText = view.findViewById(MenuItemIds.score_title);
            subtitleText = view.findViewById(MenuItemIds.score_subtitle);
            positionText = view.findViewById(MenuItemIds.score_position);
            medalIcon = view.findViewById(MenuItemIds.score_medal);
        }
    }
    
    /**
     * One list item, either a settings header or a numbered score. position is mutable because
     * fillRows renumbers a row after it has built it.
     */
    private static class ScoreRow{
        public final boolean header;
        public int position;
        public final int width;
        public final int numColors;
        public final boolean addLine;
        public final int bestScore;
        public final long datetime;
        
        /**
         * Builds a header from the fragment arguments, used when no stored scores exist. Score and
         * time are zero.
         */
        ScoreRow(Bundle arg){
            header = true;
            position = 0;
            width = arg.getInt("width");
            numColors = arg.getInt("num_colors");
            addLine = arg.getBoolean("add_line");
            bestScore = 0;
            datetime = 0;
        }
        
        /**
         * A null other returns false, so the first cursor row always starts a new group.
         */
        boolean sameSettings(ScoreRow other){
            return other != null
                    && this.numColors == other.numColors
                    && this.addLine == other.addLine
                    && this.width == other.width;
        }
        
        /**
         * Copies the current cursor row. add_line is stored as an integer and any non-zero value
         * counts as on.
         */
        ScoreRow(boolean header, int position, Cursor cursor){
            this.header = header;
            this.position = position;
            this.width = cursor.getInt(cursor.getColumnIndex("width"));
            this.numColors = cursor.getInt(cursor.getColumnIndex("num_colors"));
            this.addLine = cursor.getInt(cursor.getColumnIndex("add_line"))!=0;
            this.bestScore = cursor.getInt(cursor.getColumnIndex("best_score"));
            this.datetime = cursor.getLong(cursor.getColumnIndex("datetime"));
        }
    }
    
    private class ScoreAdapter extends BaseMultiViewAdapter<ScoreViewHolder, ScoreRow>{
        
        public ScoreAdapter(Context context, int[] layoutResIds){
            super(context, layoutResIds);
        }
        
        // Inserts a header row before each group of scores with the same settings
        // and numbers the scores inside each group.
        private void fillRows(Cursor cursor, ScoreAdapter adapter){
            // The list is rebuilt from scratch on every delivery.
            adapter.clear();
            if(cursor != null){
                ScoreRow lastRow = null;
                int position = 0;
                // Rewinding to before the first row lets the loop read the whole cursor even if it
                // was read earlier.
                cursor.moveToPosition(-1);
                while(cursor.moveToNext()){
                    // Numbering trace for rows with settings A, A, B: the first A gets a header
                    // and is reset to 1, the next A becomes 2, and B gets a header and is reset to
                    // 1.
                    position++;
                    ScoreRow row = new ScoreRow(false, position, cursor);
                    if(!row.sameSettings(lastRow)){
                        lastRow = new ScoreRow(true, 0, cursor);
                        adapter.add(lastRow);
                        position = 1;
                        row.position = position;
                    }
                    adapter.add(row);
                }
            }
            // With no rows but a full set of arguments, a lone header still shows which settings
            // this screen covers. Without arguments the list stays empty and the empty text shows.
            if(adapter.getCount()==0){
                Bundle args = getArguments();
                if(args!=null
                        && args.containsKey("width")
                        && args.containsKey("num_colors")
                        && args.containsKey("add_line")){
                    adapter.add(new ScoreRow(args));
                }
            }
            // Asks the activity to rebuild its options menu after the contents change.
            requireActivity().invalidateOptionsMenu();
        }
                
        public void setCursor(Cursor cursor){
            // Fills the adapter currently set on the list, which deliverCursor sets before calling
            // here.
            fillRows(cursor, (ScoreAdapter)getListAdapter());
        }
        
        // Shows the date only when it is not today and the year only when it is not this year
        private String formatDate(long dateLong){
            // Captures today's day, year and month before the calendar is moved to the timestamp.
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            calendar.setTimeInMillis(dateLong);
            // The time is always shown. A timestamp from today shows only the time, an earlier day
            // this year adds the date, and another year adds the date and the year.
            int flags = DateUtils.FORMAT_SHOW_TIME;
            if (calendar.get(Calendar.YEAR) != year) {
                flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
            } else if (calendar.get(Calendar.MONTH) != month || calendar.get(Calendar.DATE) != day) {
                flags |= DateUtils.FORMAT_SHOW_DATE;
            }
            // Equal start and end times make formatDateRange format one instant.
            return DateUtils.formatDateRange(requireActivity(), dateLong, dateLong, flags);
        }
        
        public void bindRow(Context context, int position, int itemType
                , ScoreRow row, ScoreViewHolder holder, View view){
            if(row.header){
                // Builds the header title from the width label, the width, the colors label and
                // the color count.
                String title = getString(StringRes.width_label)+": "+row.width+". "+getString(StringRes.colors_label)+": "+row.numColors;
                holder.titleText.setText(title);
                view.setContentDescription(title);
                holder.subtitleText.setText(getString(row.addLine?StringRes.add_line_on:StringRes.add_line_off)+".");
                // The icon cycles by list position, not by group number. A header at position 0
                // gets icon 1 and one at position 5 gets icon 2.
                switch(position%4){
                    case 0:
                        holder.medalIcon.setImageResource(DrawableRes.header_icon_1);
                        break;
                    case 1:
                        holder.medalIcon.setImageResource(DrawableRes.header_icon_2);
                        break;
                    case 2:
                        holder.medalIcon.setImageResource(DrawableRes.header_icon_3);
                        break;
                    case 3:
                        holder.medalIcon.setImageResource(DrawableRes.header_icon_4);
                        break;
                }
            } else{
                String title = getString(StringRes.score_label)+": "+row.bestScore;
                holder.titleText.setText(title);
                // The number is shown with a trailing period, for example "1.".
                holder.positionText.setText(row.position+".");
                holder.subtitleText.setText(formatDate(row.datetime));
                view.setContentDescription(title);
            }
        }

        @Override
        public int getItemViewType(int position){
            ScoreRow row = getItem(position);
            return row.header?0:1;
        }

        @Override
        public ScoreViewHolder createViewHolder(int position, int itemType, ScoreRow row, View view){
            return new ScoreViewHolder(view);
        }

        @Override
        public void bindView(Context context, int position, int itemType, ScoreRow item, ScoreViewHolder viewHolder, View view){
            bindRow(context, position, itemType, item, viewHolder, view);
        }
        
    }
    
    class ScoreLoaderCallbacks implements LoaderManager.LoaderCallbacks{
        @Override
        public Loader onCreateLoader(int loaderId, Bundle args){
            // The filter is built only when all three keys are present, with add_line written as
            // the literal 1 or 0. Otherwise every row is loaded.
            String where = args!=null
                        && args.containsKey("width")
                        && args.containsKey("num_colors")
                        && args.containsKey("add_line")?
                    "num_colors = "+args.getInt("num_colors")
                            +" and "+"width"+" = "+args.getInt("width")
                            +" and "+"add_line"+" = "+(args.getBoolean("add_line")?"1":"0"):null;
            // Sorting by width, colors and add_line makes equal settings adjacent, which fillRows
            // needs so that each combination forms one group. Within a group best_score ascends,
            // so position 1 is the lowest score.
            return new CursorLoader(requireActivity(), BestContract.CONTENT_URI, null, where, null
                    , "width ASC, num_colors ASC, add_line ASC, best_score ASC");
        }

        @Override
        public void onLoadFinished(Loader loader, Object object){
            Cursor cursor = (Cursor)object;
            deliverCursor(loader, cursor);
        }

        @Override
        public void onLoaderReset(Loader loader){
            // Only loader id 3 is handled. Clearing the list adapter makes the next delivery
            // create a new one.
            switch(loader.getId()){
                case 3:
                    //---Score---
                    setListAdapter(null);
                    break;
            }
        }
        
        public void deliverCursor(Loader loader, Cursor cursor){
            switch(loader.getId()){
                case 3:
                    //---Score---
                    ScoreAdapter adapter=(ScoreAdapter)getListAdapter();
                    // The adapter is created once, on the first delivery, with the header layout
                    // at index 0 and the score layout at index 1.
                    if(adapter==null){
                        adapter = new ScoreAdapter(requireActivity()
                                , new int[]{LayoutIds.score_header_item, LayoutIds.score_item});
                        setListAdapter(adapter);
                    }
                    adapter.setCursor(cursor);
                    break;
            }
        }
    }
    
    /**
     * With no arguments the loader has no filter and delete has no selection, so both cover every
     * setting.
     */
    public static Fragment createForAllSettings(){
        return new ScoreHistoryFragment();
    }
    
    /**
     * The three keys stored here are the ones the loader, the empty-list header and deleteScores
     * all check for.
     */
    public static Fragment create(int width, int numColors, boolean addLine){
        Fragment fragment = new ScoreHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("width", width);
        args.putInt("num_colors", numColors);
        args.putBoolean("add_line", addLine);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // The arguments are passed as the loader's args, which is where onCreateLoader reads the
        // filter.
        LoaderManager.getInstance(this).initLoader(3, getArguments(), loaderCallbacks);
    }

    @Override
    public void onPause(){
        // Ads are paused before the fragment's own pause runs.
        adController.pause(this);
        super.onPause();
    }
    
    @Override
    public void onResume(){
        super.onResume();
        getMainActivity().applyBackground(true);
        adController.resume(this);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        // Removes dividers and the press highlight from the list.
        getListView().setDividerHeight(0);
        getListView().setSelector(android.R.color.transparent);
        
        // Shown by ListFragment when the adapter has no items, which happens only when no
        // arguments were given and no rows came back.
        setEmptyText(getString(StringRes.no_scores));
        ActionBar actionBar = ((AppCompatActivity)requireActivity()).getSupportActionBar();
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(StringRes.best_scores);
        
        actionBar.setSubtitle("");
        actionBar.setLogo(null);
        
        getMainActivity().setTopMargin(false);
        
        initControllers(savedInstanceState);     
    }
    
    /**
     * Deletes only the rows for this screen's settings when all three keys are present, otherwise
     * runs with no selection. A RuntimeException from the provider becomes a short toast.
     */
    private void deleteScores(){
        Bundle args = getArguments();
        // Builds the same filter as onCreateLoader, so a delete touches the same rows the screen
        // lists.
        String where = args!=null
                && args.containsKey("width")
                && args.containsKey("num_colors")
                && args.containsKey("add_line")?
            "num_colors = "+args.getInt("num_colors")
                    +" and "+"width"+" = "+args.getInt("width")
                    +" and "+"add_line"+" = "+(args.getBoolean("add_line")?"1":"0"):null;
        try {
            requireActivity().getContentResolver().delete(BestContract.CONTENT_URI, where, null);
        } catch (RuntimeException e) {
            Toast.makeText(requireActivity(), StringRes.delete_failed, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Called from onViewCreated, so adController is set before onResume uses it.
     */
    public void initControllers(Bundle savedInstanceState){
        adController = getMainActivity().getAdController();
        setupMenu();
    }
    
    public MainActivity getMainActivity(){
        return (MainActivity)requireActivity();
    }
    
    public void setupMenu(){
        requireActivity().addMenuProvider(new MenuProvider() {
            // Passed to the confirm dialog as its callback and runs the delete when the user
            // confirms.
            private void confirmDelete(DialogFragment manager, long id){
                deleteScores();
            }
            @Override
            public boolean onMenuItemSelected(MenuItem item){
                int itemId = item.getItemId();
                if(itemId==MenuItemIds.exitItem){
                    getMainActivity().showExitDialog();
                    return true;
                } else if(itemId==MenuItemIds.action_delete){
                    // The dialog is shown through the parent fragment manager with no tag.
                    ConfirmDialog.newConfirmInstance(StringRes.delete_confirm
                                , this::confirmDelete)
                            .show(getParentFragmentManager(), null);
                    return true;
                }
                return false;
            }
            
            @Override
            public void onMenuClosed(Menu menu){
                MenuProvider.super.onMenuClosed(menu);
            }
            
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater){
                // The best-scores menu supplies the exit and delete items handled above.
                menuInflater.inflate(MenuIds.best_menu, menu);
            }
            
            @Override
            public void onPrepareMenu(Menu menu){
                MenuProvider.super.onPrepareMenu(menu);
            }
            
        }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }
}
