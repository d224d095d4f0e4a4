/*
 * Shows a confirmation dialog for ending a call, in one of three layouts chosen by a mode integer
 * kept in the fragment arguments. onCreateDialog reads the mode. initDialogView then inflates the
 * matching layout and wires its buttons, and the resulting view becomes the content of an
 * AlertDialog. The moderator layout holds two stages in one view: the first offers leaving or
 * moving on, and openModeratorPart2 swaps it for a second stage whose confirm button calls
 * hangupConference. The peer and P2P modes share one layout and differ only in title and button
 * text; their confirm button calls leaveConference.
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

public class HangupDialogFragment extends DialogFragment {
    public static final String HANGUP_DIALOG_TAG = "HANGUP_DIALOG_FRAGMENT";

    /**
     * Values matched by the switch in initDialogView; the constructor stores one of them in the
     * arguments under ARG_MODE.
     */
    public static final int MODE_MODERATOR = 0;
    public static final int MODE_PEER      = 1;
    public static final int MODE_P2P       = 2;
    private static final String ARG_MODE = "mode";
    /**
     * Overwritten from the arguments in onCreateDialog before initDialogView runs, so this initial
     * value is only seen before that call.
     */
    private int mode = MODE_MODERATOR;

    /**
     * Filled by initDialogView, and which ones are set depends on the mode: title and
     * positiveButtonText only in peer and P2P modes, and the two moderator layouts and the second
     * button pair only in MODE_MODERATOR.
     */
    private TextView   title;
    private TextView   positiveButtonText;
    private View       cancelButton;
    private View       positiveButton;
    private View       moderatorLayout1;
    private View       moderatorLayout2;
    private View       cancelButton2;
    private View       positiveButton2;

    /**
     * Public no-argument constructor used by the fragment framework on recreation; it sets no
     * arguments itself, and onCreateDialog requires arguments to be present.
     */
    public HangupDialogFragment() {
    }

    /**
     * The mode is kept in the arguments, so a fragment recreated by the system keeps it.
     * onCreateDialog reads it to choose the layout.
     */
    public HangupDialogFragment(int mode) {
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        setArguments(args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Read from the arguments rather than a constructor field, so a recreated fragment gets
        // the same mode; requireArguments throws if no arguments were set.
        mode = requireArguments().getInt(ARG_MODE);
        FragmentActivity activity = getActivity();
        View inflaterView = initDialogView(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(inflaterView);
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removes the fragment whenever its dialog closes, whether through a button or a cancel,
        // and allows state loss so the dismissal still goes through after the activity state has
        // been saved.
        dismissAllowingStateLoss();
    }

    private View initDialogView(Context context) {
        View dialogView = null;
        switch (mode) {
            case MODE_MODERATOR:
                // Null root: the view is not attached here but handed to
                // AlertDialog.Builder.setView in onCreateDialog.
                dialogView = LayoutInflater.from(context).inflate(R.layout.hangup_dialog_moderator_layout, null);

                moderatorLayout1 = dialogView.findViewById(R.id.moderator_layout);
                moderatorLayout2 = dialogView.findViewById(R.id.moderator_layout_part2);
                // This first-stage button ends the call for this user through leaveConference
                // before closing, not just the dialog.
                cancelButton = dialogView.findViewById(R.id.cancel_button_moderator1);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        leaveConference();
                        dismiss();
                    }
                });
                // Does not dismiss; it hides the first stage and shows the second within the same
                // dialog.
                positiveButton = dialogView.findViewById(R.id.positive_button_moderator1);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openModeratorPart2();
                    }
                });
                // Second-stage cancel closes the dialog without ending the call.
                cancelButton2 = dialogView.findViewById(R.id.cancel_button_moderator2);
                cancelButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                // Second-stage confirm is the only place in this class that calls
                // hangupConference.
                positiveButton2 = dialogView.findViewById(R.id.positive_button_moderator2);
                positiveButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hangupConference();
                        dismiss();
                    }
                });
                break;
            case MODE_PEER:
                dialogView = LayoutInflater.from(context).inflate(R.layout.hangup_dialog_peer_layout, null);

                // Peer mode: the shared peer layout with the hangup_conference_for_peer title and
                // hangup_dialog_negative as the confirm text.
                title = dialogView.findViewById(R.id.title);
                title.setText(R.string.hangup_conference_for_peer);
                cancelButton = dialogView.findViewById(R.id.cancel_button);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                positiveButtonText = dialogView.findViewById(R.id.positive_button_txt);
                positiveButtonText.setText(R.string.hangup_dialog_negative);
                positiveButton = dialogView.findViewById(R.id.positive_button);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        leaveConference();
                        dismiss();
                    }
                });
                break;
            case MODE_P2P:
                // Same layout, cancel and confirm actions as peer mode; only the title and the
                // confirm text differ.
                dialogView = LayoutInflater.from(context).inflate(R.layout.hangup_dialog_peer_layout, null);

                title = dialogView.findViewById(R.id.title);
                title.setText(R.string.end_p2p);
                cancelButton = dialogView.findViewById(R.id.cancel_button);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                positiveButtonText = dialogView.findViewById(R.id.positive_button_txt);
                positiveButtonText.setText(R.string.hangup);
                positiveButton = dialogView.findViewById(R.id.positive_button);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        leaveConference();
                        dismiss();
                    }
                });
                break;
        }

        return dialogView;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Passes true as the first finishCall argument, where leaveConference passes false; both then
     * switch the call audio mode off in preferences.
     */
    public void hangupConference() {
        VCEngine.getManagers().getAppLogic().getConferenceManager().finishCall(true, false);
        VCEngine.instance().obtainPreferencesManager().setCallAudioMode(false);
    }

    public void leaveConference() {
        VCEngine.getManagers().getAppLogic().getConferenceManager().finishCall(false, false);
        VCEngine.instance().obtainPreferencesManager().setCallAudioMode(false);
    }

    /**
     * Only valid in MODE_MODERATOR, since only that branch sets moderatorLayout1 and
     * moderatorLayout2. GONE also drops the first stage from layout, so the second stage takes its
     * space.
     */
    public void openModeratorPart2() {
        moderatorLayout1.setVisibility(View.GONE);
        moderatorLayout2.setVisibility(View.VISIBLE);
    }
}
