/*
 * Translates numeric audio output codes to constants and attaches display data and a paired input
 * type to each. Constructors fill a shared code map that find and getType read. The icon and label
 * methods choose drawable and string resources per constant and fall back to a default for the
 * rest. The two static helpers scan device pairs for any output beyond the earpiece and
 * speakerphone by comparing declaration positions, so the order of the first constants matters.
 */
package com.vc.data.enums;

import android.annotation.SuppressLint;

import com.prilavel.media.R;
import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Type of audio output device
 */

public enum AudioOutDeviceType
{
	QUIET_SPEAKER(1)
	,SPEAKERPHONE(2)
	,BLUETOOTH_HEADPHONES(8)
	,BLUETOOTH_HEADSET(7){
		@Override
		public AudioInDeviceType getInputDevice(){
			return AudioInDeviceType.BLUETOOTH_HEADSET;
		}
	}			
	,WIRED_HEADPHONES(4)
	,WIRED_HEADSET(3){	
		public AudioInDeviceType getInputDevice() {
			return AudioInDeviceType.WIRED_HEADSET;
		}
	}			
	,MIRACAST(100)
	,TYPE_USB_ACCESSORY(12)
	,TYPE_USB_DEVICE(11)
	,TYPE_TELEPHONY(18)
	,TYPE_AUX_LINE(19)
	,TYPE_HDMI(9){				
		@Override
		public AudioInDeviceType getInputDevice(){
			return AudioInDeviceType.TYPE_HDMI_ARC;
		}
	}			
	,TYPE_IP(20)
	,TYPE_FM(14)
	,TYPE_BUS(21)
	,TYPE_DOCK(13)
	,TYPE_LINE_DIGITAL(6)
	,TYPE_LINE_ANALOG(5)
	,USB_CAM(101)
	,@SuppressLint("InlinedApi") TYPE_USB_HEADSET(22){	
		@Override
		public AudioInDeviceType getInputDevice(){
			return AudioInDeviceType.TYPE_USB_HEADSET;
		}
	}			
	,TYPE_UNKNOWN(0)
	,NONEXISTENT(200);

	private final int value;

	AudioOutDeviceType(int val) {
		value = val;	
		// As in the input enum, the map sits in a lazily initialized holder because enum
		// constructors cannot reach their own static fields; a repeated code would overwrite the
		// earlier entry.
		Holder.valueMap.put(val, this);
	}

	private static class Holder { 
		static Map<Integer,AudioOutDeviceType> valueMap = new HashMap<Integer,AudioOutDeviceType>(); 
	}	

	public static AudioOutDeviceType getType(int id) {
		// Negative ids become TYPE_UNKNOWN without logging, and non-negative ones go through find:
		// getType(-1) gives TYPE_UNKNOWN, while getType(99) logs and gives NONEXISTENT.
		if (id < 0)
			return AudioOutDeviceType.TYPE_UNKNOWN;
		else
			return AudioOutDeviceType.find(id);
	}

	public static AudioOutDeviceType find(int val){	
		AudioOutDeviceType t = Holder.valueMap.get(val);		
		if(t == null){
			AppLogger.e("AudioOutDevice", "Unsupported type " + val);
			return AudioOutDeviceType.NONEXISTENT;
		}
		return t;
	}	

	public int toInt() { return value; }

	public int getIcon(){	
		// The icon choice is delegated to the GUI helper reached through the engine's app info, so
		// that object must exist when this is called.
		return VCEngine.appInfo().getGuiHelper().getAudioOutDeviceIcon(this);
	}	

	public int getIconWithArrow(){
		// Defaults to the generic arrow icon; only the earpiece, headset-style and Bluetooth cases
		// pick a specific one, and the mute variants below use the same grouping.
		int icon = R.drawable.ic_dyn_arrow;
		switch(this){			
		case QUIET_SPEAKER:
			icon =	R.drawable.ic_phone_in_talk_arrow;
			break;
		case WIRED_HEADSET:
		case TYPE_USB_HEADSET:
		case TYPE_USB_DEVICE:
			icon=R.drawable.ic_headset_mic_arrow;
			break;
		case BLUETOOTH_HEADPHONES:
		case BLUETOOTH_HEADSET:
			icon=R.drawable.ic_bluetooth_audio_arrow;
			break;
		case WIRED_HEADPHONES:
		case SPEAKERPHONE:
		case MIRACAST:
		case TYPE_USB_ACCESSORY:		
		case TYPE_TELEPHONY:
		case TYPE_AUX_LINE:
		case TYPE_HDMI:
		case TYPE_IP:
		case TYPE_FM:
		case TYPE_BUS:
		case TYPE_DOCK:
		case TYPE_LINE_DIGITAL:
		case TYPE_LINE_ANALOG:
		case USB_CAM:
		case TYPE_UNKNOWN:
		case NONEXISTENT:
		default:
			break;
		}
		return icon;
	}

	public int getIconWithArrowMute(){
		int icon = R.drawable.ic_dyn_arrow_mute;
		switch(this){			
		case QUIET_SPEAKER:
			icon =	R.drawable.ic_phone_in_talk_arrow_mute;
			break;
		case WIRED_HEADSET:
		case TYPE_USB_HEADSET:
		case TYPE_USB_DEVICE:
			icon=R.drawable.ic_headset_mic_arrow_mute;
			break;
		case BLUETOOTH_HEADPHONES:
		case BLUETOOTH_HEADSET:
			icon=R.drawable.ic_bluetooth_audio_arrow_mute;
			break;
		case WIRED_HEADPHONES:
		case SPEAKERPHONE:
		case MIRACAST:
		case TYPE_USB_ACCESSORY:		
		case TYPE_TELEPHONY:
		case TYPE_AUX_LINE:
		case TYPE_HDMI:
		case TYPE_IP:
		case TYPE_FM:
		case TYPE_BUS:
		case TYPE_DOCK:
		case TYPE_LINE_DIGITAL:
		case TYPE_LINE_ANALOG:
		case USB_CAM:
		case TYPE_UNKNOWN:
		case NONEXISTENT:
		default:
			break;
		}
		return icon;
	}

	
	public int getIconMute(){
		int icon = R.drawable.ic_sound_off;
		switch(this){			
		case QUIET_SPEAKER:
			icon =	R.drawable.ic_phone_in_talk_off;
			break;
		case WIRED_HEADSET:
		case TYPE_USB_HEADSET:
		case TYPE_USB_DEVICE:
			icon=R.drawable.ic_headset_mic_arrow_off;
			break;
		case BLUETOOTH_HEADPHONES:
		case BLUETOOTH_HEADSET:
			icon=R.drawable.ic_bluetooth_audio_arrow_off;
			break;
		case WIRED_HEADPHONES:
		case SPEAKERPHONE:
		case MIRACAST:
		case TYPE_USB_ACCESSORY:		
		case TYPE_TELEPHONY:
		case TYPE_AUX_LINE:
		case TYPE_HDMI:
		case TYPE_IP:
		case TYPE_FM:
		case TYPE_BUS:
		case TYPE_DOCK:
		case TYPE_LINE_DIGITAL:
		case TYPE_LINE_ANALOG:
		case USB_CAM:
		case TYPE_UNKNOWN:
		case NONEXISTENT:
		default:
			break;
		}
		return icon;
	}
	
	
	public String getString(){
		// Starts from the loud-speaker label, which every unlisted constant keeps;
		// WIRED_HEADPHONES and BLUETOOTH_HEADPHONES return the raw constant name instead of a
		// resource string.
		String id = VCEngine.appInfo().getAppCtx().getString(R.string.loud_speaker);  		
		switch(this){
		case QUIET_SPEAKER:
			id = VCEngine.appInfo().getAppCtx().getString(R.string.ear_speaker);
			break;
		case SPEAKERPHONE:
			id = VCEngine.appInfo().getAppCtx().getString(R.string.loud_speaker);
			break;
		case WIRED_HEADSET:
			id = VCEngine.appInfo().getAppCtx().getString(R.string.headset_mic);
			break;
		case BLUETOOTH_HEADSET:
			id = VCEngine.appInfo().getAppCtx().getString(R.string.headset);
			break;
		case WIRED_HEADPHONES:
		case BLUETOOTH_HEADPHONES:
			id = this.name();
			break;
		case MIRACAST:
		case TYPE_USB_ACCESSORY:		
		case TYPE_USB_HEADSET:
		case TYPE_USB_DEVICE:
		case TYPE_TELEPHONY:
		case TYPE_AUX_LINE:
		case TYPE_HDMI:
		case TYPE_IP:
		case TYPE_FM:
		case TYPE_BUS:
		case TYPE_DOCK:
		case TYPE_LINE_DIGITAL:
		case TYPE_LINE_ANALOG:
		case USB_CAM:
		case TYPE_UNKNOWN:
		case NONEXISTENT:
		default:
			break;
		}
		return id;
	}

	public AudioInDeviceType getInputDevice(){
		// Only BLUETOOTH_HEADSET, WIRED_HEADSET, TYPE_HDMI and TYPE_USB_HEADSET override this with
		// a paired input; for instance, TYPE_HDMI pairs with TYPE_HDMI_ARC.
		return AudioInDeviceType.NONEXISTENT;
	}
	
	/** find first output device other than ear speaker or speakerphone
	 * @param list list of devices
	 * @return index of first such device, or 0 if there is none
	 */
	public static int getNotDefaultOutputDevice(List<AudioDevicePair> list){
		for(int i = 0 ; i < list.size(); i++){
			// QUIET_SPEAKER and SPEAKERPHONE are the first two constants, so any larger ordinal
			// counts, including TYPE_UNKNOWN and NONEXISTENT. For [SPEAKERPHONE,
			// BLUETOOTH_HEADSET] the ordinals are 1 and 3, giving index 1. Index 0 is returned
			// both when the first entry matches and when none does, including for an empty list.
			if(list.get(i).GetOutputDevice().m_typeOut.ordinal() > AudioOutDeviceType.SPEAKERPHONE.ordinal())
				return i;
		}
		return 0;
	}

	public static boolean containsNotDefaultDevices(List<AudioDevicePair> list){
		for(AudioDevicePair d : list){
			// Uses the same ordinal test as above and returns false for an empty list.
			if(d.GetOutputDevice().m_typeOut.ordinal() > AudioOutDeviceType.SPEAKERPHONE.ordinal())
				return true;
		}
		return false;
	}

}
