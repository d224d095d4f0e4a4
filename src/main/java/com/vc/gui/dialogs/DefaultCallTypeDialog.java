/*
 * Shows a themed choice between selecting the audio or video call type and asking each time.
 * alertDefaultCallType picks a dark or light dialog style from the saved theme, records isAudio,
 * inflates the layout, colours its views from the activity's theme attributes, and wires both
 * buttons to the caller's listener before showing the dialog. initUi must run after isAudio is
 * set, because it chooses the title from it. setTheme must follow initUi, which assigns the views
 * it colours.
 */
package com.vc.gui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.VCEngine;

public class DefaultCallTypeDialog {

    private AlertDialog alert;
    private TextView tvTitle;
    private TextView tvText;
    private TextView btnSelect;
    private TextView btnAskEachTime;

    private boolean isAudio;
    private View view;


    /**
     * The activity must implement ThemeChangeListener, because setTheme casts it. Each button runs
     * its callback first and then dismisses the dialog.
     */
    public void alertDefaultCallType(Activity activity, boolean isAudio, OnClickListener onClickListener) {
        AlertDialog.Builder builder = initAlertDialog(activity);
        this.isAudio = isAudio;
        initUi();
        setTheme(activity);
        btnSelect.setOnClickListener(view -> {
            onClickListener.onSelectClick();
            alert.dismiss();
        });
        btnAskEachTime.setOnClickListener(view -> {
            onClickListener.onAskEachTimeClick();
            alert.dismiss();
        });



        builder.setView(view);
        alert = builder.create();
        alert.show();
    }

    private void initUi() {
        // Inflated from the application context with no parent. Text colours are applied
        // afterwards in setTheme.
        LayoutInflater inflater = (LayoutInflater) VCEngine.appInfo().getAppCtx().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_default_call_type, null);
        tvTitle = view.findViewById(R.id.title);
        tvTitle.setText(isAudio ? VCEngine.appInfo().getAppCtx().getResources().getString(R.string.select_audio_call)
                : VCEngine.appInfo().getAppCtx().getResources().getString(R.string.select_video_call));
        tvText = view.findViewById(R.id.text);
        btnAskEachTime = view.findViewById(R.id.btnAskEachTime);
        btnSelect = view.findViewById(R.id.btnSelect);

    }

    private void setTheme(Activity activity){
        tvTitle.setTextColor(((ThemeChangeListener) activity).getColorAttr(R.attr.primaryText));
        tvText.setTextColor(((ThemeChangeListener) activity).getColorAttr(R.attr.primaryText));
        btnAskEachTime.setTextColor(((ThemeChangeListener) activity).getColorAttr(R.attr.primary_1));
        btnSelect.setTextColor(((ThemeChangeListener) activity).getColorAttr(R.attr.primary_1));
    }

    private AlertDialog.Builder initAlertDialog(Activity activity){
        PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        AlertDialog.Builder builder;
        // Only the exact saved value "THEME_DARK" selects the dark style; any other value gets the
        // light one.
        if (pm.getSavedTheme(true).equals("THEME_DARK")) {
            builder = new AlertDialog.Builder(activity, R.style.DialogRoundDark);
        } else {
            builder = new AlertDialog.Builder(activity, R.style.DialogRoundLight);
        }
        return builder;
    }
    public interface OnClickListener{
        void onSelectClick();
        void onAskEachTimeClick();
    }

}
