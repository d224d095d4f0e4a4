/*
 * Command setting the volume and mute state of the audio device with the given id, or of any
 * device when the id is "any". It also carries an input flag and the cause.
 */
package com.vc.events;

import com.vc.jnilib.data.DeviceConfig;

public class EventCmdSetAudioDeviceState
{
	public static final String ANY = "any";
	
	public String id = "";
	public boolean input = false;
	public int volume = 0;
	public boolean mute = false;
	public boolean anyDevice = false;
	public DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.UNKNOWN;

	public EventCmdSetAudioDeviceState(String _id, boolean _input, int _vol, boolean _mute, DeviceConfig.DeviceChangingCause _cause)
	{
		id = _id;
		input = _input;
		volume = _vol;
		mute = _mute;
		// For example, id "any" sets anyDevice to true and any other id leaves it false. A null
		// _id throws NullPointerException here.
		anyDevice = _id.equals(ANY);
		cause = _cause;
	}
}
