/*
 * Pairs call-record kinds with numeric codes; getType scans every constant for a matching code, so
 * getType(100) gives FACEBOOK_INCOMING and getType(5) falls back to UNKNOWN.
 */
package com.vc.data.enums;

public enum CallTypes {
	UNKNOWN(0),
	DEFAULT_MISSED_CALL(1),
	DEFAULT_ACCOMPLISHED_CALL(2),
	DEFAULT_INCOMING_CALL(3),
	DEFAULT_OUTGOING_CALL(4),
	FACEBOOK_INCOMING(100),
	;

	private final int value;

	CallTypes(int val) {
		this.value = val;	
	}

	public static CallTypes getType(int id) {
		for (CallTypes type : CallTypes.values()) {
			if (type.toInt() == id) {
				return type;
			}
		}
		return UNKNOWN;
	}

	public int toInt() { return this.value; }
}
