/*
 * Confirmation dialog for clearing all reactions; confirming calls ClearAllLStatuses on the JNI
 * manager. The dialog ignores touches outside it and carries the LockDialogsHwButtonsListener key
 * listener.
 */
package com.vc.gui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prilavel.media.R;
import com.vc.listeners.LockDialogsHwButtonsListener;
import com.vc.model.VCEngine;

public class ClearReactionsDialogFragment extends DialogFragment {
	public static final String HANGUP_DIALOG_TAG = "HANGUP_DIALOG_FRAGMENT";
	
	@Override
	public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		// The default dialog from super is replaced below by the AlertDialog built here.
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		String text = this.getString(R.string.clear_reactions_dialog);

		String positive = this.getString(R.string.clear);
		String negative = this.getString(R.string.cancel);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(text);

		// There is no explicit dismiss here, because an AlertDialog button closes the dialog after
		// its click handler runs.
		builder.setPositiveButton(positive, (dialogInterface, i) -> {
			VCEngine.getManagers().getAppLogic().getJniManager().ClearAllLStatuses();
		});

		builder.setNegativeButton(negative, ((dialog1, which) -> {
			dismiss();
		}));

		dialog = builder.create();
		dialog.setOnKeyListener(new LockDialogsHwButtonsListener());
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	@Override
	public void onCancel(@NonNull DialogInterface dialog) {
		super.onCancel(dialog);
	}

	/**
	 * Differs from leaveConference only in the first argument passed to finishCall.
	 */
	public void hangupConference() {
		VCEngine.getManagers().getAppLogic().getConferenceManager().finishCall(true, false);
	}

	public void leaveConference() {
		VCEngine.getManagers().getAppLogic().getConferenceManager().finishCall(false, false);
	}
}
