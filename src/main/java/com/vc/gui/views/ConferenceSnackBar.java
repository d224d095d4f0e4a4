/*
 * Snack bar with a status text, an optional icon and a text button; init inflates the layout and
 * keeps the three views, and callers fill them with the two setters and attach a handler with
 * setOnClick.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;

public class ConferenceSnackBar extends FrameLayout {

    TextView txtButton;
    ImageView icon;
    TextView status;

    public ConferenceSnackBar(@NonNull Context context) {
        super(context);
        init();
    }

    public ConferenceSnackBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.conference_snack_bar, this);
        status = root.findViewById(R.id.status_text);
        txtButton = root.findViewById(R.id.txt_button);
        icon = root.findViewById(R.id.snackbar_image);
    }

    /**
     * Returns the engine's JNI manager, looked up on each call.
     */
    protected JniMethodConvention getJniManager() {
        return VCEngine.getManagers().getAppLogic().getJniManager();
    }

    /**
     * Only the text button reacts; a new listener replaces any earlier one.
     */
    public void setOnClick(OnClickListener onClick) {
        txtButton.setOnClickListener(onClick);
    }

    /**
     * The icon is hidden with GONE so it takes no space, and its last image stays set.
     */
    public void setTextWithoutIcon(String statusTxt, String txtButtonTxt){
        icon.setVisibility(View.GONE);
        status.setText(statusTxt);
        txtButton.setText(txtButtonTxt);
    }

    /**
     * res is a drawable resource id; the icon is made visible again, which undoes
     * setTextWithoutIcon.
     */
    public void setTextAndIcon(String statusTxt, String txtButtonTxt, int res) {
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(res);
        status.setText(statusTxt);
        txtButton.setText(txtButtonTxt);
    }
}
