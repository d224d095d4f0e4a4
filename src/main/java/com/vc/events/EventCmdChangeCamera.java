/*
 * Command to switch to the camera with the given id. The special id "none" makes enable false.
 */
package com.vc.events;

import com.vc.jnilib.data.DeviceConfig;

public class EventCmdChangeCamera
{
	public static final String NONE = "none";
	
	public String id = "";
	public boolean enable = true;
	public DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.UNKNOWN;
	
	public EventCmdChangeCamera(String _id, DeviceConfig.DeviceChangingCause _cause)
	{
		id = _id;
		// For example, id "none" gives enable false and any other id gives true. A null id throws
		// NullPointerException.
		enable = !id.equals(NONE);
		cause = _cause;
	}
}
