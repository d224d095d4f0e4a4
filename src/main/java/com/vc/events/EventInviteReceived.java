/*
 * Immutable invitation from a peer. It holds the sender's id and display name, the conference name
 * and type, whether the conference has audio, and whether to start with audio only.
 */
package com.vc.events;

import com.vc.data.enums.JniConferenceType;

public class EventInviteReceived
{
	public final String PeerId;
	public final String DisplayName;
	public final String ConferenceName;
	public final JniConferenceType ConferenceType;
	public final boolean ConferenceAudio;
	public final boolean StartWithAudioOnly;

	/**
	 * Arguments map one to one onto the fields in the same order.
	 */
	public EventInviteReceived(String peerId, String displayName, String conferenceName, JniConferenceType conferenceType, boolean conferenceAudio, boolean startWithAudioOnly)
	{
		PeerId = peerId;
		DisplayName = displayName;
		ConferenceName = conferenceName;
		ConferenceType = conferenceType;
		ConferenceAudio = conferenceAudio;
		StartWithAudioOnly = startWithAudioOnly;
	}
}
