/*
 * Shows and hides one alert dialog fragment kept under a single tag, and reports which of its
 * buttons was pressed. showDialogFragment replaces any fragment already under that tag,
 * onCreateDialog builds the alert from the arguments bundle, and sendResult hands that same bundle
 * back with the pressed button. Because the bundle travels back unchanged, a receiver also gets
 * any extra keys the caller put in it. hideDialogFragment finds the fragment by the same tag
 * string.
 */
package com.vc.gui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.prilavel.media.R;
import com.vc.events.EventDialogButtonClick;
import com.vc.interfaces.observer.OnDialogFragmentListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Alert built from its arguments: "title", ARG_TEXT and the two button labels. A button missing
 * from the arguments is not shown. The result goes to the activity when it implements
 * OnDialogFragmentListener; otherwise it is posted on the EventBus.
 */
public class AlertDialogFragment extends DialogFragment {
    public static final String ARG_TEXT = "text";
    public static final String ARG_POSITIVE_OPTION = "positive_option";
    public static final String ARG_NEGATIVE_OPTION = "negative_option";

    /**
     * Returns null when the transaction fails with IllegalStateException.
     */
    public static DialogFragment showDialogFragment(FragmentActivity activity, Bundle args) {
        // Stays null when the tag lookup or the transaction setup throws IllegalStateException
        // before the fragment is created.
        DialogFragment df = null;
        try {
            String tag = activity.getString(R.string.tag_alert_dialog);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(tag);
            // The previous fragment is removed in the same transaction that shows the new one, so
            // a second call replaces the first alert instead of stacking another on top of it.
            if (prev != null)
                ft.remove(prev);
            df = new AlertDialogFragment();
            df.setArguments(args);
            df.show(ft, tag);
        } catch (IllegalStateException e) {
            //ignore
        }
        return df;
    }

    /**
     * A null activity is ignored.
     */
    public static void hideDialogFragment(FragmentActivity activity) {
        if (activity == null)
            return;
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.tag_alert_dialog));
        // dismissAllowingStateLoss lets this run even after the activity has saved its state,
        // where a plain dismiss would throw.
        if (prev instanceof DialogFragment)
            ((DialogFragment) prev).dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString(ARG_TEXT));
        // A button appears only when its label key holds a non-null string, so an alert whose
        // bundle has neither label gets no buttons at all.
        if (args.getString(ARG_POSITIVE_OPTION) != null)
            builder.setPositiveButton(args.getString(ARG_POSITIVE_OPTION), (dialog, which) -> sendResult(true));
        if (args.getString(ARG_NEGATIVE_OPTION) != null)
            builder.setNegativeButton(args.getString(ARG_NEGATIVE_OPTION), (dialog, which) -> sendResult(false));
        return builder.create();
    }

    private void sendResult(boolean positive) {
        FragmentActivity activity = getActivity();
        // The activity's listener takes precedence. The EventBus post is used only when the
        // activity does not implement OnDialogFragmentListener, and that includes a detached
        // fragment, where getActivity returns null.
        if (activity instanceof OnDialogFragmentListener) {
            if (positive)
                ((OnDialogFragmentListener) activity).onPositiveClick(getArguments());
            else
                ((OnDialogFragmentListener) activity).onNegativeClick(getArguments());
        } else {
            // The event carries the original arguments and the pressed side, so subscribers
            // receive whatever keys the caller put in the bundle.
            EventBus.getDefault().post(new EventDialogButtonClick(getArguments(), positive
                    ? EventDialogButtonClick.DialogClickAction.POSITIVE : EventDialogButtonClick.DialogClickAction.NEGATIVE));
        }
    }
}
