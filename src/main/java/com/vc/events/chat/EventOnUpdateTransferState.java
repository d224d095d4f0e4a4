/*
 * Immutable snapshot of one transfer: a unique id string, a FileTransferJni.TorrentStatus value
 * and an integer progress, all fixed at construction.
 */
package com.vc.events.chat;

import com.vc.jnilib.FileTransferJni;

public class EventOnUpdateTransferState {
    public final String uniqueId;
    public final FileTransferJni.TorrentStatus status;
    public final int progress;

    public EventOnUpdateTransferState(String uniqueId, FileTransferJni.TorrentStatus status, int progress) {
        this.uniqueId = uniqueId;
        this.status = status;
        this.progress = progress;
    }
}
