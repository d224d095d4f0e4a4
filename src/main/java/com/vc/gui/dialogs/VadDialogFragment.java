/*
 * Confirms switching voice activity detection on or off, depending on its current state. The
 * current state comes in through the arguments and selects the title. Confirming tells the engine
 * to flip the state, and either button closes the dialog.
 */
package com.vc.gui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.prilavel.media.R;
import com.vc.model.VCEngine;

public class VadDialogFragment extends DialogFragment {

    public static final String VAD_DIALOG_TAG = "VAD_DIALOG_TAG";
    private View cancelButton;
    private View positiveButton;
    private static final String ARG_VAD_SELECTED = "isVadSelected";
    private boolean isVadSelected = false;
    private TextView title;

    public VadDialogFragment() {
        super();
    }

    /**
     * Stores the current state in the arguments bundle so it survives recreation through the
     * no-argument constructor.
     */
    public VadDialogFragment(boolean isVadSelected) {
        super();
        Bundle args = new Bundle();
        args.putBoolean(ARG_VAD_SELECTED, isVadSelected);
        setArguments(args);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restored from the arguments before initDialogView runs, because the title choice depends
        // on it.
        isVadSelected = requireArguments().getBoolean(ARG_VAD_SELECTED);
        FragmentActivity activity = getActivity();
        View dialogView = initDialogView(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        Dialog dialog = builder.create();

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private View initDialogView(Context context) {
        View view = null;
        view = LayoutInflater.from(context).inflate(R.layout.change_vad_dialog, null);
        title = (TextView) view.findViewById(R.id.title);
        // The title resource depends on the current state: one text for turning the feature off
        // and another for turning it on.
        if(isVadSelected){
            title.setText(R.string.vad_to_role_dialog_title);
        } else {
            title.setText(R.string.role_to_vad_dialog_title);
        }
        cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        positiveButton = view.findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The engine is told about the switch first, and only then does the dialog close.
                changeVad();
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Passes the opposite of the state the dialog was opened with, so opened with true it sends
     * false, and opened with false it sends true; being public, it can be called without the
     * button.
     */
    public void changeVad(){
        VCEngine.getManagers().getAppLogic().getJniManager().VadSelectorEnable(!isVadSelected);
    }
}
