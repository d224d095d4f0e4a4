/*
 * Logs alice in, then fakes system events through Robolectric shadows and checks what each one
 * left behind. It checks the network type and reset flag recorded on the StandInSystem object, the
 * screen-state flag, the app's power-save flag read by reflection, and the HDMI camera flag. The
 * network steps depend on order: the loss is reported with no active network, and only then does
 * Wi-Fi arrive, with its capabilities and link properties set before the callbacks run. Boot.idle
 * after each event lets the main-looper work it posted run before the checks.
 */
package com.vc.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;

import com.vc.app.App;
import com.vc.app.Boot;
import com.vc.hwlib.video.HDMIListener;
import com.vc.model.NetworkStateHandler.AvailableNetworkType;
import com.vc.receivers.ScreenStateReceiver;
import com.vc.stub.engine.StandInServer;
import com.vc.stub.engine.StandInSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/** The system's network, screen, power save and HDMI input events reach the managers they are meant for. */
@RunWith(RobolectricTestRunner.class)
public class SystemEventsTest {
    @Test
    public void networkLossAndReturnScreenOffAndPowerSaveAreReported() {
        // The callbacks iterated below are the ones registered by the time login has finished.
        Boot.login("localhost", "alice", "alice-pass");
        Context ctx = Boot.context();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager system = shadowOf(cm);
        // This object records what the app reported: networkType and networkReset are read after
        // each event.
        StandInSystem engine = StandInServer.get().system;

        // The network drops: none is active, and the system calls the callbacks registered for it.
        Network lost = cm.getActiveNetwork();
        // With no active network info the manager reports no connection by the time onLost runs.
        system.setActiveNetworkInfo(null);
        // Every registered callback is told, so whichever one the app registered sees the loss.
        for (ConnectivityManager.NetworkCallback callback : system.getNetworkCallbacks())
            callback.onLost(lost);
        Boot.idle();
        // Right after the loss the type is still -1, so the report is not sent at once.
        assertEquals(-1, engine.networkType);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The DISABLE report comes from a delayed task due within the second run above.
        assertEquals(AvailableNetworkType.DISABLE.toInt(), engine.networkType);
        assertTrue(engine.networkReset);

        // Wi-Fi comes up.
        system.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Now resolves to the Wi-Fi info set just above; the capabilities and link properties that
        // follow are keyed to this Network object.
        Network wifi = cm.getActiveNetwork();
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Wi-Fi transport plus NOT_ROAMING are the capabilities the app is given to read for this
        // network.
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
        system.setNetworkCapabilities(wifi, caps);
        system.setLinkProperties(wifi, new LinkProperties());
        // onAvailable runs only after the network's data is set, so the callbacks read complete
        // values.
        for (ConnectivityManager.NetworkCallback callback : system.getNetworkCallbacks())
            callback.onAvailable(wifi);
        Boot.idle();
        // Unlike the loss, the Wi-Fi type is recorded after idle alone, with no looper time
        // advanced.
        assertEquals(AvailableNetworkType.WIFI.toInt(), engine.networkType);
        // The flag is only checked for true, so this holds whether it stayed set from the loss or
        // was set again.
        assertTrue(engine.networkReset);

        ctx.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Boot.idle();
        // The screen-off broadcast reaches ScreenStateReceiver, whose static flag then reads
        // false.
        assertFalse(ScreenStateReceiver.IsScreenEnabled());

        // The mode is set before the broadcast, so any receiver that reads it in response sees
        // true.
        shadowOf((PowerManager) ctx.getSystemService(Context.POWER_SERVICE)).setIsPowerSaveMode(true);
        ctx.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        Boot.idle();
        // mPowerSaveMode is an AtomicBoolean field on the App instance, read by reflection.
        assertTrue(ReflectionHelpers.<AtomicBoolean>getField(App.instance(), "mPowerSaveMode").get());

        // An HDMI input is plugged in: the video part hears the system's status broadcast.
        ctx.sendBroadcast(new Intent(HDMIListener.HDMIINTENT).putExtra("status", "connect=1"));
        Boot.idle();
        // The "connect=1" status extra is what makes the HDMI camera count as connected.
        assertTrue(HDMIListener.GetHDMICameraConnected());
    }
}
