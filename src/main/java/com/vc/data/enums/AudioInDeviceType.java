/*
 * Translates numeric audio input codes to constants and pairs some inputs with an output type.
 * Constructors fill a shared code map that find reads, logging unknown codes and returning
 * NONEXISTENT; e.g. find(10) gives TYPE_HDMI_ARC, which is paired with output TYPE_HDMI.
 */
package com.vc.data.enums;

import com.vc.utils.log.AppLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Type of audio input device
 */

public enum AudioInDeviceType
{
	BLUETOOTH_HEADSET(7){
		public AudioOutDeviceType getOutputDevice() {
			return AudioOutDeviceType.BLUETOOTH_HEADSET;
		}
	},
	TYPE_BUILTIN_MIC(15),
	WIRED_HEADSET(3){
		public AudioOutDeviceType getOutputDevice() {
			return AudioOutDeviceType.WIRED_HEADSET;
		}
	},
	TYPE_USB_ACCESSORY(12),
	TYPE_USB_DEVICE(11),
	TYPE_USB_HEADSET(22){
		public AudioOutDeviceType getOutputDevice() {
			return AudioOutDeviceType.TYPE_USB_HEADSET;
		}
	},
	TYPE_HDMI_ARC(10){
		@Override
		public AudioOutDeviceType getOutputDevice() {
			return AudioOutDeviceType.TYPE_HDMI;
		}
	},
	TYPE_IP(20),
	TYPE_BUS(21),
	TYPE_DOCK(13),
	TYPE_LINE_DIGITAL(6),
	TYPE_LINE_ANALOG(5),
	USB_CAM(101),
	TYPE_FM(14),
	TYPE_FM_TUNER(16),
	TYPE_TV_TUNER(17),
	TYPE_TELEPHONY(18),
	TYPE_UNKNOWN(0),
	NONEXISTENT(200);

	private final int value;

	AudioInDeviceType(int val) {
		value = val;	
		// The map lives in a nested holder because an enum constructor cannot use the enum's own
		// static fields; the holder is initialized on first use, before the first put.
		Holder.valueMap.put(val, this);
	}

	private static class Holder { 
		static Map<Integer,AudioInDeviceType> valueMap = new HashMap<Integer,AudioInDeviceType>(); 
	}	
	
	public static AudioInDeviceType find(int val){	
		AudioInDeviceType t = Holder.valueMap.get(val);		
		if(t == null){
			AppLogger.e(AudioInDeviceType.class.getSimpleName(), "Unsupported type " + val);
			return AudioInDeviceType.NONEXISTENT;
		}
		return t;
	}

	/**
	 * Constants without an override, such as TYPE_BUILTIN_MIC, have no paired output and return
	 * NONEXISTENT.
	 */
	public AudioOutDeviceType getOutputDevice() {
		return AudioOutDeviceType.NONEXISTENT;
	}

	public int toInt() { return value; }

}
