/*
 * Video source kinds; FromInt maps an ordinal to its constant, for example 2 to VST_DESKTOP, and
 * an out-of-range value to VST_UNKNOWN.
 */
package com.vc.jnilib.data;

public enum VideoSourceType {
	VST_UNKNOWN,
	VST_CAMERA,
	VST_DESKTOP,
	VST_APPLICATION,
	VST_IMAGE;

	private final static VideoSourceType[] cache = VideoSourceType.values();

	public static VideoSourceType FromInt(int i) { return (i < 0 || i >= cache.length) ? VST_UNKNOWN : cache[i]; }
}
