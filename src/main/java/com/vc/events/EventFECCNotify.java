/*
 * Event pairing a peer id with a CameraControl command for that peer.
 */
package com.vc.events;

import com.vc.hwlib.video.CameraControl;

public class EventFECCNotify
{
	public final String PeerId;
	public final CameraControl Command;

	public EventFECCNotify(String peerId, CameraControl cmd)
	{
		PeerId = peerId;
		Command = cmd;
	}
}
