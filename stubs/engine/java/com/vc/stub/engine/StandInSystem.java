// Stand-in for the engine's side of the system events: the network task queue that NetworkStateHandler
// feeds, run back into the handler as the engine does, and the network state the handler reports.
package com.vc.stub.engine;

import com.vc.model.NetworkStateHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class StandInSystem {
    /** The network type the app last reported (NetworkStateHandler.AvailableNetworkType values), -1 before any. */
    public int networkType = -1;
    /** Whether that report said the connections over the previous network are gone. */
    public boolean networkReset;

    private final StandInServer mServer;
    private NetworkStateHandler mNetworkHandler;
    /** Network type name -> the server's default {input, output} bandwidth in kbit/s (the data file's "bandwidth"). */
    private final Map<String, int[]> mBandwidth = new HashMap<>();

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

    void readBandwidth(JSONObject pairs) throws JSONException {
        for (Iterator<String> it = pairs == null ? null : pairs.keys(); it != null && it.hasNext(); ) {
            String type = it.next();
            JSONArray pair = pairs.getJSONArray(type);
            mBandwidth.put(type, new int[]{pair.getInt(0), pair.getInt(1)});
        }
    }

    /** GetBandwidthPair: the default bandwidth of the network type, null for a type the server sets none for. */
    int[] bandwidthPair(int netType) {
        int[] pair = mBandwidth.get(NetworkStateHandler.AvailableNetworkType.fromInt(netType).name());
        return pair == null ? null : pair.clone();
    }

    void setNetworkType(int type, boolean reset) {
        networkType = type;
        networkReset = reset;
    }
}
