/*
 * Hands events to the native PostEvent as normal or sticky; the private three-argument Post
 * delivers through the default EventBus.
 */
package com.vc.events;

import org.greenrobot.eventbus.EventBus;

public class AsyncEvent {
    private static native void PostEvent(Object eventData, boolean sticky, boolean excludeTheSame);

    public static void Post(Object eventData) {
        PostEvent(eventData, false, false);
    }

    public static void PostSticky(Object eventData, boolean excludeTheSame) {
        PostEvent(eventData, true, excludeTheSame);
    }

    private static void Post(Object eventData, boolean sticky, boolean excludeTheSame) {
        if (sticky) {
            // A sticky post calls getClass, so eventData must be non-null; with excludeTheSame a
            // stored sticky event of that class is removed first.
            if (excludeTheSame && EventBus.getDefault().getStickyEvent(eventData.getClass()) != null) {
                EventBus.getDefault().removeStickyEvent(eventData.getClass());
            }
            EventBus.getDefault().postSticky(eventData);
        } else {
            EventBus.getDefault().post(eventData);
        }
    }
}
