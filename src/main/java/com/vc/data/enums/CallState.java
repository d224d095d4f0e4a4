/*
 * Plain set of call state constants with no attached codes or conversion methods.
 */
package com.vc.data.enums;

public enum CallState {
	PLACE_CALL,	
	RECEIVE_CALL,
	CONFERENCE,
	CONNECTION,
	IDLE,
	
	RECEIVE_CALL_FAKE,
	PLACE_CALL_FAKE
}
