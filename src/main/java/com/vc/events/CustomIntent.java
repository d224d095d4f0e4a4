/*
 * Holds string keys for intent actions, extras and bundles, each prefixed with this class's
 * package name. ACTION_OPEN_AB is therefore "com.vc.events.action.ACTION_OPEN_AB". Receivers
 * should compare against these constants, since several values differ from their field names.
 */
package com.vc.events;

import java.util.Objects;

public class CustomIntent {
    /**
     * getPackage may return null under some class loaders; requireNonNull then makes class
     * initialization fail with an exception.
     */
    private static final String PACKAGE_NAME = Objects.requireNonNull(CustomIntent.class.getPackage()).getName();
    private static final String ACTION_PREFIX = PACKAGE_NAME + ".action.";
    public static final String ACTION_OPEN_AB = ACTION_PREFIX + "ACTION_OPEN_AB";
    public static final String ACTION_REJECT_REQUEST = ACTION_PREFIX + "ACTION_REJECT_REQUEST";
    public static final String ACTION_ACCEPT_REQUEST = ACTION_PREFIX + "ACTION_ACCEPT_REQUEST";
    public static final String ACTION_OPEN_CONFERENCE_MEMBERS = ACTION_PREFIX + "ACTION_OPEN_CONFERENCE_MEMBERS";
    public static final String ACTION_OPEN_CHATS_LIST = ACTION_PREFIX + "ACTION_OPEN_CHATS_LIST";
    /**
     * The value ends in "ACTION_OPEN_ADD_USERS", not the field name.
     */
    public static final String ACTION_ADD_USERS = ACTION_PREFIX + "ACTION_OPEN_ADD_USERS";
    public static final String ACTION_OPEN_CALLS_HISTORY = ACTION_PREFIX + "ACTION_OPEN_CALLS_HISTORY";
    public static final String ACTION_NOTIFICATION_MAKE_CALL = ACTION_PREFIX + "ACTION_NOTIFICATION_MAKE_CALL";
    public static final String ACTION_OPEN_CONFERENCE_RECORDERS = ACTION_PREFIX + "ACTION_OPEN_CONFERENCE_RECORDERS";
    public static final String ACTION_CLEAR_OVERLAY_PERMISSION_NOTIFICATION_ROW = ACTION_PREFIX + "ACTION_CLEAR_OVERLAY_PERMISSION_NOTIFICATION_ROW";
    /**
     * These action suffixes drop the "ACTION_" part or shorten it, e.g.
     * "com.vc.events.action.INCOMING_CALL_CLEAR" for the incoming-call clear action.
     */
    public static final String ACTION_CLEAR_NEW_CONTACT_NOTIFICATION_ROW = ACTION_PREFIX + "CLEAR_NEW_CONTACT_NOTIFICATION_ROW";
    public static final String ACTION_OPEN_CONFERENCE_ACTIONS = ACTION_PREFIX + "OPEN_CONFERENCE_ACTIONS";
    public static final String ACTION_INCOMING_CALL_NOTIFICATION_CLEAR = ACTION_PREFIX + "INCOMING_CALL_CLEAR";
    public static final String ACTION_MISSED_CALL_NOTIFICATION_CLEAR = ACTION_PREFIX + "ACTION_MISSED_CALL_NOTIFICATION_CLEAR";
    public static final String ACTION_MISSED_CHAT_NOTIFICATION_CLEAR = ACTION_PREFIX + "ACTION_MISSED_CHAT_NOTIFICATION_CLEAR";
    public static final String ACTION_CHAT_REPLY = ACTION_PREFIX + "ACTION_CHAT_REPLY";
    public static final String ACTION_CHAT_MARK_AS_READ = ACTION_PREFIX + "ACTION_CHAT_MARK_AS_READ";
    /**
     * Uses the action prefix despite being a key, giving "com.vc.events.action.KEY_TEXT_REPLY".
     */
    public static final String KEY_TEXT_REPLY = ACTION_PREFIX + "KEY_TEXT_REPLY";
    public static final String ACTION_CALL_STATUS_NOTIFICATION_CLEAR = ACTION_PREFIX + "CALL_STATUS_CLEAR";
    public static final String ACTION_CLEAR_APP_STATUS = ACTION_PREFIX + "CLEAR_APP_STATUS";
    public static final String GCM_NOTIFICATION_MISSED_CALLS = ACTION_PREFIX + "GCM_MISSED_CALLS";
    public static final String GCM_NOTIFICATION_MISSED_MSGS = ACTION_PREFIX + "GCM_MISSED_MSGS";
    public static final String ACTION_PARCE_NFC_DATA = ACTION_PREFIX + "PARCE_NFC_DATA";

    private static final String EXTRA_PREFIX = PACKAGE_NAME + ".extra.";
    public static final String EXTRA_PEER_ID = EXTRA_PREFIX + "PEER_ID";
    public static final String TIMEOUT_EXTRA = EXTRA_PREFIX + "gcm_timeout";
    public static final String EXTRA_CHAT_INTENT = EXTRA_PREFIX + "CHAT_INTENT";
    public static final String EXTRA_CHAT_ISP2P = EXTRA_PREFIX + "CHAT_ISP2P";
    public static final String EXTRA_CHAT_PEER_ID = EXTRA_PREFIX + "CHAT_PEER_ID";
    public static final String EXTRA_CHAT_ID = EXTRA_PREFIX + "CHAT_ID";
    public static final String EXTRA_NOTIFICATION_ID = EXTRA_PREFIX + "NOTIFICATION_ID";
    public static final String EXTRA_SET_AVATAR = EXTRA_PREFIX + "EXTRA_SET_AVATAR";
    public static final String EXTRA_ID = EXTRA_PREFIX + "ID";
    public static final String EXTRA_URL = EXTRA_PREFIX + "URL";
    public static final String EXTRA_LOGIN_ERROR = EXTRA_PREFIX + "LOGIN_ERROR";
    public static final String EXTRA_WINDOW_NAME = EXTRA_PREFIX + "WINDOW_NAME";
    public static final String EXTRA_NFC_DATA = EXTRA_PREFIX + "NFC_DATA";
    /**
     * These three suffixes start with an underscore, e.g. "com.vc.events.extra._WAIT_CALL_TIME".
     */
    public static final String EXTRA_SCHEME_SPECIFIC_PART = EXTRA_PREFIX + "_SCHEME_SPECIFIC_PART";
    public static final String EXTRA_WAIT_CALL_TIME = EXTRA_PREFIX + "_WAIT_CALL_TIME";
    public static final String EXTRA_MESSENGER = EXTRA_PREFIX + "_MESSENGER";

    private static final String BUNDLE_PREFIX = PACKAGE_NAME + ".bundle.";
    public static final String BUNDLE_KEY_PEER_ID = BUNDLE_PREFIX + "PEER_ID";

    /**
     * These four extras use the action prefix, e.g. "com.vc.events.action.call_type".
     */
    public static final String CALL_TYPE_EXTRA = ACTION_PREFIX + "call_type";
    public static final String REQUEST_TYPE = ACTION_PREFIX + "REQUEST_TYPE";
    public static final String REQUEST_ROLE = ACTION_PREFIX + "REQUEST_ROLE";
    public static final String STOP_SHARING_EXTRA = ACTION_PREFIX + "stop_sharing";
    public static final String EXTRA_PROFILE_IMAGE_PATH = EXTRA_PREFIX + "PROFILE_IMAGE_PATH";
    /**
     * Unprefixed: the key is exactly "IS_DEEP_LINK_INTENT".
     */
    public static final String IS_DEEP_LINK_INTENT = "IS_DEEP_LINK_INTENT";

    public static final String SHOW_INVITE_DIALOG = EXTRA_PREFIX + "SHOW_INVITE_DIALOG";
    public static final String SHOW_CREATE_CONFERENCE_FRAGMENT = EXTRA_PREFIX + "SHOW_CREATE_CONFERENCE_FRAGMENT";
    public static final String EXTRA_CONF_NAME = EXTRA_PREFIX + "GROUP_CONF_NAME";
}
