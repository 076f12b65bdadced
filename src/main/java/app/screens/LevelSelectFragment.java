/*
 * Shows every level from the game content provider in a grid, with a lock icon, a star count and a
 * mark for the current level. A CursorLoader feeds the loader callbacks, which build one
 * LevelAdapter on first delivery, attach it to the grid and swap in each new cursor. Each non-null
 * swap posts a scroll that places the current level one row below the top. The levelProgress
 * field, set from the activity in onViewCreated, decides which levels are unlocked and current,
 * both when rows are bound and when a click is handled. The loader starts in onActivityCreated,
 * which the fragment lifecycle runs after onViewCreated, so levelProgress is set before any row
 * binds.
 */
package app.screens;

import app.adapters.MultiViewCursorAdapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import base.BaseFragment;

import com.melvavik.bubbleshooter.MainActivity;

import core.AdController;
import core.LevelProgress;

import database.GameContract;

/**
 * Grid of all levels from the game table. Levels above the current one, the next to play, show a
 * lock icon instead of their number and ignore clicks.
 */
public class LevelSelectFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    private GridView gridView;
    /**
     * Read once when the class loads and used only to choose how the column count is measured.
     */
    private static final int sdkInt = Build.VERSION.SDK_INT;
    private AdController adController;
    private LevelProgress levelProgress;
    
    /**
     * Holds the child views of one level item so that binding a recycled view does not repeat the
     * findViewById lookups.
     */
    private static class LevelViewHolder{
        TextView levelText;
        ImageView selectedMark;
        ImageView lockIcon;
        ImageView star1;
        ImageView star2;
        ImageView star3;
        ImageView star4;
        ImageView star5;
        
        LevelViewHolder(View view){
            levelText = view.findViewById(MenuItemIds.level_text);
            selectedMark = view.findViewById(MenuItemIds.current_mark);
            lockIcon = view.findViewById(MenuItemIds.lock_icon);
            star1 = view.findViewById(MenuItemIds.star_1);
            star2 = view.findViewById(MenuItemIds.star_2);
            star3 = view.findViewById(MenuItemIds.star_3);
            star4 = view.findViewById(MenuItemIds.star_4);
            star5 = view.findViewById(MenuItemIds.star_5);
        }
    }
    
    /**
     * Binds rows from the game table cursor into level items and re-aims the grid's scroll each
     * time a cursor arrives.
     */
    private class LevelAdapter extends MultiViewCursorAdapter<LevelViewHolder>{
        // Scrolls so that the current level is visible one row below the top
        private void scrollToCurrentLevel(Cursor cursor){
            try{
                // getCurrentLevel is 1-based and grid positions are 0-based, so level 1 maps to
                // position 0. The result is then clamped into the cursor's row range.
                selectedPosition = levelProgress.getCurrentLevel()-1;
                if(selectedPosition<0) selectedPosition = 0;
                if(selectedPosition>cursor.getCount()-1)
                    selectedPosition = cursor.getCount()-1;
                scrollPixel = 0;
                
                // Three is the fallback when the older-SDK branch finds no laid-out child to
                // measure.
                int numColumns = 3;
                // GridView.getColumnWidth exists only from JELLY_BEAN on, so older platforms
                // divide the grid width by the first child's width. A zero width throws
                // ArithmeticException, which the catch absorbs, and then no scroll is applied.
                if(sdkInt<Build.VERSION_CODES.JELLY_BEAN){
                    if(gridView.getChildCount()>0){
                        View firstChild = gridView.getChildAt(0);
                        if(firstChild!=null)
                            numColumns = gridView.getWidth()/firstChild.getWidth();
                    }
                } else{
                    numColumns = gridView.getWidth()/gridView.getColumnWidth();
                }
                // Moving back by one row's worth of positions leaves the target one row below the
                // top. For example, with current level 10 and 3 columns, position 9 becomes 6, so
                // the row with positions 6 to 8 is at the top and level 10 sits in the next row.
                selectedPosition-=numColumns;
                if(selectedPosition<0)selectedPosition = 0;
                // The second clamp uses the adapter's count, so a target past the last item is
                // pulled back to the last item.
                if(selectedPosition>=getCount())selectedPosition = getCount()-1;
                gridView.setSelection(selectedPosition);

            } catch(RuntimeException e){}
        }
                
        public LevelAdapter(Context context, int layoutResId){
            super(context, layoutResId);
        }
        /**
         * Reads the level and best_stars columns of the cursor's current row. Star k is visible
         * when best_stars is at least k, so 3 shows stars one to three and 0 hides all five.
         */
        public void bindLevel(Context context, int position, long id, int itemType
                , Cursor cursor, LevelViewHolder holder, View view){
            int level = cursor.getInt(cursor.getColumnIndex("level"));
            boolean isCurrent = isCurrentLevel(level);
            boolean isUnlocked = isUnlocked(level);
            int stars = cursor.getInt(cursor.getColumnIndex("best_stars"));
            holder.levelText.setText(String.valueOf(level));
            holder.levelText.setTypeface(null, isCurrent?Typeface.BOLD:Typeface.NORMAL);
            holder.selectedMark.setVisibility(isCurrent?View.VISIBLE:View.INVISIBLE);
            holder.star1.setVisibility(stars>0?View.VISIBLE:View.INVISIBLE);
            holder.star2.setVisibility(stars>1?View.VISIBLE:View.INVISIBLE);
            holder.star3.setVisibility(stars>2?View.VISIBLE:View.INVISIBLE);
            holder.star4.setVisibility(stars>3?View.VISIBLE:View.INVISIBLE);
            holder.star5.setVisibility(stars>4?View.VISIBLE:View.INVISIBLE);
            // GONE, unlike INVISIBLE, frees the text's space, so the lock icon takes its place on
            // locked levels.
            holder.levelText.setVisibility(isUnlocked?View.VISIBLE:View.GONE);
            holder.lockIcon.setVisibility(isUnlocked?View.GONE:View.VISIBLE);
            // The content description is the level number even when the level is locked and its
            // text is hidden.
            view.setContentDescription(String.valueOf(level));
        }
        
        @Override
        public void bindView(Context context, int position, long id, int itemType
                , Cursor cursor, LevelViewHolder viewHolder, View view){
            bindLevel(context, position, id, itemType, cursor, viewHolder, view);
        }

        @Override
        public LevelViewHolder createViewHolder(int position, long id, int itemType
                , Cursor cursor, View view){
            return new LevelViewHolder(view);
        }

        /**
         * Posting to the grid defers the scroll until the queued layout pass, so the grid and
         * column widths used by scrollToCurrentLevel are measured. A null cursor skips the scroll.
         */
        @Override
        public Cursor swapCursor(Cursor cursor){
            Cursor curCursor = super.swapCursor(cursor);
            if(cursor!=null){
                gridView.post(() -> {
                    scrollToCurrentLevel(cursor);
                });
            }
            return curCursor;
        }
    }
    
    /**
     * These are raw LoaderCallbacks, so the delivered object arrives untyped and is cast to
     * Cursor.
     */
    class LevelLoaderCallbacks implements LoaderManager.LoaderCallbacks{

        @Override
        public Loader onCreateLoader(int loaderId, Bundle args){
            // A null projection, selection and sort order ask the provider for all columns of all
            // rows in its default order.
            return new CursorLoader(requireActivity(), GameContract.CONTENT_URI, null, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader loader, Object object){
            Cursor cursor = (Cursor)object;
            deliverCursor(loader, cursor);
        }

        @Override
        public void onLoaderReset(Loader loader){
            // Only loader id 1, the one started in onActivityCreated, is handled. Other ids are
            // ignored.
            switch(loader.getId()){
                case 1:
                    //---Level---
                    adapter = null;
                    gridView.setAdapter(adapter);
                    onAdapterChanged(adapter);
                    break;
            }
        }
        
        /**
         * Creates the adapter lazily on the first cursor for loader 1 and reuses it for later
         * deliveries, which only swap the cursor.
         */
        public void deliverCursor(Loader loader, Cursor cursor){
            switch(loader.getId()){
                case 1:
                    //---Level---
                    if(adapter==null){
                        adapter = new LevelAdapter(requireActivity()
                                , LayoutIds.level_item);
                        gridView.setAdapter(adapter);
                    }
                    adapter.swapCursor(cursor);
                    onAdapterChanged(adapter);
                    break;
            }
        }
    }
    
    /**
     * The adapter and the two scroll fields are instance state, so they outlive a destroyed view
     * as long as the fragment instance is kept.
     */
    private final LevelLoaderCallbacks loaderCallbacks = new LevelLoaderCallbacks();
    private LevelAdapter adapter = null;
    /**
     * Starts as the restored first visible position. scrollToCurrentLevel overwrites it with its
     * own target.
     */
    private int selectedPosition;
    private int scrollPixel;
    
    public static LevelSelectFragment create(){
        LevelSelectFragment fragment = new LevelSelectFragment();
        fragment.setOption(false);
        return fragment;
    }
    
    /**
     * Every level up to and including the current level, the next one to play, is playable.
     */
    private boolean isUnlocked(int level){
        // With current level 5, levels 1 to 5 are playable and 6 onward are locked.
        return level<=levelProgress.getCurrentLevel();
    }
    
    /**
     * The current mark and bold text go to the current level, the same one the scroll targets.
     */
    private boolean isCurrentLevel(int level){
        return level == levelProgress.getCurrentLevel();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Id 1 must match the cases in the loader callbacks' switches.
        LoaderManager.getInstance(this).initLoader(1, null, loaderCallbacks);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState){
        return inflater.inflate(LayoutIds.fragment_levels, container, false);
    }
    
    @Override
    public void onPause(){
        adController.pause(this);
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        getMainActivity().applyBackground(true);
        adController.resume(this);
    }
    
    /**
     * Saves the first visible position and the pixel offset of the first child's top. If gridView
     * was never assigned the calls throw, and the catch leaves those keys unsaved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        try{
            View firstChild = gridView.getChildAt(0);
            outState.putInt("position", gridView.getFirstVisiblePosition());
            outState.putInt("pixel", firstChild!=null?firstChild.getTop():0);
        } catch(RuntimeException e){
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        gridView = view.findViewById(MenuItemIds.levels_grid);
        gridView.setOnItemClickListener(this);
        
        // Missing state or missing keys both default to 0.
        selectedPosition = savedInstanceState!=null?savedInstanceState.getInt("position", 0):0;
        scrollPixel = savedInstanceState!=null?savedInstanceState.getInt("pixel", 0):0;
        // A kept adapter is reattached to the newly inflated grid, because the old grid went away
        // with the previous view.
        if(adapter!=null){
            gridView.setAdapter(adapter);
        }
            
        ActionBar actionBar = ((AppCompatActivity)requireActivity()).getSupportActionBar();
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(StringRes.levels);
        
        actionBar.setSubtitle("");
        actionBar.setLogo(null);
        
        getMainActivity().setTopMargin(false);
        
        // Must run here, before the loader can deliver and bind rows that read levelProgress.
        initControllers(savedInstanceState);     
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id){
        if(getMainActivity()!=null){
            // The adapter item is read as a Cursor and the level column is taken from it, so the
            // check uses the level number rather than the grid position.
            Cursor cursor = (Cursor)adapter.getItem(position);
            int level = cursor.getInt(cursor.getColumnIndex("level"));
            // Clicks on locked levels do nothing.
            if(isUnlocked(level)){
                getMainActivity().openLevel(level);
            }
        }

    }
    
    public void initControllers(Bundle savedInstanceState){
        adController = getMainActivity().getAdController();
        // levelProgress comes from the activity's app settings object, which answers
        // getCurrentLevel.
        levelProgress = getMainActivity().getAppSettings();
        setupMenu();
    }
    
    public MainActivity getMainActivity(){
        return (MainActivity)requireActivity();
    }
    
    public void setupMenu(){
        // Tied to the view's lifecycle at RESUMED, so the levels menu shows only while this view
        // is resumed and is removed when the view is destroyed.
        requireActivity().addMenuProvider(new MenuProvider() {

            @Override
            public boolean onMenuItemSelected(MenuItem item){
                int itemId = item.getItemId();
                if(itemId==MenuItemIds.bestItem){
                    getMainActivity().showBestScreen();
                    return true;
                } else if(itemId==MenuItemIds.settingsItem){
                    getMainActivity().openSettings(false);
                    return true;
                } else if(itemId==MenuItemIds.exitItem){
                    getMainActivity().showExitDialog();
                    return true;
                }
                // Returning false leaves unhandled items to other menu providers.
                return false;
            }
            
            @Override
            public void onMenuClosed(Menu menu){
                MenuProvider.super.onMenuClosed(menu);
            }
            
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater){
                menuInflater.inflate(MenuIds.levels_menu, menu);
            }
            
            @Override
            public void onPrepareMenu(Menu menu){
                MenuProvider.super.onPrepareMenu(menu);
            }
            
        }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }
}
