/*
 * Plain set of call fragment kinds; the constants carry no codes and have no lookup.
 */
package com.vc.data.enums;

public enum CallFragmentType {
	PLACE_CALL,
	RECEIVE_CALL,
	CONFERENCE_GL_VIEW,
	CHAT_MSGS,
	USERS_GRID,
	USERS_ADD_LIST,
	CARDBOARD_VIEW,
	REJECT_WITH_MESSAGE
}
