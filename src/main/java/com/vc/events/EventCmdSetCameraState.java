/*
 * Command setting the mute state of the camera with the given id, along with the cause of the
 * change.
 */
package com.vc.events;

import com.vc.jnilib.data.DeviceConfig;

public class EventCmdSetCameraState
{
	public String id = "";
	public boolean mute = false;
	public DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.UNKNOWN;

	public EventCmdSetCameraState(String _id, boolean _mute, DeviceConfig.DeviceChangingCause _cause)
	{
		id = _id;
		mute = _mute;
		cause = _cause;
	}
}
