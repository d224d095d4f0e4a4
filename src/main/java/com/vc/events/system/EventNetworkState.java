/*
 * Event bundling a network state snapshot: roaming and in-conference flags, the
 * AvailableNetworkType, a custom-rate flag, and the current upload and download values as ints.
 * The constructor parameters custom, upload and download map to CustomRate, CurrentUpload and
 * CurrentDownload.
 */
package com.vc.events.system;

import com.vc.model.NetworkStateHandler;

public class EventNetworkState {
    public final boolean Roaming;
    public final boolean InConference;
    public final NetworkStateHandler.AvailableNetworkType NetworkType;
    public final boolean CustomRate;
    public final int CurrentUpload;
    public final int CurrentDownload;

    public EventNetworkState(boolean roaming, boolean inConference, NetworkStateHandler.AvailableNetworkType type, boolean custom, int upload, int download) {
        Roaming = roaming;
        InConference = inConference;
        NetworkType = type;
        CustomRate = custom;
        CurrentUpload = upload;
        CurrentDownload = download;
    }
}
