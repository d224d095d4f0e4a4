/*
 * Event describing a join for a conference, with a named conference id, the conference id, its
 * name and its owner, each read through a getter.
 */
package com.vc.events;

public class EventJoinReceived
{
	/**
	 * This field is not final, but nothing in this class changes it after construction.
	 */
	private String mNamedConferenceId;
	private final String mConferenceId;
	private final String mConferenceName;
	private final String mOwner;

	public EventJoinReceived(String namedConferenceId, String conferenceId, String conferenceName, String owner)
	{
		mNamedConferenceId = namedConferenceId;
		mConferenceId = conferenceId;
		mConferenceName = conferenceName;
		mOwner = owner;
	}

	public String getNamedConferenceId()
	{
		return mNamedConferenceId;
	}

	public String getConferenceId()
	{
		return mConferenceId;
	}

	public String getConferenceName()
	{
		return mConferenceName;
	}

	public String getOwner()
	{
		return mOwner;
	}
}
