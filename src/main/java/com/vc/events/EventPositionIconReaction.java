/*
 * Carries one mutable flag; the constructor always overwrites its false initializer.
 */
package com.vc.events;

public class EventPositionIconReaction {

    public boolean selfViewVisible = false;

    public EventPositionIconReaction(boolean statusSelfView) {
        selfViewVisible = statusSelfView;
    }
}
