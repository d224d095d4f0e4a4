/*
 * Tracks the device's active network and reports its type, DNS servers, roaming flag and rate
 * limits to native code and, through a sticky EventNetworkState, to other listeners. EventBus
 * handlers registered in startManager record call and conference state in atomic flags and pass
 * app-state, network and range changes to native queue methods. The private methods read
 * ConnectivityManager, classify the active network, push type and DNS to native setters and
 * publish the state. When no network remains, the disabled state is applied after a delay on the
 * engine handler; the delay is longer while a call is busy, and the timer is cancelled when a
 * network appears. configureManager must run before setAppState, because it creates the Wi-Fi
 * lock.
 */
package com.vc.model;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;

import com.vc.events.AsyncEvent;
import com.vc.events.EventAppStateChanged;
import com.vc.events.EventConferenceCreated;
import com.vc.events.EventConferenceDeleted;
import com.vc.events.call.EventForceCallServices;
import com.vc.events.system.EventNetworkChanged;
import com.vc.events.system.EventNetworkState;
import com.vc.events.system.EventSetNetworkRange;
import com.vc.events.system.EventVisicallThread;
import com.vc.interfaces.ICheckNetworkHelper;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.utils.log.AppLogger;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings({"ResultOfMethodCallIgnored", "unused"})
public class NetworkStateHandler extends ContextWrapper implements ICheckNetworkHelper {
    private static final String TAG = NetworkStateHandler.class.getSimpleName();

    // Delay in milliseconds before an idle device is marked as having no network; the next value
    // replaces it while networkBusy() is true.
    private static int DisableTimeOut = 1000;
    private static int DisableTimeOutConference = 20000;

    // Flags are atomic because they are read by the delayed runnable on the engine handler as well
    // as by the event handlers.
    private final AtomicBoolean mIsRoaming = new AtomicBoolean(false);
    private final AtomicBoolean mInConference = new AtomicBoolean(false);
    private final AtomicBoolean mInVisicalThread = new AtomicBoolean(false);
    private final AtomicBoolean mIncomingCall = new AtomicBoolean(false);
    // True means the app is in the foreground.
    private final AtomicBoolean mAppState = new AtomicBoolean(false); // background
    // Networks reported available and not yet reported lost, so a null active network can be told
    // apart from having no network at all.
    private final Set<Network> mAvailableNetworks = new HashSet<>();

    private WifiManager.WifiLock mWifiLock;
    // Last range requested through setNetworkRange, kept so setCurrentNetwork can apply it again
    // after the network type changes.
    private boolean mCustomRate = false;
    private int mCurrentUpload = 0;
    private int mCurrentDownload = 0;
    // Holds an AvailableNetworkType code; 0 (DISABLE) means no usable network.
    private int mCurrentNetType = 0;
    private Network mNetwork;
    private String[] mDNSList;

    private static final int WIFI_LOCK_TYPE = WifiManager.WIFI_MODE_FULL_HIGH_PERF;
    private static final String WIFI_LOCK_TAG = "WifiLock";
    private static final String OTHER = "other";
    private static final String NONE = "none";
    private static final String SEND_TYPE = " send type = ";
    private static final String REAL_TYPE = "real type = ";
    private static final String STR_SET_NETWORK_TYPE_OR_WAIT_FOR_STABLE_STATE = "setNetworkTypeStable ";

    // Each constant carries the integer code sent to the native setters; codes 1 to 3 and 6 have
    // no constant.
    public enum AvailableNetworkType {
        DISABLE(0),
        WIFI(4),
        ETHERNET(5),
        MOBILE2G(7),
        MOBILE3G(8),
        MOBILE4G(9),
        WIMAX(10);

        private final int value;
        AvailableNetworkType(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }

        /**
         * Values are cached so that each lookup does not copy the array; any code without a
         * constant maps to DISABLE, so fromInt(6) returns DISABLE.
         */
        private static final AvailableNetworkType[] cache = values();
        public static AvailableNetworkType fromInt(int i) {
            for (AvailableNetworkType val : cache) {
                if (val.value == i) {
                    return val;
                }
            }
            return DISABLE;
        }
    }

    // The native task queue is created with this handler in configureManager and destroyed in
    // stopManager.
    private native void InitTaskQueue(NetworkStateHandler networkHandler);

    private native void DestroyTaskQueue(NetworkStateHandler networkHandler);
    private native void QueueAppState(boolean appState, boolean firstStateChange);

    private native void QueueSetNetwork(Network net, boolean available);

    private native void QueueSetNetworkRange(boolean isCustom, int upload, int download);

    private native void QueueCheckNetworkManually();

    private native void SetNetworkType(int type, boolean lost);

    private native void SetDNSList(String[] dns);

    private native void SetNetworkRange(boolean isCustom, int type, int upload, int download);

    public NetworkStateHandler(Context base) {
        super(base);
    }

    @Override
    public void requestNetworkState() {
        sendNetworkStateEvent();
    }

    @Subscribe
    public void onEventApplicationStateChanged(EventAppStateChanged e) {
        AppLogger.i(TAG, "App state changed event");
        QueueAppState(e.AppForeground, e.FirstStateChange);
    }

    @Subscribe
    public void onEventConferenceCreated(EventConferenceCreated conferenceCreated) {
        mInConference.set(true);
    }

    // When a conference ends, the incoming-call flag is cleared as well, and a manual check may
    // start the delayed disabling if no network is active.
    @Subscribe
    public void onEventConferenceDeleted(EventConferenceDeleted conferenceDeleted) {
        mInConference.set(false);
        mIncomingCall.set(false);
        QueueCheckNetworkManually();
    }

    @Subscribe
    public void onEventForceCallServices(EventForceCallServices event) {
        // The flag is only ever set here; it is cleared only when a conference is deleted.
        if (event.getIncomingCall())
            mIncomingCall.set(true);
    }

    @Subscribe(sticky = true)
    public void onEventVisicallThread(EventVisicallThread e) {
        mInVisicalThread.set(e.Started);
    }

    // The sticky event is removed after it is queued, so a later registration does not receive the
    // same change again.
    @Subscribe(sticky = true)
    public void onEventNetworkChanged(EventNetworkChanged e) {
        AppLogger.i(TAG, "Network state changed: " + e.Net + ", available: " + e.Available);
        QueueSetNetwork(e.Net, e.Available);
        EventBus.getDefault().removeStickyEvent(e);
    }

    @Subscribe
    public void onEventSetNetworkRange(EventSetNetworkRange e) {
        QueueSetNetworkRange(e.CustomRate, e.Upload, e.Download);
    }

    // The range is stored in every case, but native code gets it only while a network type is
    // known; otherwise setCurrentNetwork applies it again later, though only if it is custom.
    private void setNetworkRange(boolean isCustom, int upload, int download) {
        mCustomRate = isCustom;
        mCurrentUpload = upload;
        mCurrentDownload = download;

        if (mCurrentNetType != AvailableNetworkType.DISABLE.toInt())
            SetNetworkRange(isCustom, mCurrentNetType, upload, download);
    }

    // With ignoreNull true, as at startup, a missing network is only logged. With false, delayed
    // disabling starts only if no tracked network remains; a null active network alongside tracked
    // networks leaves the state as it is.
    private void instantSetNetwork(boolean ignoreNull) {
        Network net = getNetwork();
        if (net == null) {
            if (ignoreNull) {
                AppLogger.i(TAG, "instantSetNetwork: there is no network at the moment.");
                return;
            }
            if (mAvailableNetworks.isEmpty()) {
                AppLogger.e(TAG, "Network is unavailable!");
                startNetworkDisabling();
            } else {
                AppLogger.w(TAG, "Active network is null, but there are available some one.");
            }
            return;
        }

        AppLogger.i(TAG, "instantSetNetwork: reset network. Current: " + mCurrentNetType);
        // Passing lost as true asks native code for a reset, unless a call or conference is busy.
        setCurrentNetwork(net, true);
    }

    // Requires configureManager to have created the lock. Example: stored WIFI(4) and
    // checkNetwork() returns WIFI, so nothing changes; stored DISABLE(0) and active MOBILE4G(9)
    // leads to instantSetNetwork(false).
    private void setAppState(boolean foreground, boolean firstStateChange) {
        AppLogger.i(TAG, "setAppState: foreground " + foreground + ", firstTime " + firstStateChange);
        mAppState.set(foreground);

        if (foreground) {
            if (mWifiLock.isHeld()) {
                mWifiLock.release();
            }
            AvailableNetworkType availableNetworkType = checkNetwork();
            if (availableNetworkType.toInt() == mCurrentNetType) {
                AppLogger.i(TAG, "setAppState: leaving network untouched. Current stored: " + mCurrentNetType);
                return;
            }

            instantSetNetwork(false);
        } else if (mInConference.get()) {
            // In the background during a conference, the high-performance lock keeps Wi-Fi
            // running.
            mWifiLock.acquire();
        }
    }

    private void setNetwork(Network net, boolean available) {
        // Any pending disable is cancelled first, so a network that reappears within the timeout
        // keeps the current state.
        stopNetworkDisabling();

        if (available) {
            mAvailableNetworks.add(net);

            Network activeNet = getNetwork();
            // If the system has no active network yet, the network just reported is used in its
            // place; the reported network itself may be null.
            if (activeNet == null && net != null) {
                AppLogger.w(TAG, "Current network returned null. Using available " + net);
                activeNet = net;
            }

            if (activeNet != null) {
                setCurrentNetwork(activeNet, false);
            }
        } else {
            disableNetwork(net);
        }
    }

    private Network getNetwork() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        return connectivityManager == null ? null : connectivityManager.getActiveNetwork();
    }

    // Same lookup as getNetwork(), but the manager is kept so capabilities can be read from it.
    private AvailableNetworkType checkNetwork() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        Network net = connectivityManager == null ? null : connectivityManager.getActiveNetwork();
        if (net == null)
            return AvailableNetworkType.DISABLE;

        return getNetworkType(connectivityManager.getNetworkCapabilities(net));
    }

    private ConnectivityManager getConnectivityManager() {
        try {
            return (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            AppLogger.printStackTraceI(e);
        }
        return null;
    }

    private void setCurrentNetwork(Network net, boolean lost) {
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null)
            return;

        // Null link properties mean the network is already gone; the method then returns without
        // changing any stored state.
        LinkProperties linkProperties = connectivityManager.getLinkProperties(net);
        if (linkProperties == null) {
            AppLogger.e(TAG, "Bad network " + net);
            return;
        }

        mNetwork = net;
        List<InetAddress> dnsList = linkProperties.getDnsServers();
        mDNSList = new String[dnsList.size()];
        for (int i = 0; i < dnsList.size(); ++i) {
            InetAddress address = dnsList.get(i);
            mDNSList[i] = address.getHostAddress();
        }

        SetDNSList(mDNSList);
        // Read before mCurrentNetType is overwritten below; coming from DISABLE always forces a
        // reset.
        boolean isDisable = mCurrentNetType == AvailableNetworkType.DISABLE.toInt();
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(net);
        // Roaming is the absence of NOT_ROAMING. Null capabilities count as not roaming.
        mIsRoaming.set(capabilities != null && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING));
        mCurrentNetType = getNetworkType(capabilities).toInt();

        // Example: in a conference on WIFI with lost true, networkBusy() is true, so reset is
        // false; from DISABLE, reset is true whatever lost is.
        boolean bReset = isDisable || (lost && !networkBusy());
        AppLogger.i(TAG, "setNetworkType: " + AvailableNetworkType.fromInt(mCurrentNetType) + ", reset: " + bReset);
        SetNetworkType(mCurrentNetType, bReset);

        // The custom range is sent with the new type, because native code receives range and type
        // together.
        if (mCustomRate) {
            SetNetworkRange(mCustomRate, mCurrentNetType, mCurrentUpload, mCurrentDownload);
        }

        sendNetworkStateEvent();
    }

    // Clears the network and sends the DISABLE code with the given reset flag, then publishes the
    // new state.
    private void setNetworkDisabled(boolean lost) {
        AppLogger.i(TAG, "There is no network available!");
        mNetwork = null;
        mCurrentNetType = AvailableNetworkType.DISABLE.toInt();
        SetNetworkType(mCurrentNetType, lost);
        sendNetworkStateEvent();
    }

    private boolean networkBusy() {
        return mInConference.get() || mInVisicalThread.get() || mIncomingCall.get();
    }

    // The delay is chosen when the runnable is posted; a call that starts later does not extend
    // it.
    private void startNetworkDisabling() {
        VCEngine.getHandler().postDelayed(DisableNetworkRunnable, networkBusy() ? DisableTimeOutConference : DisableTimeOut);
    }

    private void stopNetworkDisabling() {
        VCEngine.getHandler().removeCallbacks(DisableNetworkRunnable);
    }

    // One runnable instance is kept so removeCallbacks can find it. It passes lost as false during
    // a conference and true otherwise.
    private final Runnable DisableNetworkRunnable = () -> setNetworkDisabled(!mInConference.get());

    private void checkNetworkManually() {
        Network net = getNetwork();
        if (net == null) {
            startNetworkDisabling();
        }
    }

    // If the active network is still a different network, it is switched to without a reset. If
    // the lost network is still reported as active, nothing changes until the next report.
    private void disableNetwork(Network net) {
        mAvailableNetworks.remove(net);
        Network activeNet = getNetwork();

        if (mAvailableNetworks.isEmpty() && activeNet == null) {
            startNetworkDisabling();
        } else if (activeNet != null && !activeNet.equals(net)) {
            setCurrentNetwork(activeNet, false);
        }
    }

    // The event is posted sticky, so subscribers that register later still receive the latest
    // state.
    private void sendNetworkStateEvent() {
        AsyncEvent.PostSticky(new EventNetworkState(mIsRoaming.get(), mInConference.get(),
                AvailableNetworkType.fromInt(mCurrentNetType), mCustomRate, mCurrentUpload, mCurrentDownload), true);
    }

    private IPreferenceHolder getPreferenceHolder() {
        return VCEngine.getManagers().getData().getPreferenceHolder();
    }

    // Transports are checked in the order Wi-Fi, ethernet, cellular, so a network that has both
    // Wi-Fi and cellular reports WIFI. Any other transport is also treated as WIFI.
    private AvailableNetworkType getNetworkType(NetworkCapabilities capabilities) {
        if (capabilities == null)
            return AvailableNetworkType.DISABLE;

        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
            return AvailableNetworkType.WIFI;
        else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            return AvailableNetworkType.ETHERNET;
        else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            return getMobileConnectionType(capabilities.getLinkDownstreamBandwidthKbps(), capabilities.getLinkUpstreamBandwidthKbps());
        else {
            AppLogger.w(TAG, "Using WIFI for unimplemented network type: " + capabilities);
            return AvailableNetworkType.WIFI;
        }
    }

    // Only the downstream estimate decides the result. Example: 255 kbps gives MOBILE2G, 256 gives
    // MOBILE3G, 1500 gives MOBILE3G and 2048 gives MOBILE4G.
    private AvailableNetworkType getMobileConnectionType(int downloadKbps, int uploadKbps) {
        if (downloadKbps < 256)
            return AvailableNetworkType.MOBILE2G;
        else if (downloadKbps < 2048)
            return AvailableNetworkType.MOBILE3G;
        else
            return AvailableNetworkType.MOBILE4G;
    }

    @Override
    public void configureManager() {
        AppLogger.i(TAG, "Configuring...");
        // The native queue is created first, before instantSetNetwork can call the native setters.
        InitTaskQueue(this);

        // The lock tag is the app name followed by "WifiLock", and the lock comes from the
        // application context.
        String tag = VCEngine.appInfo().getAppName() + WIFI_LOCK_TAG;
        WifiManager mWifiManager = (WifiManager) VCEngine.appInfo().getAppCtx().getApplicationContext()
                .getSystemService(WIFI_SERVICE);
        mWifiLock = mWifiManager.createWifiLock(WIFI_LOCK_TYPE, tag);
        instantSetNetwork(true);
    }

    @Override
    public void startManager() {
        AppLogger.i(TAG, "Starting...");
        // Registering also delivers any sticky network change and thread state posted earlier.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void stopManager() {
        AppLogger.i(TAG, "Stopping...");
        // The pending disable is cancelled before the native queue is destroyed, so the runnable
        // cannot run after teardown.
        stopNetworkDisabling();
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
        DestroyTaskQueue(this);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean isRunning() {
        // Returns true whether or not the manager has been started or stopped.
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
