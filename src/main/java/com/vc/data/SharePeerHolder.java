/*
 * Holds one shared peer id, empty when none is set, in a lazily created instance.
 */
package com.vc.data;

public class SharePeerHolder {
    private static SharePeerHolder INSTANCE;
    private String peerId = "";

    public static SharePeerHolder getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SharePeerHolder();
        }
        return INSTANCE;
    }

    /**
     * Also drops the instance, so the next getInstance builds a new one; references taken earlier
     * still point to the old, now empty, holder.
     */
    public void clear() {
        peerId = "";
        INSTANCE = null;
    }

    /**
     * peerId must not be null, since isEmpty is called on it.
     */
    public boolean hasPeerId() {
        return !peerId.isEmpty();
    }

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }
}
