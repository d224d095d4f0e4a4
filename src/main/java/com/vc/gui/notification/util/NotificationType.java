/*
 * Integer constants for notification kinds and a mutable static slot for the current kind.
 */
package com.vc.gui.notification.util;

public class NotificationType {

    public static final int UNDEFINED = 0;
    /**
     * Each constant is the previous one plus one, giving CALL_STATUS 1 up to INCOMING_CONF_CHAT 9.
     * INCOMING_CHAT_SILENT breaks the sequence at 16.
     */
    public static final int CALL_STATUS = UNDEFINED + 1;
    public static final int MISSED_CALL = CALL_STATUS + 1;
    public static final int INCOMING_CHAT = MISSED_CALL + 1;
    public static final int STATUS_PRILAVEL = INCOMING_CHAT + 1;
    public static final int INCOMING_CALL = STATUS_PRILAVEL + 1;
    public static final int INCOMING_CALL_BACKGROUND = INCOMING_CALL + 1;
    public static final int CRASH_REPORT = INCOMING_CALL_BACKGROUND + 1;
    public static final int INCOMING_CHAT_IN_CONF = CRASH_REPORT + 1;
    public static final int INCOMING_CONF_CHAT = INCOMING_CHAT_IN_CONF + 1;
    public static final int INCOMING_CHAT_SILENT = 16;


    public static class Current {
        /**
         * A global mutable value shared by every user of the class. It starts at UNDEFINED (0).
         */
        public static int type = UNDEFINED;
    }

}
