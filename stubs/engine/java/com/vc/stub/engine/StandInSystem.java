// Stand-in for the engine's side of the system events: the network task queue that NetworkStateHandler
// feeds, run back into the handler as the engine does, and the network state the handler reports.
package com.vc.stub.engine;

import com.vc.model.NetworkStateHandler;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public final class StandInSystem {
    /** The network type the app last reported (NetworkStateHandler.AvailableNetworkType values), -1 before any. */
    public int networkType = -1;
    /** Whether that report said the connections over the previous network are gone. */
    public boolean networkReset;

    private final StandInServer mServer;
    private NetworkStateHandler mNetworkHandler;

    StandInSystem(StandInServer server) {
        mServer = server;
    }

    void initNetworkQueue(NetworkStateHandler handler) {
        mNetworkHandler = handler;
    }

    void destroyNetworkQueue(NetworkStateHandler handler) {
        if (mNetworkHandler == handler)
            mNetworkHandler = null;
    }

    /** Runs a queued network task on the handler, later, as the engine's queue thread does. */
    void queue(NetworkStateHandler handler, String method, ClassParameter<?>... args) {
        mServer.later(() -> {
            if (mNetworkHandler == handler)
                ReflectionHelpers.callInstanceMethod(handler, method, args);
        });
    }

    void setNetworkType(int type, boolean reset) {
        networkType = type;
        networkReset = reset;
    }
}
