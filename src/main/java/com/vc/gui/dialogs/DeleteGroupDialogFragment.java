/*
 * Asks the user to confirm deletion of one contact group and, on confirmation, deletes it through
 * the engine's contacts manager. The factory stores the group id and name both in fields and in
 * the arguments bundle. onCreateDialog reads them back from the bundle, so a fragment recreated by
 * the framework, whose fields start empty, still shows the right name and deletes the right id.
 */
package com.vc.gui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prilavel.media.R;
import com.vc.listeners.LockDialogsHwButtonsListener;
import com.vc.model.VCEngine;

public class DeleteGroupDialogFragment extends DialogFragment {

    private int mGroupId;
    private String mGroupName;

    private static final String ARG_GROUP_ID = "groupId";
    private static final String ARG_GROUP_NAME = "groupName";

    /**
     * Create instances through this factory rather than the constructor, because only the bundle
     * survives recreation; the fields just act as defaults.
     */
    public static DeleteGroupDialogFragment getInstance(int groupId, String groupName) {
        DeleteGroupDialogFragment deleteGroupDialogFragment = new DeleteGroupDialogFragment();
        deleteGroupDialogFragment.mGroupName = groupName;
        deleteGroupDialogFragment.mGroupId = groupId;
        Bundle args = new Bundle();
        args.putInt(ARG_GROUP_ID, groupId);
        args.putString(ARG_GROUP_NAME, groupName);
        deleteGroupDialogFragment.setArguments(args);
        return deleteGroupDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A key missing from the bundle falls back to the current field value, so the dialog
            // still works when only the fields were set.
            mGroupId = args.getInt(ARG_GROUP_ID, mGroupId);
            mGroupName = args.getString(ARG_GROUP_NAME, mGroupName);
        }
        final String title = getString(R.string.delete_btn);
        // The group name is used only in this message; the delete call uses the id.
        final String text = getString(R.string.group_delete, mGroupName);
        final String positive = getString(R.string.delete_btn);
        final String negative = getString(R.string.cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(text);
        builder.setPositiveButton(positive, (dialogInterface, which) -> deleteGroup());
        builder.setNegativeButton(negative, (dialog1, which) -> closeDialog());

        dialog = builder.create();
        // The hardware-key listener and the disabled outside-touch cancel keep the dialog open
        // until one of its two buttons is pressed.
        dialog.setOnKeyListener(new LockDialogsHwButtonsListener());
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void deleteGroup() {
        // Deletes the group by its id, then closes the dialog whether or not anything else reacts
        // to the deletion.
        VCEngine.getManagers().getData().getContactsManager().DeleteGroup(mGroupId);
        dismiss();
    }

    public void closeDialog() {
        dismiss();
    }
}
