/*
 * Shared names and values for push notification payloads. They cover the keys that carry the event
 * type, the event type values, the per-event field names for calls, conference invites and chat
 * messages, two numeric content type codes, and a set of token prefix strings. The class holds
 * constants only and has no behavior.
 */
package com.vc.service.fcm;

public class PushNotificationConstants
{
	/**
	 * The event type can arrive under either this key or OLD_KEY_EVENT_TYPE.
	 */
	public static final String KEY_EVENT_TYPE = "event_type";
	public static final String OLD_KEY_EVENT_TYPE = "message_type_tc";
	public static final String KEY_CALL_ID_FROM = "call_id_from";
	public static final String KEY_DISPLAY_NAME_FROM = "display_name_from";
	public static final String KEY_TIME_STAMP = "time_stamp";

	/**
	 * "msg" is itself a prefix of "msg_v2", so these values must be compared as whole strings.
	 */
	public static final String PUSH_NOTIFICATION_TYPE_CALL = "call";
	public static final String PUSH_NOTIFICATION_TYPE_CONF_INVITE = "conf_invite";
	public static final String PUSH_NOTIFICATION_TYPE_MESSAGE = "msg";
	public static final String PUSH_NOTIFICATION_TYPE_MESSAGE_V2 = "msg_v2";

	public static final String CONFERENCE_ID_FIELD = "conference";
	public static final String RECIPIENT_CALL_ID_FIELD = "recipient_call_id";
	public static final String SENDER_CALL_ID_FIELD = "sender_call_id";
	public static final String SENDER_DISPLAY_NAME_FIELD = "sender_display_name";
	public static final String CHAT_ID_FIELD = "chat_id";
	public static final String CHAT_NAME_FIELD = "chat_name";
	public static final String CHAT_IS_GROUP_FIELD = "chat_is_group";
	public static final String MESSAGE_ID_ORIGINAL_FIELD = "message_id_original";
	public static final String MESSAGE_TEXT_FIELD = "message_text";
	public static final String MESSAGE_CONTENT_TYPE = "message_content_type";
	public static final String MESSAGE_TIME = "event_timestamp";

	/**
	 * These codes are integers, unlike the string values above.
	 */
	public static final int CONTENT_TYPE_FILE = 201;
	public static final int CONTENT_TYPE_GEO = 203;

	public static final String TOKEN_KEY = "refreshed_token";
	/**
	 * The prefixes come in previous and current pairs. PREVIOUS_HUAWEI_PREFIX "#huawei:" is also
	 * the start of HUAWEI_PREFIX "#huawei:1:", so a startsWith check for the old form matches the
	 * new one too.
	 */
	public static final String PREVIOUS_GOOGLE_PREFIX = "#android2:3:";

	public static final String GOOGLE_PREFIX = "#android2:4:";

	public static final String PREVIOUS_HUAWEI_PREFIX = "#huawei:";

	public static final String HUAWEI_PREFIX = "#huawei:1:";

	public static final String RUSTORE_PREFIX = "#rustore:1:";
}
