package com.vc.data.enums;

public enum LeruaStatus
{
	LS_NONE,// no status
	LS_HAND,// Raise hand
	LS_YES,// like
	LS_NO,// dislike
	LS_LAUGH,
	LS_APPLAUD,
	LS_STEP_OUT,// Step out of the queue
	;

	private final static LeruaStatus[] cache = values();
	/**
	 * Ordinal lookup. Ids outside 0..6 give LS_NONE, the no-status value.
	 */
	public static LeruaStatus FromInt(int i) {
		return i >= 0 && i < cache.length ? cache[i] : LS_NONE;
	}


}
