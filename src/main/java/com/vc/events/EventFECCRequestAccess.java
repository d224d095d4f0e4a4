/*
 * Event carrying the peer id of an access request.
 */
package com.vc.events;

public class EventFECCRequestAccess
{
	public final String PeerId;

	public EventFECCRequestAccess(String peerId)
	{
		PeerId = peerId;
	}
}
