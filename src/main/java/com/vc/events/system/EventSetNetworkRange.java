/*
 * Event carrying a custom-rate flag together with upload and download int values, stored unchanged
 * as final fields.
 */
package com.vc.events.system;

public class EventSetNetworkRange {
    public final boolean CustomRate;
    public final int Upload;
    public final int Download;

    public EventSetNetworkRange(boolean customRate, int upload, int download) {
        CustomRate = customRate;
        Upload = upload;
        Download = download;
    }
}
