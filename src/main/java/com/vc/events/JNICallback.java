/*
 * Groups two holder types, one for each callback kind, that each carry a single apply flag. The
 * outer class has no state of its own.
 */
package com.vc.events;

public class JNICallback {
    public static class GoogleCastEvent {
        public boolean apply;

        public GoogleCastEvent(boolean apply) {
            this.apply = apply;
        }
    }

    public static class ScreenSharingEvent {
        public boolean apply;

        public ScreenSharingEvent(boolean apply) {
            this.apply = apply;
        }
    }
}
