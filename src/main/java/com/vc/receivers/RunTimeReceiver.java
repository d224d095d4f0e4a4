/*
 * Listens at runtime, while registered through register, for network, battery, media button, USB
 * and app-defined call broadcasts, and routes each to the matching engine manager or event. The
 * filter comes from SystemActions and registration is not exported, so other apps cannot send
 * broadcasts to it. Action-based branches are tested first; intents carrying a conference action
 * extra are handled only when no action branch matched. unregister tolerates being called when the
 * receiver is not registered.
 */
package com.vc.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.vc.data.contacts.MyProfile;
import com.vc.data.notification.EventDeclineNotificationCall;
import com.vc.events.CustomIntent;
import com.vc.events.SystemActions;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.SimpleBroadcastReceiver;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import org.greenrobot.eventbus.EventBus;

public class RunTimeReceiver extends BroadcastReceiver implements SimpleBroadcastReceiver {
    private static final String TAG = RunTimeReceiver.class.getSimpleName();
    private static final boolean PRINT_LOG = false;
    /**
     * Built once per instance, so every register call reuses the same filter.
     */
    private final IntentFilter mReceiverFilter = SystemActions.getIntentFilter();

    public static SimpleBroadcastReceiver newInstance() {
        return new RunTimeReceiver();
    }

    private IntentFilter getIntentFilter() {
        return mReceiverFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (VCEngine.getConfig().isShowReceivedIntents) {
            TraceHelper.printTraceMethodName("action =  " + action);
        }

        // Both connectivity changes and device unlock trigger a fresh network state request.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) || action.equals(Intent.ACTION_USER_PRESENT)) {
            VCEngine.getManagers().getAppLogic().getCheckNetworkHelper().requestNetworkState();
        } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            updateBatteryInfo(intent);
        } else if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {
            handleMediaButton(intent);
        } else if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
            onUsbDeviceAttached(intent);
        } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
            // Volume broadcasts match an empty branch below, which stops them from reaching the
            // conference extra checks.
            onUsbDeviceDetached(intent);
        } else if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
            // volume changes are ignored
        } else if (action.equals(CustomIntent.ACTION_INCOMING_CALL_NOTIFICATION_CLEAR)) {
            // The decline is posted on the EventBus, leaving it to subscribers of
            // EventDeclineNotificationCall rather than calling the conference manager here.
            rejectIncomingCall();
        } else if (intent.getStringExtra("CONFERENCE_ACTION_KEY") != null
                && intent.getStringExtra("CONFERENCE_ACTION_KEY").equals("action_reject")) {
            // "action_reject" leaves with both finishCall flags false, while
            // "ACTION_END_CONFERENCE" passes whether the user is leader as the first flag.
            leaveConference(context);
        } else if (intent.getStringExtra("CONFERENCE_ACTION_KEY") != null
                && intent.getStringExtra("CONFERENCE_ACTION_KEY").equals("ACTION_END_CONFERENCE")) {
            endConference();
        }
    }

    private void leaveConference(Context context) {
        getConferenceManager().finishCall(false, false);
    }

    public void endConference() {
        // The first flag is true only when the own profile reports being leader.
        getConferenceManager().finishCall(MyProfile.GetInfo().IsLeader(), false);
    }

    private void rejectIncomingCall() {
        EventBus.getDefault().post(new EventDeclineNotificationCall());
    }

    private IConferenceManager getConferenceManager() {
        return VCEngine.getManagers().getAppLogic().getConferenceManager();
    }

    private JniMethodConvention getJniManager() {
        return VCEngine.getManagers().getAppLogic().getJniManager();
    }

    private void handleMediaButton(Intent intent) {
        // A media button intent without a key event extra is ignored.
        KeyEvent key = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (key == null) {
            return;
        }

        switch (key.getKeyCode()) {
            case KeyEvent.KEYCODE_ENDCALL:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_CLOSE:
                // Each press arrives as a down and an up event; acting only on ACTION_DOWN ends
                // the call once per press. Any of the five listed keys ends the call and every
                // other key is ignored.
                if (key.getAction() == KeyEvent.ACTION_DOWN) {
                    VCEngine.getManagers().getAppLogic().getConferenceManager().finishCall(false, false);
                }
                break;
        }
    }

    private void updateBatteryInfo(Intent intent) {
        VCEngine.getManagers().getHardware().getBattery().update(intent);
    }

    private void onUsbDeviceAttached(Intent intent) {
        // The device extra is used only for logging; the whole intent goes to VideoDeviceManager
        // even when that extra is absent.
        UsbDevice connectedDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

        AppLogger.d(TAG, "USB device attached: " +
                ((connectedDevice != null) ? connectedDevice.toString() : ""));

        VideoDeviceManager.Instance().OnUSBAttached(intent);
    }

    private void onUsbDeviceDetached(Intent intent) {
        UsbDevice detachedDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        AppLogger.d(TAG, "USB device detached: " +
                ((detachedDevice != null) ? detachedDevice.toString() : ""));

        // Unlike attach, a detach without a device extra is logged but not forwarded.
        if (null != detachedDevice) {
            VideoDeviceManager.Instance().OnUSBDetached(intent);
        }
    }

    @Override
    public void register() {
        // The application context is used, so the registration is not tied to any activity.
        ContextCompat.registerReceiver(VCEngine.appInfo().getAppCtx(), this, getIntentFilter(),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void unregister() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // swallowing it lets unregister run before register or more than once.
        try {
            VCEngine.appInfo().getAppCtx().unregisterReceiver(this);
        } catch (Exception ignore) {
        }
    }

}
