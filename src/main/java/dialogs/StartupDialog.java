/*
 * Shows, in one AlertDialog, every startup entry from the stored startup state to the end of the
 * title array. create returns null when nothing is left, so a caller shows a dialog only when it
 * gets one; pressing OK writes the title count to LevelProgress, which makes the next create
 * return null until the array grows. For example, with five titles and state 3, entries 3 and 4
 * are shown and OK stores 5.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import core.LevelProgress;

/**
 * Lists the startup messages the player has not seen yet. The two arrays are parallel: a title
 * in the first and its text in the second, one entry each. The startup state is the number of
 * entries already seen.
 */
public class StartupDialog extends DialogFragment {

    /**
     * @return null when no entry from index state on is left to show
     */
    public static StartupDialog create(Context context, int primaryArray, int secondaryArray,
            int state) {
        // A negative state is treated as 0, so every entry is shown.
        int from = Math.max(state, 0);
        if (from >= context.getResources().getStringArray(primaryArray).length) {
            return null;
        }
        Bundle args = new Bundle();
        args.putInt("primary", primaryArray);
        args.putInt("secondary", secondaryArray);
        args.putInt("state", from);
        StartupDialog dialog = new StartupDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Each new entry shows its title in bold over its text. OK marks all entries as seen.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String[] titles = getResources().getStringArray(args.getInt("primary"));
        String[] texts = getResources().getStringArray(args.getInt("secondary"));
        SpannableStringBuilder message = new SpannableStringBuilder();
        for (int i = args.getInt("state"); i < titles.length; i++) {
            if (message.length() > 0) {
                message.append("\n\n");
            }
            int start = message.length();
            message.append(titles[i]);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold on the title alone: the newline and text
            // appended right after it stay plain.
            message.setSpan(new StyleSpan(Typeface.BOLD), start, message.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A title with no matching text in the second array is shown alone.
            if (i < texts.length) {
                message.append('\n').append(texts[i]);
            }
        }
        Context context = requireContext();
        // Only the OK button records progress; closing the dialog with back leaves the state as it
        // was, so the same entries come up again next time.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        new LevelProgress(context).setStartupState(titles.length))
                .create();
    }
}
