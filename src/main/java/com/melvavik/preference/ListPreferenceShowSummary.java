/*
 * A list preference whose summary shows the label of the selected entry, falling back to an empty
 * string when there is none. Each constructor ends in initDefaults, and setValue recomputes the
 * summary after storing the new value, so the shown text follows the value.
 */
package com.melvavik.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class ListPreferenceShowSummary extends ListPreference {

    private String defaultSummary;

    public ListPreferenceShowSummary(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDefaults();
    }

    public ListPreferenceShowSummary(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    public ListPreferenceShowSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public ListPreferenceShowSummary(Context context) {
        super(context);

        initDefaults();
    }

    private void initDefaults() {
        // Must be set before updateSummary runs, because computeSummary falls back to this field
        // and it is still null until assigned here.
        defaultSummary = "";

        // init summary
        updateSummary();
    }

    @Override
    public void setValue(String value) {
        // getEntry looks up the label for the stored value, so computeSummary must run after this
        // call. A value not among the entry values gives a null entry and hence the default
        // summary.
        super.setValue(value);

        // refresh the summary after the parent call
        String summary = computeSummary();

        setSummary(summary);
    }

    /**
     * default summary
     */
    protected String getDefaultSummary() {
        return defaultSummary;
    }

    /**
     * returns the current text, or the default summary if there is none
     */
    protected String computeSummary() {
        CharSequence text = getEntry();

        return (text != null ? text.toString() : getDefaultSummary());
    }

    /**
     * update summary
     */
    public void updateSummary() {
        String summary = computeSummary();

        setSummary(summary);
    }

}
