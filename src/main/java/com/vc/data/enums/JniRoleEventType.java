/*
 * Decodes role event types by declaration position; indexes outside 0..3 become RET_NOTIFY.
 */
package com.vc.data.enums;

public enum JniRoleEventType
{
	RET_INQUIRY,
	RET_ANSWER,
	RET_CONFIRM,
	RET_NOTIFY,
	;

	private final static JniRoleEventType[] cache = values();
	public static JniRoleEventType FromInt(int i) {
		return i >= 0 && i < cache.length ? cache[i] : RET_NOTIFY;
	}


}
