/*
 * Event carrying the peer id an invitation was sent to.
 */
package com.vc.events;

public class EventInviteSent
{
	public final String PeerId;

	public EventInviteSent(String peerId)
	{
		PeerId = peerId;
	}
}
