package com.vc.interfaces;

/** A receiver that registers itself with the application context. */
public interface SimpleBroadcastReceiver {
    void register();

    void unregister();
}
