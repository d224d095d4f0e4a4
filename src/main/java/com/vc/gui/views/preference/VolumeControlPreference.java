/*
 * Preference row with a 0 to 100 seek bar that sets the voice call stream volume. Each instance
 * starts a background task at construction that reads the current voice call volume into
 * mStreamVolume. Binding turns that level into seek bar progress, and each progress change turns
 * the progress back into a level and sets the stream volume. Both conversions use an integer step
 * of 100 divided by the stream's maximum volume, worked out once and cached.
 */
package com.vc.gui.views.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.prilavel.media.R;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.model.VCEngine;

import java.util.concurrent.atomic.AtomicInteger;

public class VolumeControlPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "VolumeControlPreference";
    private static final int SEEK_BAR_MAX_VALUE = 100;
    private final VolumeControlTask mVolumeControlTask = new VolumeControlTask();
    /**
     * Holds the last known volume level; it stays 0 until the task finishes, so a bind before then
     * shows 0.
     */
    private final AtomicInteger mStreamVolume = new AtomicInteger(0);
    private TextView mTextView;
    private int mStep;
    private int mStreamMaxVolume;
    private AudioManager mAudioManager;

    public VolumeControlPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public VolumeControlPreference(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        setLayoutResource(R.layout.volume_control_preference);
        mVolumeControlTask.execute();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        View v = holder.itemView;
        if (null != v) {
            SeekBar seekBar = (SeekBar) v.findViewById(R.id.seekBar);
            seekBar.setMax(SEEK_BAR_MAX_VALUE);
            // With a maximum volume of 7 the step is 14, so level 5 shows as progress 70.
            int progress = convertVolumeLevelToSeekBarProgress(mStreamVolume.get());
            seekBar.setProgress(progress);
            seekBar.setOnSeekBarChangeListener(this);

            mTextView = (TextView) v.findViewById(R.id.text);
            // The label shows the seek bar progress, not the volume level.
            mTextView.setText(String.valueOf(progress));
        }
    }

    private int convertSeekBarProgressToVolumeLevel(int progress) {
        // Integer division: with step 14, progress 100 gives 7, 99 gives 7 and 13 gives 0.
        return progress / getStep();
    }

    private int convertVolumeLevelToSeekBarProgress(int volumeLevel) {
        return getStep() * volumeLevel;
    }

    private void setVolumeLevel(int streamVolume) {
        try {
            // Flags 0 change the volume without showing system UI; on any exception a toast
            // appears and mStreamVolume keeps its old value.
            getAudioManager().setStreamVolume(AudioManager.STREAM_VOICE_CALL, streamVolume, 0);
            mStreamVolume.set(streamVolume);
        } catch (Exception e) {
            AlertGenerator.showToast(VCEngine.appInfo().getAppCtx().getResources().getString(R.string.this_action_is_not_available_now));
        }
    }

    private int getStreamVolume() {
        return getAudioManager().getStreamVolume(AudioManager.STREAM_VOICE_CALL);
    }

    private int getStep() {
        // Zero means not yet computed; the maximum and the step are each fetched once and then
        // reused.
        if (mStep == 0) {
            if (mStreamMaxVolume == 0) {
                mStreamMaxVolume = getAudioManager().getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            }
            mStep = SEEK_BAR_MAX_VALUE / mStreamMaxVolume;
        }
        return mStep;
    }

    private AudioManager getAudioManager() {
        if (null == mAudioManager) {
            mAudioManager = (AudioManager) VCEngine.appInfo().getAppCtx().
                    getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every progress change, whether made by the user or not, sets the volume at once.
        mTextView.setText(String.valueOf(progress));
        setVolumeLevel(convertSeekBarProgressToVolumeLevel(progress));
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Inner class, so the background read can call the enclosing getStreamVolume; doInBackground
     * runs off the main thread, and onPostExecute stores the result on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    class VolumeControlTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... voids) {
            return getStreamVolume();
        }

        @Override
        protected void onPostExecute(Integer streamVolume) {
            mStreamVolume.set(streamVolume);
        }
    }
}
