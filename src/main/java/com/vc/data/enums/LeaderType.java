/*
 * Decodes leader types by declaration position; indexes outside 0..3 fall back to LT_COMMON.
 */
package com.vc.data.enums;

/**
 * <p>
 * Leader's type.
 * <p>
 */
public enum LeaderType {
	LT_COMMON,
	LT_OWNER,
	LT_OPERATOR,
	LT_MODERATOR,

	;

	private final static LeaderType[] cache = values();
	public static LeaderType FromInt(int i) {
		return i >= 0 && i < cache.length ? cache[i] : LT_COMMON;
	}


}
