/*
 * Shows a dialer keypad during a call with one peer and sends each pressed key to that peer as a
 * text command. The peer id arrives through the arguments. It fills the hint with the peer's
 * display name and is the target of every command. Pressed keys also build up in a text view, so
 * the user sees the sequence typed so far.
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
import com.vc.gui.views.dialer.DialerKeyboard;
import com.vc.jnilib.command.JniCommandManager;
import com.vc.utils.LibUtils;

public class ToneDialingDialogFragment extends DialogFragment {
    public static final String TONE_DIALOG_TAG = "TONE_DIALOG_FRAGMENT";
    /**
     * Prefix of every command, so pressing 5 sends the string #dtmf:5 to the peer.
     */
    public static final String DTMF = "#dtmf:";
    private TextView textViewDigits;
    private TextView textViewHint;
    private DialerKeyboard keyboard;
    private static final String ARG_PEER_ID = "peerId";
    private String peerId = "";

    public ToneDialingDialogFragment() {
        super();
    }

    /**
     * The peer id goes into the arguments bundle so a recreated fragment keeps it.
     */
    public ToneDialingDialogFragment(String peerId) {
        super();
        Bundle args = new Bundle();
        args.putString(ARG_PEER_ID, peerId);
        setArguments(args);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read here rather than in the constructor, so the value also comes back after the
        // fragment is recreated.
        peerId = requireArguments().getString(ARG_PEER_ID);
        FragmentActivity activity = getActivity();
        View dialogView = initDialogView(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        return builder.create();
    }

    /**
     * Replaces the default dismiss handling with dismissAllowingStateLoss, which does not throw if
     * the host's state has already been saved.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.dismissAllowingStateLoss();
    }

    private View initDialogView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.tone_dialing_dialog_layout, null);
        textViewHint = (TextView) view.findViewById(R.id.tone_hint);
        textViewHint.setText(String.format(getContext().getString(R.string.tone_dialing_hint), LibUtils.getInstance().getDisplayName(peerId)));
        textViewDigits = (TextView) view.findViewById(R.id.tone_digits);
        keyboard = (DialerKeyboard) view.findViewById(R.id.dialerKeyBoard);
        // Short and long presses are handled the same way: the key is appended to the shown digits
        // and exactly one command is sent.
        keyboard.setKeyboardListener(new DialerKeyboard.KeyboardListener() {
            @Override
            public void onDialerButtonClick(String buttonString) {
                textViewDigits.setText(textViewDigits.getText().toString() + buttonString);
                JniCommandManager.GetInstance().SendCommand(peerId, DTMF + buttonString);
            }

            @Override
            public void onDialerButtonLongClick(String buttonStr) {
                textViewDigits.setText(textViewDigits.getText().toString() + buttonStr);
                JniCommandManager.GetInstance().SendCommand(peerId, DTMF + buttonStr);
            }
        });

        return view;

    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
