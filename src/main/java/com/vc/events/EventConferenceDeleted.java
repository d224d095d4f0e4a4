/*
 * Reports the id of a deleted conference and an int result code.
 */
package com.vc.events;

public class EventConferenceDeleted
{
	public final String ConferenceId;
	public final int Result;

	public EventConferenceDeleted(String conferenceId, int result)
	{
		ConferenceId = conferenceId;
		Result = result;
	}
}
