/*
 * Tracks the phone's call state and puts an active conference on hold while a phone call is
 * off-hook, restoring it when the phone returns to idle. onCallStateChanged dispatches to
 * onCallStarted or onCallEnded and then stores the new state. The static isHold flag pairs each
 * start with at most one end, and sticky EventPhoneStateChanged events tell subscribers whether
 * the hold is on. The screen-sharing flag is captured at the start and reapplied at the end.
 */
package com.vc.listeners;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.vc.events.EventPhoneStateChanged;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.model.VCEngine;
import com.vc.screen_capture.ScreenCapturePresenter;
import com.vc.utils.log.AppLogger;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class PhoneStateChangeHandler extends PhoneStateListener {
    private static PhoneStateChangeHandler   INSTANCE;
    private static ScheduledExecutorService  executorService;


    private static final String             TAG = PhoneStateChangeHandler.class.getSimpleName();

    private static final AtomicBoolean isHold = new AtomicBoolean(false);
    public static boolean  ScreenSharing                            = false;

    private boolean         m_prevScreenSharingState                = false;

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static PhoneStateChangeHandler getInstance() {
        if (INSTANCE == null)
            INSTANCE = new PhoneStateChangeHandler();
        return INSTANCE;
    }

    /**
     * Holds the last TelephonyManager call state; 0 is CALL_STATE_IDLE, which isCallStateIdle and
     * resetToIdle rely on.
     */
    private final AtomicInteger mPhoneStateHolder = new AtomicInteger(0);

    public int getState() {
        return mPhoneStateHolder.get();
    }

    public boolean isCallStateIdle() {
        return mPhoneStateHolder.get() == 0;
    }

    public void resetToIdle() {
        mPhoneStateHolder.set(0);
    }

    /**
     * Phone Call states' handler
     * state: IDLE, RINGING or OFFHOOK
     */
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        AppLogger.i(TAG, "state is " + state);
        // OFFHOOK always calls onCallStarted. IDLE ends the call only when the stored previous
        // state differs, and a missed call (RINGING then IDLE) still reaches onCallEnded, which
        // then does nothing because isHold was never set.
        if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            onCallStarted();
        } else if (state == TelephonyManager.CALL_STATE_IDLE && mPhoneStateHolder.get() != state) {
            onCallEnded();
        }

        // Stored after dispatch so the IDLE check above compares against the previous state.
        mPhoneStateHolder.set(state);
        super.onCallStateChanged(state, incomingNumber);
    }

    public void onCallStarted() {
        // Calls outside a conference leave isHold false, so the later IDLE changes nothing.
        if (!VCEngine.getManagers().getAppLogic().getConferenceManager().isConference()) {
            return;
        }

        // Only the false-to-true transition posts the event and pauses capture, so repeated
        // OFFHOOK callbacks are harmless.
        if (isHold.compareAndSet(false, true)) {
            EventBus.getDefault().postSticky(new EventPhoneStateChanged(true));

            m_prevScreenSharingState = ScreenSharing;

            VideoDeviceManager.Instance().PauseVideoCapture();
        }
    }

    public void onCallEnded() {
        if (isHold.compareAndSet(true, false)) {
            EventBus.getDefault().postSticky(new EventPhoneStateChanged(false));

            // The captured sharing mode is applied to both the native side and the video device
            // before capture resumes.
            VCEngine.getManagers().getAppLogic().getJniManager().SetScreenSharingMode(m_prevScreenSharingState);
            VideoDeviceManager.Instance().SetScreenSharingMode(m_prevScreenSharingState);

            // If screen sharing was active, the screen capture presenter takes over; otherwise
            // camera capture is resumed.
            if (m_prevScreenSharingState) {
                ScreenCapturePresenter.getInstance().phoneCallEnded();
            } else {
                VideoDeviceManager.Instance().ResumeVideoCapture();
            }
        }
    }

    public static boolean isHold() {
        return isHold.get();
    }
}
