/*
 * Decodes a background mode by declaration position; indexes outside 0..2 fall back to
 * APP_ALWAYS_ON_WITHOUT_PUSH.
 */
package com.vc.data.enums;

public enum BackgroundMode
{
	APP_ALWAYS_ON,
	APP_ALWAYS_ON_WITHOUT_PUSH,
	APP_OFF,
	;

	private final static BackgroundMode[] cache = values();
	public static BackgroundMode FromInt(int i) {
		return i >= 0 && i < cache.length ? cache[i] : APP_ALWAYS_ON_WITHOUT_PUSH;
	}


}
