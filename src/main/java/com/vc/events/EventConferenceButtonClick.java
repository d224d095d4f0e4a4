/*
 * Event describing a conference-screen button action. The action is an int code from the constants
 * below, optionally with the KeyEvent that triggered it. It also carries a selfview flag that the
 * holder can set after construction.
 */
package com.vc.events;

import android.view.KeyEvent;

public class EventConferenceButtonClick
{
	/**
	 * Action codes passed as eventType. Receivers compare getEventType() against these values.
	 */
	public static final int ACTION_TYPE_SWITCH_MICROPHONE_STATE = 0;
	public static final int ACTION_TYPE_SWITCH_CAMERA_STATE = 1;
	public static final int ACTION_TYPE_ADD_PARTICIPANTS = 2;
	public static final int ACTION_TYPE_HANGUP_BTN_PRESSED = 3;
	public static final int ACTION_SHOW_REPLICA_SECOND_LEVEL_DIALOG = 4;
	public static final int ACTION_SHOW_CHANGE_LAYOUT_SECOND_LEVEL_DIALOG = 6;
	public static final int ACTION_GO_ON_PODIUM = 7;
	public static final int ACTION_LEAVE_PODIUM = 8;
	public static final int ACTION_SPEAKER_BTN_PRESSED = 9;
	public static final int ACTION_SWITCH_CAMERA_PRESSED = 10;
	public static final int ACTION_OPEN_SETTINGS = 11;
	public static final int ACTION_OPEN_CHAT = 12;
	public static final int ACTION_SHOW_ROLE_CONFERENCE_MENU = 13;
	public static final int ACTION_SPEAKER_BTN_LONG_PRESSED = 14;
	public static final int ACTION_SELFVIEW_BTN_PRESSED = 15;
	public static final int ACTION_SPEAKER_MUTE_PRESSED = 16;
	public static final int ACTION_PTZ_BTN_PRESSED = 17;


	private KeyEvent keyEvent;
	private int eventType = -1;

	public EventConferenceButtonClick(int eventType)
	{
		this.eventType = eventType;
	}

	/**
	 * Used when a key press triggered the action, so the KeyEvent travels with the code.
	 */
	public EventConferenceButtonClick(int eventType, KeyEvent keyEvent)
	{
		this.eventType = eventType;
		this.keyEvent = keyEvent;
	}

	public int getEventType()
	{
		return eventType;
	}

	/**
	 * The flag is mutable after construction, so whoever holds the event can update the selfview
	 * state that later readers see.
	 */
	public void setSelfviewVisible(boolean visible)
	{
		mSelfviewVisible = visible;
	}

	public boolean isSelfviewVisible()
	{
		return mSelfviewVisible;
	}

	/**
	 * Starts false until setSelfviewVisible is called.
	 */
	private boolean mSelfviewVisible;

}
