/*
 * Lazily created singleton holding pending peer dialog requests as a first-in, first-out list of
 * Bundles. Each Bundle carries "peer_id" and "dialog_type", an ordinal of Call.NotificationType.
 * Role requests and offers also carry "role". Consumers take entries from the head, and pending
 * entries for a peer and type can be dropped before they are shown.
 */
package com.vc.gui.logic;

import android.os.Bundle;

import com.vc.gui.activities.call.Call;

import java.util.Iterator;
import java.util.LinkedList;

public class PeerConferenceNotificationQueue {

    private static PeerConferenceNotificationQueue instance;

    private final LinkedList<Bundle> queue = new LinkedList<>();

    /**
     * Created on first call; every later call returns the same instance.
     */
    public static PeerConferenceNotificationQueue getInstance() {
        if (instance == null)
            instance = new PeerConferenceNotificationQueue();
        return instance;
    }

    /**
     * Removes every queued entry whose type and peer both match, not just the first. dialog_type
     * must be the same ordinal the add methods store.
     */
    public void removeNotificationIfNeed(String peerId, int dialog_type) {
        Iterator<Bundle> iterator = queue.iterator();
        while (iterator.hasNext()) {
            Bundle b = iterator.next();
            if (b.getInt("dialog_type") == dialog_type &&
                b.getString("peer_id").equals(peerId))
                iterator.remove();
        }
    }

    /**
     * The caller's Bundle is queued as-is; removeNotificationIfNeed can match it only if it
     * carries the same "peer_id" and "dialog_type" keys.
     */
    public void addNotification(Bundle args) {
        queue.add(args);
    }

    public void addRecordRequest(String peerId) {
        Bundle b = new Bundle();
        b.putString("peer_id", peerId);
        // Stores the enum ordinal, so reordering Call.NotificationType constants changes what
        // already-queued entries mean.
        b.putInt("dialog_type", Call.NotificationType.RECORD_REQUEST.ordinal());
        queue.add(b);
    }

    public void addEntryRequest(String peerId) {
        Bundle b = new Bundle();
        b.putString("peer_id", peerId);
        b.putInt("dialog_type", Call.NotificationType.ENTRY_REQUEST.ordinal());
        queue.add(b);
    }

    public void addRoleRequest(String peerId, int role) {
        Bundle b = new Bundle();
        b.putString("peer_id", peerId);
        b.putInt("dialog_type", Call.NotificationType.ROLE_REQUEST.ordinal());
        b.putInt("role", role);
        queue.add(b);
    }

    public void addRoleOffer(String peerId, int role) {
        Bundle b = new Bundle();
        b.putString("peer_id", peerId);
        b.putInt("dialog_type", Call.NotificationType.ROLE_INVITATION.ordinal());
        b.putInt("role", role);
        queue.add(b);
    }

    /**
     * Returns and removes the oldest entry at the head; returns null when the queue is empty.
     */
    public Bundle getLastNotificationsData() {
        if (queue.size() >= 1) {
            return queue.removeFirst();
        } else
            return null;
    }
}
