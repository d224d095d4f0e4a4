/*
 * Event that reports, for one instance id, its VideoSourceType and a portrait flag, all stored
 * exactly as they were passed to the constructor.
 */
package com.vc.events.layout;

import com.vc.jnilib.data.VideoSourceType;

public class EventPeerVideoSource {
    public final String InstanceId;
    public final VideoSourceType Source;
    public final boolean Portrait;

    public EventPeerVideoSource(String instanceId, VideoSourceType src, boolean portrait) {
        InstanceId = instanceId;
        Source = src;
        Portrait = portrait;
    }
}
