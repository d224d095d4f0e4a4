/*
 * Lists log levels with numeric codes. getType indexes by declaration position, not by the stored
 * code: getType(0) gives JNILIB_LOG_DEFAULT (code -1), and values outside 0..9 give
 * ANDROID_LOG_UNKNOWN.
 */
package com.vc.data.enums;

public enum LogType {
	JNILIB_LOG_DEFAULT (-1),
	ANDROID_LOG_UNKNOWN (0),
	ANDROID_LOG_DEFAULT (1),
	ANDROID_LOG_VERBOSE (2),
	ANDROID_LOG_DEBUG (3),
	ANDROID_LOG_INFO (4),
	ANDROID_LOG_WARN (5),
	ANDROID_LOG_ERROR (6),
	ANDROID_LOG_FATAL (7),
	ANDROID_LOG_SILENT (8),
	;

	private final int mValue;
	
	LogType(int val) {
		this.mValue = val;	
	}
	
	private final static LogType[] cache = values();
	public static LogType getType(int id) {
		return id >= 0 && id < cache.length ? cache[id] : ANDROID_LOG_UNKNOWN;
	}
	
    public int toInt() { return this.mValue; }

}
