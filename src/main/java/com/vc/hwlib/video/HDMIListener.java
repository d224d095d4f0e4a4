/*
 * Tracks whether an HDMI input camera is connected and reports changes through the
 * HDMICameraConnected and HDMICameraDisconnected hooks, which are empty here. State arrives from
 * the platform HDMI status broadcast, from a vendor broadcast on PrilaVel025 and, on UT600, from a
 * vendor HIDL service whose events are posted with a delay to the handler passed to Register.
 * m_State and received are static, so CheckVideoDevice reads them without an instance. Unregister
 * clears the handler, so service events arriving afterwards are dropped.
 */
package com.vc.hwlib.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;

import com.vc.data.preference.PreferencesManager;
import com.vc.hwlib.DeviceInfo;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.io.File;
import java.util.Scanner;

import vendor.minrray.hardware.mrservice.V1_0.EventMessage;
import vendor.minrray.hardware.mrservice.V1_0.HidlParcel;
import vendor.minrray.hardware.mrservice.V1_0.IMrService;
import vendor.minrray.hardware.mrservice.V1_0.IServiceCallBack;

public class HDMIListener extends BroadcastReceiver {
    private static final String TAG = HDMIListener.class.getSimpleName();
    /**
     * 1 means connected and 0 disconnected; the platform broadcast may store other parsed numbers,
     * and GetHDMICameraConnected counts only 1 as connected.
     */
    private static int m_State = 0;
    public static final String HDMIINTENT = "android.intent.action.HDMI_CAMERA_STATUS";
    public static final String HDMIT730PINTENT = "com.vhd.intent.HDMIIN_PLUGGED";

    /**
     * Becomes true on the first platform status broadcast that changes m_State and is never reset.
     */
    private static boolean received = false;
    /**
     * Read and written only under this object's lock, in Register, Unregister and
     * RunHDMIConnected.
     */
    private Handler m_Handler;

    HDMIListener()
    {
    }

    public void Register(Context context, Handler handler) {
        synchronized (this) {
            m_Handler = handler;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registered as exported so broadcasts sent from outside the app reach this receiver.
            context.registerReceiver(this, new IntentFilter(HDMIINTENT), Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, new IntentFilter(HDMIINTENT));
        }

        if(DeviceInfo.IsMinrrayUT600()) {
            try {
                // A RemoteException from getting the service, registering the callback or invoking
                // it is only logged, and Register carries on.
                IMrService mrService = IMrService.getService();
                mrService.registerCallBack(getServiceCallback());
                HidlParcel hidlParcel = new HidlParcel();
                int eventType = 1024;
                hidlParcel.msgType = eventType;
                mrService.invoke(hidlParcel, getInvokeCallback());
            } catch (RemoteException e){
                AppLogger.e(TAG, "Error while registering HDMI hot plug service.");
            }
        }

        // On API 26 and above, PrilaVel025 also listens for the vendor HDMI-in broadcast on this
        // same receiver.
        if (DeviceInfo.IsVideoBarPrilaVel025() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(this, new IntentFilter(HDMIT730PINTENT), Context.RECEIVER_EXPORTED);
        }
    }

    public void Unregister(Context context)
    {
        // unregisterReceiver throws IllegalArgumentException if this receiver was never
        // registered.
        context.unregisterReceiver(this);

        synchronized (this) {
            m_Handler = null;
        }
    }

    public static void SetHDMICameraConnected(boolean value)
    {
        // Changes the state without calling the hooks or setting received.
        m_State = value ? 1 : 0;
    }

    public static boolean GetHDMICameraConnected()
    {
        return m_State == 1;
    }

    public static boolean isEventReceived() {
        return received;
    }

    @Override
    public void onReceive(Context ctxt, Intent receivedIt)
    {
        String action = receivedIt.getAction();
        // Only the value of the first comma-separated key=value pair is used: "a=1,b=0" gives
        // state 1, while a first pair such as "a" or "a=on" is logged and ignored.
        if (action.equals(HDMIINTENT))
        {
            String status = receivedIt.getStringExtra("status");
            if (status != null){
                String[] values = status.split(",");
                if(values != null && values.length > 0){
                    String[] connect = values[0].split("=");
                    if (connect.length < 2) {
                        AppLogger.e(TAG, "Unexpected HDMI status: " + status);
                        return;
                    }
                    int state;
                    try {
                        state = Integer.parseInt(connect[1]);
                    } catch (NumberFormatException e) {
                        AppLogger.e(TAG, "Unexpected HDMI status: " + status);
                        return;
                    }
                    // Hooks fire only on a change, so repeated identical broadcasts do not notify
                    // again; any nonzero value calls the connected hook.
                    if(state != m_State)
                    {
                        m_State = state;
                        if (m_State == 0)
                            HDMICameraDisconnected();
                        else
                            HDMICameraConnected();
                        received = true;
                    }
                }
            }
        }
        // Unlike the platform broadcast, this path fires a hook on every broadcast, even without a
        // change, and never sets received.
        if (DeviceInfo.IsVideoBarPrilaVel025() && action.equals(HDMIT730PINTENT)) {
            boolean connected = receivedIt.getBooleanExtra("state", false);

            PreferencesManager PMmanager = new PreferencesManager(VCEngine.appInfo().getAppCtx());
            // The saved camera index becomes 1 on connect and -1 on disconnect before the hook
            // runs.
            PMmanager.setSavedCameraIndex(connected ? 1 : -1);

            if (connected) {
                m_State = 1;
                HDMICameraConnected();
            } else {
                m_State = 0;
                HDMICameraDisconnected();
            }
        }
    }

    /**
     * Overridden by subclasses; called from onReceive for broadcasts, or from m_Handler for UT600
     * service events.
     */
    protected void HDMICameraConnected()
    {
    }

    protected void HDMICameraDisconnected()
    {
    }

    private IMrService.invokeCallback getInvokeCallback() {
        return new IMrService.invokeCallback() {
            @Override
            public void onValues(int i, HidlParcel hidlParcel) {
                AppLogger.d(TAG, "onEvent: result == " + i + "    hidlParcel: " + hidlParcel.toString());
            }
        };
    }

    /**
     * The check and the post happen under one lock, so Unregister cannot clear the handler between
     * them; once unregistered, the event is dropped.
     */
    private void RunHDMIConnected(boolean connected, int delay)
    {
        synchronized (this)
        {
            if (m_Handler == null)
                return;

            m_Handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (connected)
                        HDMICameraConnected();
                    else
                        HDMICameraDisconnected();
                }
            }, delay);
        }
    }

    private IServiceCallBack getServiceCallback() {
        return new IServiceCallBack.Stub() {
            @Override
            public void onEvent(EventMessage eventMessage) throws RemoteException {
                // Only event type 0 is inspected, by substring match: a disconnect runs after 50
                // ms and a connect after 2000 ms, and neither changes m_State or received.
                if (eventMessage.eventType == 0) {
                    String msg = eventMessage.msg;
                    if (msg.contains("name=hdmirx;state=0;")) {
                        AppLogger.d(TAG, "HDMI IN disconnected!");
                        RunHDMIConnected(false, 50);
                    } else if (msg.contains("name=hdmirx;state=1;")) {
                        AppLogger.d(TAG, "HDMI IN connected!");
                        RunHDMIConnected(true, 2000);
                    }
                }
            }

            @Override
            public void onProcess(EventMessage eventMessage) throws RemoteException {

            }
        };
    }

    public static boolean IsHDMIInserted()
    {
        // Reads the HDMI switch state from sysfs, falling back to the second path when the first
        // is absent.
        File switchFile = new File("/sys/devices/virtual/switch/hdmi/state");
        if (!switchFile.exists())
            switchFile = new File("/sys/class/switch/hdmi/state");

        try
        {
            Scanner switchFileScanner = new Scanner(switchFile);
            int switchValue = switchFileScanner.nextInt();
            switchFileScanner.close();

            // Any positive integer counts as inserted; a missing file, non-numeric content or any
            // other exception yields false.
            return switchValue > 0;
        }catch(Exception ex)
        {
            return false;
        }
    }
}
