/*
 * Shows a two-button message dialog whose title, text and button labels come from its argument
 * bundle. The static show helper removes any dialog already under the alert tag and adds the new
 * one on the back stack, so a button press closes it by popping that stack. A press goes to the
 * host activity when it implements the dialog listener; otherwise it is posted as an event on the
 * default EventBus. A press also sets a flag that stops the cancel handler from reporting the same
 * dialog again as negative.
 */
package com.vc.gui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.prilavel.media.R;
import com.vc.events.EventDialogButtonClick;
import com.vc.gui.dialogs.AlertDialogFragment;
import com.vc.interfaces.observer.OnDialogFragmentListener;

import org.greenrobot.eventbus.EventBus;

public class TCDialogFragment extends DialogFragment {

    private TextView negativeBtn;
    private TextView positiveBtn;
    private TextView text;
    private TextView title;

    /**
     * The bundle becomes the arguments. onViewCreated reads them without a null check, so a bundle
     * must be given.
     */
    public static TCDialogFragment getInstance(Bundle bundle) {
        TCDialogFragment fragmentDialog = new TCDialogFragment();
        fragmentDialog.setArguments(bundle);
        return fragmentDialog;
    }

    /**
     * Returns null when the transaction fails before the dialog is created. If showing itself
     * throws, the created but unshown dialog is still returned.
     */
    public static DialogFragment showDialogFragment(FragmentActivity activity, Bundle bundle) {
        DialogFragment df = null;
        try {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

            //remove previous fragments if a new one must be visible
            final Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.tag_alert_dialog));
            if (prev != null)
                ft.remove(prev);

            // Putting the transaction on the back stack is what lets the buttons close the dialog
            // with popBackStack.
            ft.addToBackStack(null);
            // Create and show the dialog.
            df = getInstance(bundle);
            df.show(ft, activity.getString(R.string.tag_alert_dialog));
        } catch (IllegalStateException e) {
            //ignore
        }
        return df;
    }

    /**
     * Set by either button so onCancel does not report a second, negative, result.
     */
    private boolean btnWasPressed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title style is used because the layout has its own title view.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.google.android.material.R.style.Theme_MaterialComponents_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tc_dialog_fragment, container, false);
        negativeBtn = v.findViewById(R.id.negativeButton);
        positiveBtn = v.findViewById(R.id.positiveButton);
        text = v.findViewById(R.id.text);
        title = v.findViewById(R.id.title);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        negativeBtn.setText(getArguments().getString(AlertDialogFragment.ARG_NEGATIVE_OPTION));
        negativeBtn.setOnClickListener(v -> {
            // The flag is set before the activity check, so a press with no activity still stops
            // onCancel from sending a negative report.
            btnWasPressed = true;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (activity instanceof OnDialogFragmentListener)
                    ((OnDialogFragmentListener) activity).onNegativeClick(getArguments());
                else
                    EventBus.getDefault().post(new EventDialogButtonClick(getArguments(), EventDialogButtonClick.DialogClickAction.NEGATIVE));
                // Popping the back stack reverses the transaction added in showDialogFragment,
                // which removes this dialog.
                activity.getSupportFragmentManager().popBackStack();
            }
        });

        positiveBtn.setText(getArguments().getString(AlertDialogFragment.ARG_POSITIVE_OPTION));
        positiveBtn.setOnClickListener(v -> {
            btnWasPressed = true;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (activity instanceof OnDialogFragmentListener)
                    ((OnDialogFragmentListener) activity).onPositiveClick(getArguments());
                else
                    EventBus.getDefault().post(new EventDialogButtonClick(getArguments(), EventDialogButtonClick.DialogClickAction.POSITIVE));
                activity.getSupportFragmentManager().popBackStack();
            }
        });

        text.setText(getArguments().getString(AlertDialogFragment.ARG_TEXT));
        // The title is read under the plain "title" key, not an AlertDialogFragment constant, so
        // callers must put it under that key.
        title.setText(getArguments().getString("title"));
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Cancelling (back or a touch outside) counts as negative, but only for a listener
        // activity; EventBus receivers get nothing. Going to the background leaves the dialog open
        // and reports nothing.
        if (!btnWasPressed && getActivity() != null && getActivity() instanceof OnDialogFragmentListener)
            ((OnDialogFragmentListener) getActivity()).onNegativeClick(getArguments());
        super.onCancel(dialog);
    }
}
