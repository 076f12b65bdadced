/*
 * Wraps an AlertDialog in a DialogFragment whose icon, title, message, button labels and
 * outside-touch setting travel in the fragment arguments, while the four listeners live in plain
 * fields set by newInstance. onCreateDialog rebuilds the dialog from those arguments each time it
 * is called, every button goes through onButton to pick its listener, and the cancel path reports
 * to onCancel with which set to 0. The convenience factories all delegate to newInstance with no
 * icon and a cancelable dialog.
 */
package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A message with up to three buttons. The texts are kept in the arguments; the listeners are
 * not, so a dialog that the system re-creates just closes on its buttons unless its caller shows
 * it anew, as GameFragment does with its result dialog.
 */
public class ConfirmDialog extends DialogFragment {
    /**
     * which is the button, a DialogInterface.BUTTON_* value, or 0 when the dialog was cancelled.
     */
    public interface OnClickListener {
        void onClick(DialogFragment dialog, long which);
    }

    private OnClickListener onPositive;
    private OnClickListener onNegative;
    private OnClickListener onNeutral;
    private OnClickListener onCancel;

    /**
     * The message with an OK button.
     */
    public static ConfirmDialog forMessage(int message) {
        // Only a positive label is set and no listener, so the dialog has one button and pressing
        // it just closes the dialog.
        return newInstance(-1, null, message, android.R.string.ok, null, null, true, true,
                null, null, null, null);
    }

    public static ConfirmDialog forTitleAndMessage(int title, int message) {
        return newInstance(-1, title, message, android.R.string.ok, null, null, true, true,
                null, null, null, null);
    }

    /**
     * The message with OK, which calls onOk, and Cancel.
     */
    public static ConfirmDialog newConfirmInstance(int message, OnClickListener onOk) {
        return newInstance(-1, null, message, android.R.string.ok, android.R.string.cancel, null,
                true, true, onOk, null, null, null);
    }

    /**
     * @param iconId a drawable id, or -1 for no icon
     * @param title a string id, or null for no title
     * @param message a string id (Integer) or the text itself
     * @param positive the button labels as string ids; a null label leaves that button out
     * @param onCancel called when the dialog is cancelled with back or a touch outside
     */
    public static ConfirmDialog newInstance(long iconId, Integer title, Object message,
            Integer positive, Integer negative, Integer neutral,
            boolean cancelable, boolean canceledOnTouchOutside,
            OnClickListener onPositive, OnClickListener onNegative, OnClickListener onNeutral,
            OnClickListener onCancel) {
        Bundle args = new Bundle();
        // Stored narrowed to int; onCreateDialog shows an icon only when the value is above 0, so
        // -1 and 0 both mean no icon.
        args.putInt("icon", (int) iconId);
        if (title != null) {
            args.putInt("title", title);
        }
        // A string id and a literal text use separate keys so onCreateDialog can tell them apart;
        // a message that is neither an Integer nor null must be a CharSequence or the cast throws
        // ClassCastException.
        if (message instanceof Integer) {
            args.putInt("message_id", (Integer) message);
        } else if (message != null) {
            args.putCharSequence("message", (CharSequence) message);
        }
        if (positive != null) {
            args.putInt("positive", positive);
        }
        if (negative != null) {
            args.putInt("negative", negative);
        }
        if (neutral != null) {
            args.putInt("neutral", neutral);
        }
        args.putBoolean("canceled_on_touch_outside", canceledOnTouchOutside);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        // Cancelable is kept by the DialogFragment itself rather than in the arguments.
        dialog.setCancelable(cancelable);
        dialog.onPositive = onPositive;
        dialog.onNegative = onNegative;
        dialog.onNeutral = onNeutral;
        dialog.onCancel = onCancel;
        return dialog;
    }

    /**
     * Maps the pressed button to its listener: any which other than positive or negative goes to
     * onNeutral, and a button without a listener only dismisses the dialog.
     */
    private void onButton(DialogInterface dialog, int which) {
        OnClickListener listener = which == DialogInterface.BUTTON_POSITIVE ? onPositive
                : which == DialogInterface.BUTTON_NEGATIVE ? onNegative : onNeutral;
        if (listener != null) {
            listener.onClick(this, which);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (args.getInt("icon") > 0) {
            builder.setIcon(args.getInt("icon"));
        }
        if (args.containsKey("title")) {
            builder.setTitle(args.getInt("title"));
        }
        // With neither message key present, getCharSequence returns null and the dialog has no
        // message.
        if (args.containsKey("message_id")) {
            builder.setMessage(args.getInt("message_id"));
        } else {
            builder.setMessage(args.getCharSequence("message"));
        }
        if (args.containsKey("positive")) {
            // All buttons share onButton, which receives the DialogInterface.BUTTON_* constant and
            // passes it on as which.
            builder.setPositiveButton(args.getInt("positive"), this::onButton);
        }
        if (args.containsKey("negative")) {
            builder.setNegativeButton(args.getInt("negative"), this::onButton);
        }
        if (args.containsKey("neutral")) {
            builder.setNeutralButton(args.getInt("neutral"), this::onButton);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(args.getBoolean("canceled_on_touch_outside"));
        return dialog;
    }

    /**
     * Runs for back or an outside touch, not for button presses; super comes first so the
     * fragment's own cancel handling is done before the listener sees 0.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCancel != null) {
            onCancel.onClick(this, 0);
        }
    }
}
