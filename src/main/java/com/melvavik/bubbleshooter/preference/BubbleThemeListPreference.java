/*
 * Shows a bubble-theme list setting as a row of five bubble images and lets the user change it
 * from a grid dialog. The preference parses its stored string value as an integer theme, using 0
 * when it is missing or not a number, and maps each bubble position 0 to 4 plus the theme to a
 * drawable through resolveBubbleIcon. The nested dialog fragment builds one grid cell per entry
 * value, each drawing the same five bubbles for that entry's theme, and marks the current value as
 * checked. A tap on a cell stores its position, reports it as a positive click and dismisses the
 * dialog. onDialogClosed then writes the chosen entry value back through the change listener.
 */
package com.melvavik.bubbleshooter.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.preference.PreferenceViewHolder;

import app.screens.LayoutIds;
import app.screens.MenuItemIds;
import app.screens.DrawableRes;

/**
 * BubbleThemeListPreference allows you to select a bubble theme preference.
 */
public class BubbleThemeListPreference extends ListPreference {
	public BubbleThemeListPreference(Context context) {
		super(context);
		initPreference();
	}

	/**
	 * Every constructor ends here, so each way of creating the preference gets the same row layout
	 * and fragment name.
	 */
	private void initPreference() {
		setLayoutResource(LayoutIds.preference_bubble_theme);
		setFragment("com.melvavik.bubbleshooter.preference.BubbleThemeListPreference.PreferenceDialogFragment");
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);

		// Stays 0 when the stored value is null or not an integer, since Integer.valueOf throws
		// NumberFormatException for both; theme 0 falls to the default branches and shows the
		// Theme0 images. For example, a stored "2" gives theme 2, so the row shows bubble1Theme2
		// to bubble5Theme2.
		int value = 0;
		try {
			value = Integer.valueOf(this.getValue());
		} catch(RuntimeException e) {
			// ignore invalid value
		}

		((ImageView)holder.findViewById(MenuItemIds.textViewPreference_bubbleTheme_icon1)).setImageResource(getBubbleIcon(0,value));
		((ImageView)holder.findViewById(MenuItemIds.textViewPreference_bubbleTheme_icon2)).setImageResource(getBubbleIcon(1,value));
		((ImageView)holder.findViewById(MenuItemIds.textViewPreference_bubbleTheme_icon3)).setImageResource(getBubbleIcon(2,value));
		((ImageView)holder.findViewById(MenuItemIds.textViewPreference_bubbleTheme_icon4)).setImageResource(getBubbleIcon(3,value));
		((ImageView)holder.findViewById(MenuItemIds.textViewPreference_bubbleTheme_icon5)).setImageResource(getBubbleIcon(4,value));
	}

	/**
	 * Resolve icon for theme
	 * @param number Bubble number
	 * @param theme Theme selection
	 * @return Resource identifier
	 */
	protected int resolveBubbleIcon(int number, int theme) {
		// The bubble number picks the image one higher: 1 to 4 give bubble2 to bubble5, and 0 or any
		// other number gives bubble1. Theme 1 is azur, 2 neonia, 3 fenegos, and anything else nature
		// (Theme0). For example, number 2 with theme 3 gives bubble3Theme3.
		final int resId;
		switch(number) {
			case 1: {
				switch(theme) {
					case 1:
						resId = DrawableRes.bubble2Theme1;
						break;
					case 2:
						resId = DrawableRes.bubble2Theme2;
						break;
					case 3:
						resId = DrawableRes.bubble2Theme3;
						break;
					default:
						resId = DrawableRes.bubble2Theme0;
						break;
				}
				break;
			}
			case 2: {
				switch(theme) {
					case 1:
						resId = DrawableRes.bubble3Theme1;
						break;
					case 2:
						resId = DrawableRes.bubble3Theme2;
						break;
					case 3:
						resId = DrawableRes.bubble3Theme3;
						break;
					default:
						resId = DrawableRes.bubble3Theme0;
						break;
				}
				break;
			}
			case 3: {
				switch(theme) {
					case 1:
						resId = DrawableRes.bubble4Theme1;
						break;
					case 2:
						resId = DrawableRes.bubble4Theme2;
						break;
					case 3:
						resId = DrawableRes.bubble4Theme3;
						break;
					default:
						resId = DrawableRes.bubble4Theme0;
						break;
				}
				break;
			}
			case 4: {
				switch(theme) {
					case 1:
						resId = DrawableRes.bubble5Theme1;
						break;
					case 2:
						resId = DrawableRes.bubble5Theme2;
						break;
					case 3:
						resId = DrawableRes.bubble5Theme3;
						break;
					default:
						resId = DrawableRes.bubble5Theme0;
						break;
				}
				break;
			}
			default: {
				switch(theme) {
					case 1:
						resId = DrawableRes.bubble1Theme1;
						break;
					case 2:
						resId = DrawableRes.bubble1Theme2;
						break;
					case 3:
						resId = DrawableRes.bubble1Theme3;
						break;
					default:
						resId = DrawableRes.bubble1Theme0;
						break;
				}
				break;
			}
		}

		// resId is final and every path through both switches assigns it exactly once, so a new
		// case without an assignment does not compile.
		return resId;
	}

	/**
	 * The row binding goes through this method, while the dialog grid calls resolveBubbleIcon
	 * directly, so an override here changes only the row.
	 */
	protected int getBubbleIcon(int number, int theme) {
		return resolveBubbleIcon(number,theme);
	}

	public BubbleThemeListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPreference();
	}

	public BubbleThemeListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPreference();
	}

	public BubbleThemeListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initPreference();
	}



	/**
	 * Bubble Theme Preference Fragment.
	 */
	public static class BubbleThemeDialogFragment extends PreferenceDialogFragmentCompat {
		/**
		 * Empty state set
		 */
		private final static int[] EMPTY_STATE = new int[0];

		/**
		 * Checked state set
		 */
		private final static int[] CHECKED_STATE_SET = new int[] { android.R.attr.state_checked };

		/**
		 * The selected position for the adapter
		 */
		private int selectedIndex;

		/**
		 * The total amount of entries
		 */
		private int entryCount;

		/**
		 * Runs on each grid tap. selectedIndex is set first because onDialogClosed reads it to
		 * pick the entry value.
		 */
		private void onGridItemClick(final GridView gridView, AdapterView<?> parent, View view, int position, long id) {
			// Set selected
			selectedIndex = position;
			// Records the positive button as the one pressed, so the base class passes
			// positiveResult true to onDialogClosed once the dialog is dismissed.
			onClick(requireDialog(), DialogInterface.BUTTON_POSITIVE);
			// Dismissal is posted to the grid's message queue, so it runs after the item click
			// handling has returned instead of inside the grid's own listener call.
			gridView.post(() -> {
				dismissDialog();
			});
		}

		/**
		 * Creates a new dialog fragment for the given preference
		 * @param preference Preference to edit
		 * @return Built fragment
		 */
		public static BubbleThemeDialogFragment newInstance(Preference preference) {
			BubbleThemeDialogFragment f = new BubbleThemeDialogFragment();

			// Pass the preference key to the new dialog fragment
			Bundle b = new Bundle(1);

			// The base fragment reads the preference key back from this "key" argument to find the
			// preference it edits.
			b.putString("key", preference.getKey());
			f.setArguments(b);
			return f;
		}

		/**
		 * Gets current preference
		 * @return Current bubble preference
		 */
		public BubbleThemeListPreference getPreference() {
			// The cast holds only while the key names a BubbleThemeListPreference; any other
			// preference type makes it throw ClassCastException.
			return (BubbleThemeListPreference) super.getPreference();
		}

		private void dismissDialog() {
			requireDialog().dismiss();

		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		@Override
		public void onSaveInstanceState(Bundle savedInstanceState) {
			super.onSaveInstanceState(savedInstanceState);
		}

		/**
		 * Callback for when dialog is closed
		 * @param positiveResult If positive result, then save
		 */
		@Override
		public void onDialogClosed(boolean positiveResult) {
			final BubbleThemeListPreference preference = getPreference();

			// Nothing is saved when the dialog closes without a positive result, such as by back
			// or an outside touch, or when selectedIndex is still -1.
			if (positiveResult && selectedIndex >= 0 && preference.getEntryValues() != null) {
				String value = preference.getEntryValues()[selectedIndex].toString();
				// callChangeListener returns false when a registered listener rejects the value,
				// and the stored value then stays as it was.
				if (preference.callChangeListener(value)) { // Validate it
					preference.setValue(value); // Assign value
				}
			}
		}

		/**
		 * Prepares builder for displaying dialog
		 * @param builder Builder to set
		 */
		@Override
		protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
			super.onPrepareDialogBuilder(builder);

			// Get the preference
			final ListPreference preference = getPreference();
			// entryValues drives the cell count, the icons and the saved value, while entries is
			// only checked here.
			if (preference.getEntries() == null || preference.getEntryValues() == null) {
				throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
			}

			// findIndexOfValue gives -1 when the current value is null or not among entryValues,
			// which leaves no cell checked until the user taps one.
			selectedIndex = preference.findIndexOfValue(preference.getValue());
			// Cached for getCount, so the grid has one cell per entry value; four values give four
			// cells.
			entryCount = preference.getEntryValues().length;

			// Create new adapter
			BaseAdapter adapter = new BaseAdapter() {
				@Override
				public int getCount() {
					return entryCount;
				}

				@Override
				public Object getItem(int position) {
					// No item object is needed because getView reads each entry value straight
					// from the preference by position.
					return null;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// The grid hands back cells it has scrolled away. A reused view keeps its
					// inflated layout but always gets a fresh background and new icons below.
					View view = convertView;
					if (view == null) {
						view = getLayoutInflater().inflate(LayoutIds.preference_bubble_theme_griditem, parent, false);
					}

					// Set selector
					StateListDrawable fileImageBg = new StateListDrawable();
					// The drawable holds only the checked state, so the highlight shows only on
					// the cell the grid reports as checked, and the other cells draw no
					// background.
					fileImageBg.addState(CHECKED_STATE_SET, ContextCompat.getDrawable(getContext(), DrawableRes.gridItem_selected));
					ViewCompat.setBackground(view, fileImageBg);

					// As in the row binding, an entry value that is not an integer falls back to
					// theme 0 and the Theme0 images.
					int value = 0;
					try {
						value = Integer.valueOf(getPreference().getEntryValues()[position].toString());
					} catch(RuntimeException e) {
						// ignore invalid value
					}

					// Set icons
					((AppCompatImageView)view.findViewById(MenuItemIds.textViewPreference_bubbleTheme_icon1)).setImageResource(getPreference().resolveBubbleIcon(0, value));
					((AppCompatImageView)view.findViewById(MenuItemIds.textViewPreference_bubbleTheme_icon2)).setImageResource(getPreference().resolveBubbleIcon(1, value));
					((AppCompatImageView)view.findViewById(MenuItemIds.textViewPreference_bubbleTheme_icon3)).setImageResource(getPreference().resolveBubbleIcon(2, value));
					((AppCompatImageView)view.findViewById(MenuItemIds.textViewPreference_bubbleTheme_icon4)).setImageResource(getPreference().resolveBubbleIcon(3, value));
					((AppCompatImageView)view.findViewById(MenuItemIds.textViewPreference_bubbleTheme_icon5)).setImageResource(getPreference().resolveBubbleIcon(4, value));

					return view;
				}

			};

			// Inflate GridView
			LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent because the dialog builder takes it as its custom content
			// view.
			View contentView = inflater.inflate(LayoutIds.preference_bubble_grid, null, false);
			final GridView gridView = contentView.findViewById(MenuItemIds.grid);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener((parent, view, position, id) -> {
				onGridItemClick(gridView, parent, view, position, id);
			});

			// Use the grid as the dialog content; a click on an item confirms the choice
			builder.setView(contentView).setPositiveButton(null, null);

			// Checked index if there is any
			if (selectedIndex >= 0) {
				// Marks the current value's cell as checked, which turns on its highlight through
				// the checked state set used in getView.
				gridView.setItemChecked(selectedIndex, true);
			}
		}
	}
}
