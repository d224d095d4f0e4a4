/*
 * Event carrying the peer ids of the current active speakers.
 */
package com.vc.events;

public class EventConferenceActiveSpeakerChanged
{
	public String []PeerIds;

	public EventConferenceActiveSpeakerChanged(String [] ids)
	{
		PeerIds = ids;
	}
}
