/*
 * Builds the single-choice list from the preference's entries, previews each tapped entry through
 * one shared static MediaPlayer, and on OK writes the entry value at the last tapped position.
 * getInstance sets the preference and the sound map directly on the instance. stopPlaying releases
 * the player and runs before each new preview and when the dialog closes.
 */
package com.vc.gui.views.preference;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.prilavel.media.R;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.Map;

/**
 * Single-choice list of sounds that plays each sound when it is tapped and stores the choice on OK.
 * Position 0 is the app's own sound, 1 is silence, and from 2 on the entry titles are keys of the
 * title-to-uri map of system sounds.
 */
public class RingtoneListPreferenceDialog extends PreferenceDialogFragmentCompat {
    private static final String TAG = RingtoneListPreferenceDialog.class.getSimpleName();
    /**
     * Static, so a preview can be stopped from outside through stopPlaying without a dialog
     * instance.
     */
    private static MediaPlayer sPlayer;

    private RingtoneListPreference mPreference;
    private Map<String, String> mSounds;
    private int mClickedIndex;

    public static DialogFragment getInstance(String key, RingtoneListPreference preference, Map<String, String> sounds) {
        RingtoneListPreferenceDialog fragment = new RingtoneListPreferenceDialog();
        Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        fragment.setArguments(b);
        fragment.mPreference = preference;
        fragment.mSounds = sounds;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance sets mPreference directly; a fragment created some other way looks its
        // preference up by the ARG_KEY argument.
        if (mPreference == null) mPreference = (RingtoneListPreference) getPreference();
    }

    public static void stopPlaying() {
        if (sPlayer != null) {
            sPlayer.release();
            sPlayer = null;
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // findIndexOfValue gives -1 when the stored value is not among the entry values, so no row
        // starts checked and onDialogClosed saves nothing unless a row is tapped.
        mClickedIndex = mPreference.findIndexOfValue(mPreference.getValue());
        builder.setSingleChoiceItems(mPreference.getEntries(), mClickedIndex, (dialog, which) -> {
            mClickedIndex = which;
            play(which);
        });
        builder.setPositiveButton(android.R.string.ok, this);
        builder.setNegativeButton(android.R.string.cancel, this);
    }

    private void play(int index) {
        stopPlaying();
        // Index 1 is silence, so tapping it only stops the previous preview.
        if (index == 1)
            return;
        if (index == 0) {
            // The ringtone preference previews R.raw.ring; any other key previews R.raw.incom_msg.
            boolean isRingtone = mPreference.getKey().equals(getString(R.string.pr_list_ringtone_key_));
            sPlayer = MediaPlayer.create(VCEngine.appInfo().getAppCtx(), isRingtone ? R.raw.ring : R.raw.incom_msg);
        } else if (mSounds != null) {
            // The displayed entry title is the map key; for example, tapping index 3 looks up the
            // title shown in row 3 to get its uri string.
            String uri = mSounds.get(mPreference.getEntries()[index].toString());
            if (uri != null)
                sPlayer = MediaPlayer.create(VCEngine.appInfo().getAppCtx(), Uri.parse(uri));
        }
        // MediaPlayer.create returns null when the sound can't be prepared, and that case also
        // lands in the warning branch.
        if (sPlayer != null) {
            sPlayer.start();
        } else {
            AppLogger.w(TAG, "Can't play sound " + index);
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        stopPlaying();
        if (positiveResult && mClickedIndex >= 0) {
            String value = mPreference.getEntryValues()[mClickedIndex].toString();
            // The value is stored only if the change listener accepts it.
            if (mPreference.callChangeListener(value))
                mPreference.setValue(value);
        }
    }
}
