package com.vc.data.enums;

public enum JniRoleInquiryAnswer
{
	RIA_POSITIVE,			// answer is positive
	RIA_COMMON,				// (used as error) current participant is common participant
	RIA_ROLE_BUSY,			// (used as error) another role action is in progress
	RIA_BY_PARTICIPANT,		// participant answered
	RIA_PATRICIPANT_BUSY,	// participant is busy now
	RIA_PARTICIPANT_ABSENT,	// participant not in vc network

	;

	private final static JniRoleInquiryAnswer[] cache = values();
	/**
	 * Ordinal lookup. Ids outside 0..5 give RIA_COMMON, which the constants mark as an error
	 * answer.
	 */
	public static JniRoleInquiryAnswer FromInt(int i) {
		return i >= 0 && i < cache.length ? cache[i] : RIA_COMMON;
	}


}
