/*
 * Wraps a device list held on the native side, reached through a JNI handle given at construction.
 * Each public method forwards to a native method, passing that handle; the native side owns
 * adding, removing and querying devices. The Java side only filters by device type and turns
 * system device infos into id arrays.
 */
package com.vc.hwlib.audio;

import android.media.AudioDeviceInfo;

import com.vc.data.enums.AudioInDeviceType;
import com.vc.data.enums.AudioOutDeviceType;
import com.vc.data.enums.Oboe;
import com.vc.jnilib.ObjectLock;

import java.util.ArrayList;
import java.util.List;

public class AudioDevicesList
{
	private native boolean AddDevice(ObjectLock jniInstance, AudioDeviceDescriptor dev);
	private native void AddDevices(ObjectLock jniInstance, List<AudioDeviceDescriptor> devList);
	private native void RemoveDevices(ObjectLock jniInstance, List<AudioDeviceDescriptor> devList);
	private native void RemoveAllDevices(ObjectLock jniInstance);
	private native void RemoveUnavailableDevices(ObjectLock jniInstance, int[] sysIds);
	private native List<AudioDeviceDescriptor> GetDevicesByDirection(ObjectLock jniInstance, int direction);
	private native AudioDeviceDescriptor GetDeviceBySysId(ObjectLock jniInstance, int sysId);

	/**
	 * Handle passed to every native call; this class never replaces it.
	 */
	private ObjectLock mJniInstance;

	public AudioDevicesList(ObjectLock jniInstance) {
		mJniInstance = jniInstance;
	}

	public boolean addDevice(AudioDeviceDescriptor dev) {
		return AddDevice(mJniInstance, dev);
	}

	public void addDevices(List<AudioDeviceDescriptor> devList) {
		AddDevices(mJniInstance, devList);
	}

	public void removeDevices(List<AudioDeviceDescriptor> devList) {
		RemoveDevices(mJniInstance, devList);
	}

	public void removeAllDevices() {
		RemoveAllDevices(mJniInstance);
	}

	public void removeUnavailableDevices(AudioDeviceInfo[] sysDevList) {
		// An empty system list returns early without a native call, so stored devices are kept
		// rather than all removed.
		if(sysDevList.length == 0)
			return;

		// Only the system ids cross to native code; devices whose id is absent from this array are
		// the ones removed.
		int[] currentDevices = new int[sysDevList.length];
		for(int i = 0; i < sysDevList.length; i++)
			currentDevices[i] = sysDevList[i].getId();
		RemoveUnavailableDevices(mJniInstance, currentDevices);
	}

	public List<AudioDeviceDescriptor> getInputDevice(AudioInDeviceType type){
		List<AudioDeviceDescriptor> src = getDevicesByDirection(Oboe.Direction.Input);
		List<AudioDeviceDescriptor> dest = new ArrayList<AudioDeviceDescriptor>();
		// Filters one direction's list by type, so a type with no devices yields an empty new
		// list.
		for(AudioDeviceDescriptor dev: src)
			if(dev.m_typeIn == type)
				dest.add(dev);
		return dest;
	}

	public List<AudioDeviceDescriptor> getOutputDevice(AudioOutDeviceType type){
		List<AudioDeviceDescriptor> src = getDevicesByDirection(Oboe.Direction.Output);
		List<AudioDeviceDescriptor> dest = new ArrayList<AudioDeviceDescriptor>();
		for(AudioDeviceDescriptor dev: src)
			if(dev.m_typeOut == type)
				dest.add(dev);
		return dest;
	}

	public List<AudioDeviceDescriptor> getDevicesByDirection(Oboe.Direction direction) {
		// The native side receives the enum ordinal, so the order of Oboe.Direction constants must
		// match what native code expects.
		return GetDevicesByDirection(mJniInstance, direction.ordinal());
	}

	public AudioDeviceDescriptor getDeviceBySysId(int sysId) {
		return GetDeviceBySysId(mJniInstance, sysId);
	}
}
