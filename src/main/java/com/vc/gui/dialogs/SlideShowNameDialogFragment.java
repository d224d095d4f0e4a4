/*
 * Asks for a name before a slideshow starts, shows the number of selected slides in the title, and
 * reports the user's choice over the default EventBus. Cancel posts an event that returns to slide
 * selection, and start posts an event carrying the entered name. Both buttons hide the soft
 * keyboard and dismiss the dialog before posting.
 */
package com.vc.gui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.prilavel.media.R;
import com.vc.events.EventGoToSelectSlides;
import com.vc.events.EventStartSlideshow;
import com.vc.gui.logic.ThemeChangeListener;

import org.greenrobot.eventbus.EventBus;

public class SlideShowNameDialogFragment extends DialogFragment implements ThemeChangeListener {
    private View startButton;
    private View cancelButton;
    private EditText slideshowNameEdt;
    private TextView title;
    /**
     * Key for the slide count in the fragment arguments, so the count survives when the framework
     * recreates the fragment through the no-argument constructor.
     */
    private static final String ARG_SLIDE_COUNT = "slideCount";
    private int slideCount = 0;
    public static SlideShowNameDialogFragment newInstance(int slideCount) {
        return new SlideShowNameDialogFragment(slideCount);
    }

    public SlideShowNameDialogFragment() {
        super();
    }

    /**
     * Stores the count in the arguments bundle rather than in a field; onCreateDialog reads it
     * back from there.
     */
    public SlideShowNameDialogFragment(int slideCount) {
        super();
        Bundle args = new Bundle();
        args.putInt(ARG_SLIDE_COUNT, slideCount);
        setArguments(args);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the fragment was built without arguments, as happens with the
        // bare constructor.
        slideCount = requireArguments().getInt(ARG_SLIDE_COUNT);

        FragmentActivity activity = getActivity();
        View dialogView = initDialogView(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private View initDialogView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.slideshow_name_dialog, null);
        slideshowNameEdt = (EditText) view.findViewById(R.id.slideshow_name_edt);
        title = (TextView) view.findViewById(R.id.title);
        // The plurals resource receives the count twice: once to choose the plural form and once
        // to fill its placeholder.
        title.setText(getString(R.string.start_slideshow) + " (" + getResources().getQuantityString(R.plurals.slides, slideCount, slideCount) + ")");
        cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v, v.getContext());
                dismiss();
                EventBus.getDefault().post(new EventGoToSelectSlides());
            }
        });
        startButton = view.findViewById(R.id.start_button);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v, v.getContext());
                dismiss();
                // The name is passed exactly as typed and may be an empty string; nothing here
                // checks it.
                EventBus.getDefault().post(new EventStartSlideshow(slideshowNameEdt.getText().toString()));
            }
        });
        return view;

    }

    /**
     * Closes the keyboard using the clicked view's window token, and does nothing for a null view.
     */
    private void hideKeyboard(View v, Context context) {
        if(v!=null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
