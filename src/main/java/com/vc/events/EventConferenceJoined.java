/*
 * Immutable event giving the id and name of a conference and the RejectCause returned for joining
 * it, each read through a getter.
 */
package com.vc.events;

import com.vc.data.enums.RejectCause;

public class EventConferenceJoined
{
	private final RejectCause mJoinResult;
	private final String mConferenceName;
	private final String mConferenceId;

	/**
	 * The parameter order is id, then name, then result, while the fields are assigned in the
	 * reverse order.
	 */
	public EventConferenceJoined(String conferenceId, String conferenceName, RejectCause joinResult)
	{
		mConferenceId = conferenceId;
		mConferenceName = conferenceName;
		mJoinResult = joinResult;
	}

	public String getConferenceName()
	{
		return mConferenceName;
	}

	public String getConferenceId()
	{
		return mConferenceId;
	}

	public RejectCause getJoinResult()
	{
		return mJoinResult;
	}
}
