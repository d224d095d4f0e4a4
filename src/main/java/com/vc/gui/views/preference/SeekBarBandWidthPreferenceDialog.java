/*
 * Dialog fragment for a preference that picks an input or output bandwidth between 32 and 10240.
 * onCreateDialogView loads the saved value from PreferencesManager and sets up the seek bar in one
 * of two ways. In Android TV mode the progress equals the value and D-pad left or right steps it;
 * otherwise the progress is offset by the minimum and snapped to steps of 32. The value becomes
 * the summary and is saved by the confirm button outside TV mode, or on a positive close in TV
 * mode, where that button is hidden.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.hwlib.DevicePreset;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

public final class SeekBarBandWidthPreferenceDialog extends PreferenceDialogFragmentCompat implements SeekBar.OnSeekBarChangeListener, ThemeChangeListener {

    private static final int DEFAULT_MIN_VALUE = 32;
    public static final int DEFAULT_MAX_VALUE = 10240;
    private int mMinValue;
    private int mMaxValue;
    private int mCurrentValue;
    private int mDefaultValue;
    private SeekBar mSeekBar;
    private TextView mValueText;
    private boolean isInput;
    private Preference preference;
    private TextView confirm;
    private PreferencesManager pm;

    /**
     * Both values go into the arguments, so onCreate can restore isInput after recreation, and
     * getPreference can find the preference by "key"; the preference object set here is only a
     * field and is fetched again when null.
     */
    public static SeekBarBandWidthPreferenceDialog getInstance(String key, boolean isInput, Preference preference) {
        SeekBarBandWidthPreferenceDialog fragment = new SeekBarBandWidthPreferenceDialog();
        fragment.isInput = isInput;
        final Bundle b = new Bundle(1);
        b.putString("key", key);
        b.putBoolean("isInput", isInput);
        fragment.setArguments(b);
        fragment.preference = preference;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isInput = getArguments().getBoolean("isInput");
        if (preference == null) preference = getPreference();
        init();
    }

    private void init() {
        int defaultValue = getDefaultBandWidthValue(isInput);

        mMinValue = DEFAULT_MIN_VALUE;
        mMaxValue = DEFAULT_MAX_VALUE;
        mDefaultValue = defaultValue;
    }

    /**
     * Picks the device preset's KBPS_IN or KBPS_OUT by direction.
     */
    public static int getDefaultBandWidthValue(boolean isInput) {
        DevicePreset preset = VCEngine.getDevPreset();
        return isInput ? preset.KBPS_IN : preset.KBPS_OUT;
    }

    @Override
    protected View onCreateDialogView(Context context) {
        pm = new PreferencesManager(requireContext());
        if (isInput) mCurrentValue = pm.getCurrentInputBandwidth();
        else mCurrentValue = pm.getCurrentOutputBandwidth();

        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_slider, null);
        ((TextView) view.findViewById(R.id.min_value)).setText(getMinValueText());
        ((TextView) view.findViewById(R.id.max_value)).setText(getMaxValueText());
        confirm = view.findViewById(R.id.tv_confirm);
        if (ConfigurationHelper.isAndroidTvMode())
            confirm.setVisibility(View.GONE);
        mSeekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        if (ConfigurationHelper.isAndroidTvMode()) {
            mSeekBar.setMax(mMaxValue);
            mSeekBar.setProgress(mCurrentValue);
            mSeekBar.setOnKeyListener((v, keyCode, keyEvent) -> {
                // Only key-down events for D-pad left and right are handled; everything else
                // returns false so normal key handling goes on.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || (keyEvent.getKeyCode() != KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getKeyCode() != KeyEvent.KEYCODE_DPAD_LEFT)) {
                    return false;
                }

                // D-pad right/left steps the value up/down by 128
                int stepValue = keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT ? 128 : -128;
                // Once off the minimum, values land on multiples of 128. From 32, right gives
                // 32+128-32=128; from 128, left gives 0, raised to 32 by Math.max; from 32, left
                // gives -128, also raised to 32.
                int startDifference = (mCurrentValue == mMinValue) ? mMinValue : 0;
                int progress = mCurrentValue + stepValue - startDifference;
                mSeekBar.setProgress(Math.max(progress, mMinValue));

                // Reading the progress back picks up the seek bar's clamp at the top, so 10240
                // plus 128 stays 10240.
                mCurrentValue = mSeekBar.getProgress();
                mValueText.setText(getCurrentValueText());
                return true; // Consume the event
            });
        } else {
            // Progress runs from 0 to 10208, and the value is that progress plus 32.
            mSeekBar.setMax(mMaxValue - mMinValue);
            mSeekBar.setProgress(mCurrentValue - mMinValue);
            mSeekBar.setOnSeekBarChangeListener(this);
        }
        setupConfirmButton();
        mValueText = (TextView) view.findViewById(R.id.current_value);
        // mValueText is assigned only here, after the listeners are attached; those listeners run
        // only once the dialog is shown.
        mValueText.setText(getCurrentValueText());
        setTheme();
        return view;
    }

    private void setupConfirmButton() {
        // Writes the summary and the saved value for the current direction, then closes the
        // dialog.
        confirm.setOnClickListener(view -> {
            preference.setSummary(String.valueOf(mCurrentValue));
            if (isInput) pm.setCurrentInputBandwidth(mCurrentValue);
            else pm.setCurrentOutputBandwidth(mCurrentValue);
            dismiss();
        });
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
        // In TV mode the value is saved only on a positive close; any other close saves nothing
        // here.
        if (positiveResult && ConfigurationHelper.isAndroidTvMode()) {
            preference.setSummary(String.valueOf(mCurrentValue));
            if (isInput) pm.setCurrentInputBandwidth(mCurrentValue);
            else pm.setCurrentOutputBandwidth(mCurrentValue);
        }
    }

    public String getCurrentValueText() {
        return Integer.toString(mCurrentValue);
    }

    private String getMaxValueText() {
        return Integer.toString(mMaxValue);
    }

    private String getMinValueText() {
        return Integer.toString(mMinValue);
    }

    @Override
    public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {
        // Snaps down to a multiple of 32 above the minimum: progress 100 gives 3 steps and a value
        // of 128, and progress 10208 gives 319 steps and a value of 10240.
        int steps = newValue / 32;
        mCurrentValue = mMinValue + steps*32;
        mValueText.setText(getCurrentValueText());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {}

    @Override
    public void onStopTrackingTouch(SeekBar seek) {}
}
