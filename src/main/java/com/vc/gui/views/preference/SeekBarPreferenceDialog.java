/*
 * Maps the signed offset onto a SeekBar that runs from 0 upward by shifting it by mMinValue:
 * progress = value - mMinValue, and value = mMinValue + progress. The stored echo tune is read and
 * clamped into range when the dialog view is built, tracked in mCurrentValue as the thumb moves,
 * and written back by save(), which also updates the summary. save() runs from the confirm text
 * view and on a positive dialog close. allowNegative is also kept in the arguments so onCreate can
 * read it from there.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.ThemeChangeListener;

/**
 * Slider dialog for the echo canceller offset in ms, saved through PreferencesManager when the
 * dialog is confirmed. With allowNegative the range is -MAX_VALUE..MAX_VALUE, otherwise 0..MAX_VALUE.
 */
public final class SeekBarPreferenceDialog extends PreferenceDialogFragmentCompat implements SeekBar.OnSeekBarChangeListener, ThemeChangeListener {
    private static final int MAX_VALUE = 1500;

    /**
     * -MAX_VALUE when negatives are allowed, otherwise 0; assigned in onCreateDialogView.
     */
    private int mMinValue;
    private int mCurrentValue;
    private boolean allowNegative;
    /**
     * Set directly by getInstance; when it is null, onCreate looks it up by the key argument.
     */
    private Preference preference;
    private PreferencesManager pm;
    private SeekBar mSeekBar;
    private TextView mValueText;
    private TextView confirm;

    public static SeekBarPreferenceDialog getInstance(String key, boolean allowNegative, Preference preference) {
        SeekBarPreferenceDialog fragment = new SeekBarPreferenceDialog();
        fragment.allowNegative = allowNegative;
        final Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        b.putBoolean("allowNegative", allowNegative);
        fragment.setArguments(b);
        fragment.preference = preference;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments rather than trusting the field set by getInstance, which a
        // fragment created another way would not have.
        allowNegative = getArguments().getBoolean("allowNegative");
        if (preference == null) preference = getPreference();
    }

    @Override
    protected View onCreateDialogView(Context context) {
        pm = new PreferencesManager(requireContext());
        mMinValue = allowNegative ? -MAX_VALUE : 0;
        // Clamps the stored value; for example, 2000 becomes 1500, and -200 becomes 0 when
        // negatives are not allowed.
        mCurrentValue = Math.max(mMinValue, Math.min(MAX_VALUE, pm.getEchoTune()));

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_slider, null);
        ((TextView) view.findViewById(R.id.min_value)).setText(String.valueOf(mMinValue));
        ((TextView) view.findViewById(R.id.max_value)).setText(String.valueOf(MAX_VALUE));
        mValueText = view.findViewById(R.id.current_value);
        mValueText.setText(String.valueOf(mCurrentValue));
        mSeekBar = view.findViewById(R.id.seek_bar);
        // With negatives allowed the bar runs from 0 to 3000, so a value of -300 sits at progress
        // 1200.
        mSeekBar.setMax(MAX_VALUE - mMinValue);
        mSeekBar.setProgress(mCurrentValue - mMinValue);
        mSeekBar.setOnSeekBarChangeListener(this);
        confirm = view.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(v -> {
            save();
            dismiss();
        });
        // Must run after confirm and mSeekBar are assigned, because setTheme uses both.
        setTheme();
        return view;
    }

    private void save() {
        pm.setEchoTune(mCurrentValue);
        preference.setSummary(String.valueOf(mCurrentValue));
    }

    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();
        confirm.setTextColor(getPrimaryColor());
        mSeekBar.getProgressDrawable().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);
        mSeekBar.getThumb().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            save();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Inverse of the shift used to set the progress: progress 1200 with mMinValue -1500 gives
        // -300.
        mCurrentValue = mMinValue + progress;
        mValueText.setText(String.valueOf(mCurrentValue));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
