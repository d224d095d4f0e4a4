/*
 * Counts unread missed calls per peer id from EventMissedCallUpdated events on the default
 * EventBus; the singleton registers itself when it is created. Each event for a peer adds one. A
 * cleared event or clearMissedCalls removes that peer. Every change holds the map's own lock.
 */
package com.vc.storages;

import com.vc.events.EventMissedCallUpdated;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * Unread missed calls per peer id, counted from EventMissedCallUpdated. Readers and writers lock
 * the map returned by getMissedCalls.
 */
public class UnreadMissedCallsStorage {
    public static final UnreadMissedCallsStorage INSTANCE = new UnreadMissedCallsStorage();

    /**
     * An absent peer means zero unread calls, so a peer's count starts at 1.
     */
    private final Map<String, Integer> mMissedCalls = new HashMap<>();

    private UnreadMissedCallsStorage() {
        EventBus.getDefault().register(this);
    }

    public static Map<String, Integer> getMissedCalls() {
        return INSTANCE.mMissedCalls;
    }

    public void clearMissedCalls(String peerId) {
        synchronized (mMissedCalls) {
            mMissedCalls.remove(peerId);
        }
    }

    /**
     * Sticky, so the last event posted before registration is also applied when registration
     * happens.
     */
    @Subscribe(sticky = true)
    public void onEventMissedCallUpdated(EventMissedCallUpdated event) {
        String peerId = event.missedCallFrom();
        // Events with a null or empty peer id are ignored.
        if (peerId == null || peerId.isEmpty()) {
            return;
        }
        synchronized (mMissedCalls) {
            if (event.isCleared()) {
                mMissedCalls.remove(peerId);
            } else {
                Integer count = mMissedCalls.get(peerId);
                mMissedCalls.put(peerId, count == null ? 1 : count + 1);
            }
        }
    }
}
