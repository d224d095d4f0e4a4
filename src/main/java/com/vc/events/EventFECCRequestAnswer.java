/*
 * Event pairing a peer id with the CameraControl value given as the answer to its request.
 */
package com.vc.events;

import com.vc.hwlib.video.CameraControl;

public class EventFECCRequestAnswer
{
	public final String PeerId;
	public final CameraControl Command;

	public EventFECCRequestAnswer(String peerId, CameraControl cmd)
	{
		PeerId = peerId;
		Command = cmd;
	}
}
