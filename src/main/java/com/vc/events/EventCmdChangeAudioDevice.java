/*
 * Command to change the audio device with the given id, with an input flag and the cause of the
 * change.
 */
package com.vc.events;

import com.vc.jnilib.data.DeviceConfig;

public class EventCmdChangeAudioDevice
{
	public String id = "";
	public boolean input = false;
	/**
	 * The UNKNOWN default is always replaced by the constructor argument.
	 */
	public DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.UNKNOWN;

	public EventCmdChangeAudioDevice(String _id, boolean _input, DeviceConfig.DeviceChangingCause _cause)
	{
		id = _id;
		input = _input;
		cause = _cause;
	}
}
