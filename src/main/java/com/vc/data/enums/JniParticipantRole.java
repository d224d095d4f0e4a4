package com.vc.data.enums;

public enum JniParticipantRole
{
	PR_EQUAL,	// all participants are equal
	PR_COMMON,	// common (non-leader) participant
	PR_LEADER,	// common leader in standard conference
	PR_PODIUM,	// podium leader in standard conference that is common in All2Owner
	PR_REPORTER,// reporter in standard conference
	PR_REMARK,	// participant with remote control right

	;

	private final static JniParticipantRole[] cache = values();
	/**
	 * The int is the ordinal, so the order of the constants fixes the mapping. Out-of-range ids
	 * give PR_EQUAL.
	 */
	public static JniParticipantRole FromInt(int i) {
		return i >= 0 && i < cache.length ? cache[i] : PR_EQUAL;
	}


}
