// Stand-in for the natives of com.vc.model.NetworkStateHandler: its task queue and the network reports, kept in StandInSystem.
package com.vc.stub.engine;

import android.net.Network;

import com.vc.model.NetworkStateHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = NetworkStateHandler.class)
public class ShadowNetworkStateHandler {
    @RealObject
    private NetworkStateHandler mHandler;

    private static StandInSystem system() {
        return StandInServer.get().system;
    }

    @Implementation
    protected void InitTaskQueue(NetworkStateHandler networkHandler) {
        system().initNetworkQueue(networkHandler);
    }

    @Implementation
    protected void DestroyTaskQueue(NetworkStateHandler networkHandler) {
        system().destroyNetworkQueue(networkHandler);
    }

    @Implementation
    protected void QueueAppState(boolean appState, boolean firstStateChange) {
        system().queue(mHandler, "setAppState", ClassParameter.from(boolean.class, appState),
                ClassParameter.from(boolean.class, firstStateChange));
    }

    @Implementation
    protected void QueueSetNetwork(Network net, boolean available) {
        system().queue(mHandler, "setNetwork", ClassParameter.from(Network.class, net),
                ClassParameter.from(boolean.class, available));
    }

    @Implementation
    protected void QueueSetNetworkRange(boolean isCustom, int upload, int download) {
        system().queue(mHandler, "setNetworkRange", ClassParameter.from(boolean.class, isCustom),
                ClassParameter.from(int.class, upload), ClassParameter.from(int.class, download));
    }

    @Implementation
    protected void QueueCheckNetworkManually() {
        system().queue(mHandler, "checkNetworkManually");
    }

    @Implementation
    protected void SetNetworkType(int type, boolean lost) {
        system().setNetworkType(type, lost);
    }
}
