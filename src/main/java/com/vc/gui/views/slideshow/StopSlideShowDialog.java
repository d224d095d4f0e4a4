/*
 * Asks the user to confirm stopping the presentation and passes the "stop" and "cancel" buttons on
 * to the hosting context through StopSlideShowListener. onAttach stores the listener before
 * onCreateDialog builds the dialog, and the dialog style follows the saved theme.
 */
package com.vc.gui.views.slideshow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;

public class StopSlideShowDialog extends DialogFragment {

    public interface StopSlideShowListener {
        void onDialogPositiveClick(DialogFragment dialog);

        void onDialogNegativeClick(DialogFragment dialog);
    }

    StopSlideShowListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = initAlertDialog(getActivity());
        builder.setMessage(getString(R.string.stop_presentation));
        // setMessage replaces the message set just above, so the dialog shows stop_presentation
        // once.
        builder.setMessage(R.string.stop_presentation)
                .setPositiveButton(R.string.stop_slide_show, (dialog, id) -> {
                    listener.onDialogPositiveClick(StopSlideShowDialog.this);
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> {
                    listener.onDialogNegativeClick(StopSlideShowDialog.this);
                });

        return builder.create();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails here; the exception is rethrown
            // with the host's name in its message.
            listener = (StopSlideShowListener) context;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(getActivity().toString()
                    + " must implement NoticeDialogListener");
        }
    }

    private AlertDialog.Builder initAlertDialog(Context context) {

        final AlertDialog.Builder builder;
        PreferencesManager pm = new PreferencesManager(context);

        // Only a saved theme equal to exactly "THEME_DARK" selects the dark style; any other value
        // gets the light one.
        if ((pm.getSavedTheme(true)).equals("THEME_DARK")) {
            builder = new AlertDialog.Builder(context, R.style.DialogRoundDark);
        } else {
            builder = new AlertDialog.Builder(context, R.style.DialogRoundLight);
        }

        return builder;
    }

}
