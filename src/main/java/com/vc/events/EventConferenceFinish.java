/*
 * Event reporting a finished conference and its duration as an int.
 */
package com.vc.events;

public class EventConferenceFinish
{
	private final int mDuration;

	public EventConferenceFinish(int duration)
	{
		mDuration = duration;
	}

	public int getDuration()
	{
		return mDuration;
	}
}
