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
 * BackgroundThemeListPreference allows you to select a background theme.
 */
public class BackgroundThemeListPreference extends ListPreference {
	/**
	 * All four constructors run initPreference after super, so every way of creating this
	 * preference sets the same layout and fragment name.
	 */
	public BackgroundThemeListPreference(Context context) {
		super(context);
		initPreference();
	}

	private void initPreference() {
		setLayoutResource(LayoutIds.preference_background_theme);
		setFragment("com.melvavik.bubbleshooter.preference.BackgroundThemeListPreference.PreferenceDialogFragment");
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);

		// A missing or non-numeric stored value makes Integer.valueOf throw, and the fallback 0
		// then shows the first background.
		int value = 0;
		try {
			value = Integer.valueOf(this.getValue());
		} catch(RuntimeException e) {
			// ignore invalid value
		}

		((AppCompatImageView) holder.findViewById(MenuItemIds.textViewPreference_backgroundTheme_icon)).setImageResource(getThemeIcon(value));
	}

	/**
	 * Resolve icon for theme
	 * @param theme Theme selection
	 * @return Resource identifier
	 */
	protected int resolveThemeIcon(int theme) {
		// Theme 1 maps to the second background. Every other value, including 0, negatives and
		// unknown numbers, maps to the first.
		final int resId;
		switch(theme) {
			case 1: {
				resId = DrawableRes.background_alternate;
				break;
			}
			default: {
				resId = DrawableRes.background_default;
				break;
			}
		}

		return resId;
	}

	/**
	 * Only the preference row goes through this method. The dialog grid calls resolveThemeIcon
	 * directly, so overriding this changes the row but not the grid.
	 */
	protected int getThemeIcon(int theme) {
		return resolveThemeIcon(theme);
	}

	public BackgroundThemeListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPreference();
	}

	public BackgroundThemeListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPreference();
	}

	public BackgroundThemeListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initPreference();
	}



	/**
	 * Background Theme Preference Fragment.
	 */
	public static class BackgroundThemeDialogFragment extends PreferenceDialogFragmentCompat {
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
		 * The dismiss is posted to the grid's queue so it runs after this item-click callback has
		 * returned, not inside it.
		 */
		private void onGridItemClick(final GridView gridView, AdapterView<?> parent, View view, int position, long id) {
			// Set selected
			selectedIndex = position;
			onClick(requireDialog(), DialogInterface.BUTTON_POSITIVE);
			gridView.post(() -> {
				dismissDialog();
			});
		}

		/**
		 * Creates a new dialog fragment for the given preference
		 * @param preference Preference to edit
		 * @return Built fragment
		 */
		public static BackgroundThemeDialogFragment newInstance(Preference preference) {
			BackgroundThemeDialogFragment f = new BackgroundThemeDialogFragment();

			// Pass the preference key to the new dialog fragment
			Bundle b = new Bundle(1);

			// The bundle holds exactly one entry: the preference key under "key".
			b.putString("key", preference.getKey());
			f.setArguments(b);
			return f;
		}

		/**
		 * Gets current preference
		 * @return Current background preference
		 */
		public BackgroundThemeListPreference getPreference() {
			return (BackgroundThemeListPreference) super.getPreference();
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
			final BackgroundThemeListPreference preference = getPreference();

			// A negative selectedIndex saves nothing. There is no upper bound check because grid
			// positions stay below entryCount, the array length read when the dialog was built.
			if (positiveResult && selectedIndex >= 0 && preference.getEntryValues() != null) {
				String value = preference.getEntryValues()[selectedIndex].toString();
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
			// Both arrays must be present before the dialog is built. Otherwise it fails with
			// IllegalStateException instead of showing an empty grid.
			if (preference.getEntries() == null || preference.getEntryValues() == null) {
				throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
			}

			selectedIndex = preference.findIndexOfValue(preference.getValue());
			// The grid size is fixed here, and a later change in the array length is not seen by
			// getCount.
			entryCount = preference.getEntryValues().length;

			// Create new adapter
			BaseAdapter adapter = new BaseAdapter() {
				@Override
				public int getCount() {
					return entryCount;
				}

				@Override
				public Object getItem(int position) {
					return null;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = convertView;
					// Recycled views are reused as they are, but the background and icon are set
					// again below so no earlier theme stays visible.
					if (view == null) {
						view = getLayoutInflater().inflate(LayoutIds.preference_background_theme_griditem, parent, false);
					}

					// Set selector
					StateListDrawable fileImageBg = new StateListDrawable();
					fileImageBg.addState(CHECKED_STATE_SET, ContextCompat.getDrawable(getContext(), DrawableRes.gridItem_selected));
					ViewCompat.setBackground(view, fileImageBg);

					// This is the same fallback as the row: an entry value that does not parse
					// shows the theme 0 icon.
					int value = 0;
					try {
						value = Integer.valueOf(getPreference().getEntryValues()[position].toString());
					} catch(RuntimeException e) {
						// ignore invalid value
					}

					// Set icon
					((AppCompatImageView) view.findViewById(MenuItemIds.textViewPreference_backgroundTheme_icon)).setImageResource(getPreference().resolveThemeIcon(value));

					return view;
				}

			};

			// Inflate GridView
			LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = inflater.inflate(LayoutIds.preference_grid, null, false);
			final GridView gridView = contentView.findViewById(MenuItemIds.grid);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener((parent, view, position, id) -> {
				onGridItemClick(gridView, parent, view, position, id);
			});

			// Use the grid as the dialog content; a click on an item confirms the choice
			builder.setView(contentView).setPositiveButton(null, null);

			// Checked index if there is any
			if (selectedIndex >= 0) {
				// A negative index leaves every item unchecked.
				gridView.setItemChecked(selectedIndex, true);
			}
		}
	}
}
