/*
 * Tracks the Bluetooth SCO audio link state from system broadcasts and pairs each state change
 * with the device pair that a pending StartSco or StopSco asked for, then reports state, pair and
 * cause to a Callback. StartSco and StopSco record the pair and cause first. They then either ask
 * AudioManager to route (setCommunicationDevice or clearCommunicationDevice on API 31+,
 * start/stopBluetoothSco below) or replay the current state at once. The broadcast handler and
 * every public instance method lock on this object, so the pending-pair fields are read and
 * written under one monitor. Broadcasts arrive only between Register and Unregister, and both are
 * safe to call twice.
 */
package com.vc.hwlib.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

public class SCOStateReceiver {

    public interface Callback {
        void ScoStateChanged(int state, AudioDevicePair pair, DeviceConfig.DeviceChangingCause cause);
    }

    private final static String TAG = SCOStateReceiver.class.getSimpleName() + "(oboe)";
    /**
     * Starts as disconnected, so before any broadcast GetState reports disconnected and StartSco
     * below API 31 goes straight to startBluetoothSco.
     */
    private int mScoState = AudioManager.SCO_AUDIO_STATE_DISCONNECTED;
    private final Callback mCallback;
    private BroadcastReceiver mScoStateReceiver;
    private boolean mScoStateReceiverRegistered = false;
    /**
     * Pair waiting for a connecting or connected broadcast; it is cleared only when connected
     * arrives, on a repeated StartSco while connected, or by Clear.
     */
    private AudioDevicePair mNextOnConnectPair;
    private DeviceConfig.DeviceChangingCause mConnectCause;
    /**
     * Unlike the connect pair, this one is not cleared when the disconnect arrives; it stays until
     * StopSco sees the same pair while disconnected, or Clear runs.
     */
    private AudioDevicePair mNextOnDisconnectPair;
    private DeviceConfig.DeviceChangingCause mDisconnectCause;
    private AudioDevicePair mCurrentConnected;

    public SCOStateReceiver(Callback callback) {
        mCallback = callback;
        mScoStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                synchronized (SCOStateReceiver.this) {
                    // A broadcast without the extra is read as the error state, which is then
                    // handled like disconnected.
                    mScoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR);
                    OnSCOStateChanged();
                }
            }
        };
    }

    /**
     * Picks what to report from mScoState: connected fires the pending connect pair and cause and
     * makes it current; connecting fires that pair with a null cause and keeps it pending;
     * disconnected or error fires the pending disconnect pair and cause and drops the current pair
     * after pushing the state to it. Any other value reports a null pair and cause. Callers must
     * hold the lock.
     */
    private void OnSCOStateChanged() {
        AudioDevicePair firedPair = null;
        DeviceConfig.DeviceChangingCause firedCause = null;
        switch (mScoState) {
            case AudioManager.SCO_AUDIO_STATE_CONNECTED: {
                firedPair = mNextOnConnectPair;
                firedCause = mConnectCause;
                mCurrentConnected = firedPair;
                if (mCurrentConnected != null) {
                    mCurrentConnected.SetSCOState(mScoState);
                }
                mNextOnConnectPair = null;
                break;
            }
            case AudioManager.SCO_AUDIO_STATE_CONNECTING: {
                firedPair = mNextOnConnectPair;
                if (mNextOnConnectPair != null) {
                    mNextOnConnectPair.SetSCOState(mScoState);
                }
                break;
            }
            case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
            case AudioManager.SCO_AUDIO_STATE_ERROR: {
                firedPair = mNextOnDisconnectPair;
                firedCause = mDisconnectCause;
                if (mCurrentConnected != null) {
                    mCurrentConnected.SetSCOState(mScoState);
                }
                mCurrentConnected = null;
                break;
            }
        }

        // The callback runs while the monitor is held; a callback that calls StartSco or StopSco
        // on the same thread re-enters, since Java monitors are reentrant.
        mCallback.ScoStateChanged(mScoState, firedPair, firedCause);
    }

    public synchronized int GetState() {
        return mScoState;
    }

    public synchronized void Register() {
        if (!mScoStateReceiverRegistered) {
            VCEngine.appInfo().getAppCtx().registerReceiver(mScoStateReceiver,
                    new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
            mScoStateReceiverRegistered = true;
        }
    }

    public synchronized void Unregister() {
        if (mScoStateReceiverRegistered) {
            VCEngine.appInfo().getAppCtx().unregisterReceiver(mScoStateReceiver);
            mScoStateReceiverRegistered = false;
        }
    }

    public synchronized boolean StartSco(AudioManager am, AudioDevicePair pair, DeviceConfig.DeviceChangingCause cause) {
        AppLogger.i(TAG, "Start SCO. Pair: " + pair);
        if (pair == null)
            return false;

        // Asking again for the pair that is already pending returns false; if the link is already
        // connected the pending entry is also dropped.
        if (mNextOnConnectPair != null && pair.equals(mNextOnConnectPair)) {
            if (mScoState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                mNextOnConnectPair = null;
            }
            return false;
        }

        if (mCurrentConnected != null && pair.equals(mCurrentConnected)) {
            return false;
        }

        // Recorded before the platform call so that the broadcast it triggers finds the pair and
        // cause.
        mNextOnConnectPair = pair;
        mConnectCause = cause;
        // On API 31 and above, routing goes through setCommunicationDevice. If that throws, the
        // pending pair is dropped and the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                am.setCommunicationDevice(pair.GetOutputDevice().getParams().getSysParams());
            } catch (Exception exception) {
                AppLogger.e(TAG, "Error while connecting SCO: " + exception.getMessage());
                mNextOnConnectPair = null;
                return false;
            }
        } else {
            // Below API 31, an SCO link that is not disconnected or in error is not restarted. The
            // current state is replayed at once, so the callback fires with the new pair.
            if (mScoState != AudioManager.SCO_AUDIO_STATE_DISCONNECTED
                    && mScoState != AudioManager.SCO_AUDIO_STATE_ERROR) {
                OnSCOStateChanged();
            } else {
                am.setBluetoothScoOn(true);
                am.startBluetoothSco();
            }
        }
        // True means a routing request was made or the state was replayed, not that SCO is up yet.
        return true;
    }

    public synchronized boolean StopSco(AudioManager am, AudioDevicePair pair, DeviceConfig.DeviceChangingCause cause) {
        AppLogger.i(TAG, "Stop SCO. Pair: " + pair);
        // The return value is whether the link was disconnected on entry, not whether the stop
        // worked.
        boolean scoDisconnectedState = (mScoState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
        // A repeated stop for the same pair once disconnected just clears the pending entry and
        // returns true without touching AudioManager.
        if (mNextOnDisconnectPair != null && mNextOnDisconnectPair.equals(pair)
                && scoDisconnectedState) {
            mNextOnDisconnectPair = null;
            return scoDisconnectedState;
        }

        mNextOnDisconnectPair = pair;
        mDisconnectCause = cause;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                am.clearCommunicationDevice();
            } catch (Exception exception) {
                AppLogger.e(TAG, "Error while stopping SCO: " + exception.getMessage());
                // On failure the pending disconnect pair stays recorded and true is returned.
                return true;
            }
        } else if (pair != null && pair.IsSCO() && scoDisconnectedState) {
            OnSCOStateChanged();
        } else {
            am.setBluetoothScoOn(false);
            am.stopBluetoothSco();
        }
        return scoDisconnectedState;
    }

    /**
     * Drops only the pending pairs; causes, the current pair and the last state are kept.
     */
    public synchronized void Clear() {
        mNextOnConnectPair = null;
        mNextOnDisconnectPair = null;
    }

    /**
     * Values other than the four known states give "unknown".
     */
    static public String SCOStateToString(int state) {
        switch (state) {
            case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                return "disconnected";
            case AudioManager.SCO_AUDIO_STATE_ERROR:
                return "error";
            case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                return "connected";
            case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                return "connecting";
        }
        return "unknown";
    }

}
