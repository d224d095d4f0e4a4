package com.vc.gui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Shows a prepared AlertDialog builder; the dialog is dismissed when the activity is recreated.
 */
public class RetainedStateDialog extends DialogFragment {
    private AlertDialog.Builder mBuilder;

    public static RetainedStateDialog newInstance(AlertDialog.Builder builder) {
        RetainedStateDialog dialog = new RetainedStateDialog();
        dialog.mBuilder = builder;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The builder holds the creating activity's context, so the instance must not outlive that activity.
        setRetainInstance(false);
        if (mBuilder == null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return mBuilder != null ? mBuilder.create() : super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // A retained dialog would otherwise be dismissed by its own dismiss message on rotation.
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
