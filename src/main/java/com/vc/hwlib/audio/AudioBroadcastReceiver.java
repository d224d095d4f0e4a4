/*
 * Turns system audio broadcasts into calls on one listener: headset changes and ringer-mode
 * changes. register drops any earlier registration, then registers on the application context with
 * the audio intent filter. onReceive calls the listener without a null check, so it relies on
 * register having set one. Any action other than the three handled throws.
 */
package com.vc.hwlib.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.vc.data.enums.HeadsetType;
import com.vc.events.SystemActions;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

public class AudioBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = AudioBroadcastReceiver.class.getSimpleName();

    /**
     * Read once, when the class is loaded.
     */
    private static final boolean PRINT_LOG = VCEngine.getConfig().isDebugAudio;

    public interface IAudioBroadcastListener{
        void setRingerMode(int mode);
        void setWiredHeadset(HeadsetType type);
    }

    private IAudioBroadcastListener m_listener = null;

    /**
     * Calling unregister first keeps a second register call from registering the receiver twice.
     */
    public void register(IAudioBroadcastListener listener){
        unregister();
        m_listener = listener;
        VCEngine.appInfo().getAppCtx().registerReceiver(this, SystemActions.getAudioIntentFilter());
    }

    public void unregister(){
        // A non-null listener is the only sign that the receiver is registered.
        if (m_listener != null){
            VCEngine.appInfo().getAppCtx().unregisterReceiver(this);
            m_listener = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        if (VCEngine.getConfig().isShowReceivedIntents)
            TraceHelper.printTraceMethodName("action =  " + action);

        // Audio becoming noisy is reported the same way as an unplugged headset.
        if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            m_listener.setWiredHeadset(HeadsetType.NONE);
        } else if (action.equals(AudioManager.ACTION_HEADSET_PLUG)) {
            HeadsetType newWiredHeadset = null;
            // Both extras count as true when non-zero. For example, state=1 with microphone=0
            // gives HEADPHONES, while state=0 gives NONE whatever the microphone value.
            boolean wiredHeadsetConnected = intent.getIntExtra("state", 0) != 0;
            boolean wiredHeadsetHasMic = intent.getIntExtra("microphone", 0) != 0;
            if (wiredHeadsetConnected) {
				if (wiredHeadsetHasMic) {
					newWiredHeadset = HeadsetType.HEADSET;
				} else {
					newWiredHeadset = HeadsetType.HEADPHONES;
				}
			} else {
				newWiredHeadset = HeadsetType.NONE;
			}

            if (PRINT_LOG)
                AppLogger.i(TAG, "new wired headset type =  " + newWiredHeadset + " name = " + intent.getStringExtra("name"));

            m_listener.setWiredHeadset(newWiredHeadset);

        } else if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
            // Falls back to RINGER_MODE_NORMAL when the intent has no mode extra.
            final int mode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL);
            m_listener.setRingerMode(mode);
        } else {
            throw new IllegalStateException("Unknown action: " + action);
        }
    }

}
