/*
 * Classifies Android audio device type codes, both AudioDeviceInfo constants and three extra codes
 * defined here, with static switch predicates. It also picks a MediaRecorder audio source for a
 * type and turns a type into a localized label. The nested DevicePairVariant enum pairs an input
 * type with an output type and fixes the AudioManager mode, the two streams and a description
 * resource for that pair. Its toString builds labels through TypeToString, and FromInt maps a
 * stored ordinal back to a constant.
 */
package com.vc.data;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaRecorder;

import com.prilavel.media.R;
import com.vc.data.enums.AudioInDeviceType;
import com.vc.data.enums.AudioOutDeviceType;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

public class AudioDeviceConstants {

	/**
	 * Codes outside the AudioDeviceInfo set, matched by the switches below next to the platform
	 * constants; TYPE_MIRACAST counts as an output, and TYPE_USB_CAM counts as an input, as USB
	 * and as wired.
	 */
	public static final int TYPE_MIRACAST = 100;
	public static final int TYPE_USB_CAM = 101;
	public static final int TYPE_NONEXISTENT = 200;

	/**
	 * True only for the listed capture types; TYPE_FM_TUNER and any unlisted type, including
	 * TYPE_UNKNOWN and TYPE_MIRACAST, give false. Some types, such as TYPE_BLUETOOTH_SCO and
	 * TYPE_WIRED_HEADSET, are also outputs in isOutput.
	 */
	public static boolean isInput(int type) {
		switch (type) {
			case AudioDeviceInfo.TYPE_BUILTIN_MIC:
			case AudioDeviceInfo.TYPE_TELEPHONY:
			case AudioDeviceInfo.TYPE_WIRED_HEADSET:
			case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
			case AudioDeviceInfo.TYPE_LINE_ANALOG:
			case AudioDeviceInfo.TYPE_LINE_DIGITAL:
			case AudioDeviceInfo.TYPE_HDMI_ARC:
			case AudioDeviceInfo.TYPE_DOCK:
			case AudioDeviceInfo.TYPE_USB_DEVICE:
			case AudioDeviceInfo.TYPE_USB_ACCESSORY:
			case TYPE_USB_CAM:
			case AudioDeviceInfo.TYPE_TV_TUNER:
			case AudioDeviceInfo.TYPE_IP:
			case AudioDeviceInfo.TYPE_BUS:
			case AudioDeviceInfo.TYPE_USB_HEADSET:
				return true;
			case AudioDeviceInfo.TYPE_FM_TUNER:
				return false;
			default:
				return false;
		}
	}

	/**
	 * True for the listed playback types; TYPE_FM and unlisted types, such as TYPE_BUILTIN_MIC or
	 * TYPE_USB_CAM, give false.
	 */
	public static boolean isOutput(int type) {

		switch (type) {
			case AudioDeviceInfo.TYPE_BLUETOOTH_SCO: // means headset with mic
			case AudioDeviceInfo.TYPE_TELEPHONY:
			case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
			case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
			case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
			case AudioDeviceInfo.TYPE_WIRED_HEADSET: // means headset with mic
			case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
			case AudioDeviceInfo.TYPE_AUX_LINE:
			case AudioDeviceInfo.TYPE_LINE_ANALOG:
			case AudioDeviceInfo.TYPE_LINE_DIGITAL:
			case AudioDeviceInfo.TYPE_HDMI:
			case TYPE_MIRACAST:
			case AudioDeviceInfo.TYPE_DOCK:
			case AudioDeviceInfo.TYPE_USB_HEADSET:
			case AudioDeviceInfo.TYPE_IP:
			case AudioDeviceInfo.TYPE_USB_DEVICE:
			case AudioDeviceInfo.TYPE_USB_ACCESSORY:
			case AudioDeviceInfo.TYPE_BUS:
				return true;
			case AudioDeviceInfo.TYPE_FM:
				return false;
			default:
				return false;
		}
	}

	public static boolean isBlueTooth(int type) {
		switch (type) {
			case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
			case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
				return true;
			default:
				return false;
		}
	}

	/**
	 * True for the three AudioDeviceInfo USB types plus TYPE_USB_CAM, so TYPE_USB_CAM is both USB
	 * and wired, since isWired lists it too.
	 */
	public static boolean isUsb(int type) {
		switch (type) {
			case AudioDeviceInfo.TYPE_USB_DEVICE:
			case AudioDeviceInfo.TYPE_USB_ACCESSORY:
			case AudioDeviceInfo.TYPE_USB_HEADSET:
			// also to simplify processing - video camera as well
			case TYPE_USB_CAM:
				return true;
			default:
				return false;
		}

	}

	/**
	 * Covers cable-connected types, including HDMI, dock and USB; no Bluetooth or built-in type is
	 * listed.
	 */
	public static boolean isWired(int type) {
		switch (type) {
			case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
			case AudioDeviceInfo.TYPE_WIRED_HEADSET:
			case AudioDeviceInfo.TYPE_LINE_ANALOG:
			case AudioDeviceInfo.TYPE_LINE_DIGITAL:
			case AudioDeviceInfo.TYPE_HDMI_ARC:
			case AudioDeviceInfo.TYPE_DOCK:
			case AudioDeviceInfo.TYPE_USB_DEVICE:
			case AudioDeviceInfo.TYPE_USB_ACCESSORY:
			case TYPE_USB_CAM:
			case AudioDeviceInfo.TYPE_HDMI:
			case AudioDeviceInfo.TYPE_USB_HEADSET:
			case AudioDeviceInfo.TYPE_AUX_LINE:
				return true;
			default:
				return false;
		}
	}

	/**
	 * No type here is also wired or Bluetooth, so isWired, isBlueTooth and isEmbedded never hold
	 * together for one type; telephony and the tuners count as built in.
	 */
	public static boolean isEmbedded(int type) {
		switch (type) {
			case AudioDeviceInfo.TYPE_BUILTIN_MIC:
			case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
			case AudioDeviceInfo.TYPE_FM_TUNER:
			case AudioDeviceInfo.TYPE_FM:
			case AudioDeviceInfo.TYPE_TV_TUNER:
			case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
			case AudioDeviceInfo.TYPE_TELEPHONY:
				return true;
			default:
				return false;
		}
	}

	/**
	 * True for three types, each of which isInput and isOutput both accept; TYPE_WIRED_HEADPHONES
	 * gives false.
	 */
	public static boolean isHeadset(int type) {
		switch (type) {
			case AudioDeviceInfo.TYPE_USB_HEADSET:
			case AudioDeviceInfo.TYPE_WIRED_HEADSET:
			case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
				return true;
			default:
				return false;
		}
	}

	// maps a device type to the recorder audio source used for it
	public static int getAudioSource(int type) {
		// Headset, line, Bluetooth, USB, dock, tuner, telephony, IP and bus types get
		// VOICE_COMMUNICATION; TYPE_BUILTIN_MIC gets MIC, TYPE_USB_CAM gets CAMCORDER, and
		// anything else, for example TYPE_BUILTIN_SPEAKER or TYPE_UNKNOWN, falls to DEFAULT.
		switch (type) {
			case AudioDeviceInfo.TYPE_WIRED_HEADSET:
			case AudioDeviceInfo.TYPE_LINE_ANALOG:
			case AudioDeviceInfo.TYPE_LINE_DIGITAL:
			case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
			case AudioDeviceInfo.TYPE_HDMI_ARC:
			case AudioDeviceInfo.TYPE_USB_DEVICE:
			case AudioDeviceInfo.TYPE_USB_ACCESSORY:
			case AudioDeviceInfo.TYPE_DOCK:
			case AudioDeviceInfo.TYPE_FM_TUNER:
			case AudioDeviceInfo.TYPE_TV_TUNER:
			case AudioDeviceInfo.TYPE_TELEPHONY:
			case AudioDeviceInfo.TYPE_IP:
			case AudioDeviceInfo.TYPE_BUS:
			case AudioDeviceInfo.TYPE_USB_HEADSET:
				return MediaRecorder.AudioSource.VOICE_COMMUNICATION;
			case AudioDeviceInfo.TYPE_BUILTIN_MIC:
				return MediaRecorder.AudioSource.MIC;
			case TYPE_USB_CAM:
				return MediaRecorder.AudioSource.CAMCORDER;
			default:
				return MediaRecorder.AudioSource.DEFAULT;
		}

	}

	/**
	 * Defaults to true, so any unlisted type, including unknown codes, is treated as needing echo
	 * cancellation; only tuner, telephony, IP, bus and Miracast types give false.
	 */
	public static boolean isEchoCancelRequiredOnInput(int dev_type) {
		switch (dev_type) {
			case AudioDeviceInfo.TYPE_FM_TUNER:
			case AudioDeviceInfo.TYPE_TV_TUNER:
			case AudioDeviceInfo.TYPE_TELEPHONY:
			case AudioDeviceInfo.TYPE_IP:
			case AudioDeviceInfo.TYPE_BUS:
			case TYPE_MIRACAST:
				return false;
			default:
				return true;
		}
	}

	/**
	 * Also defaults to true: for example TYPE_BUILTIN_SPEAKER, Bluetooth, HDMI and TYPE_USB_DEVICE
	 * give true, while the earpiece, wired, line, FM, telephony, aux, IP, bus, USB headset and
	 * Miracast types give false.
	 */
	public static boolean isEchoCancelRequiredOnOutput(int dev_type) {
		switch(dev_type) {
			case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
			case AudioDeviceInfo.TYPE_WIRED_HEADSET:
			case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
			case AudioDeviceInfo.TYPE_LINE_ANALOG:
			case AudioDeviceInfo.TYPE_LINE_DIGITAL:
			case AudioDeviceInfo.TYPE_FM:
			case AudioDeviceInfo.TYPE_TELEPHONY:
			case AudioDeviceInfo.TYPE_AUX_LINE:
			case AudioDeviceInfo.TYPE_IP:
			case AudioDeviceInfo.TYPE_BUS:
			case AudioDeviceInfo.TYPE_USB_HEADSET:
			case TYPE_MIRACAST:
				return false;
			default:
				return true;
		}
	}

	/**
	 * Returns 0 for every type; the argument is not read.
	 */
	public static int getInternalDelay(int dev_type) {
		return 0;
	}

	/**
	 * True for the listed built-in, wired, Bluetooth, HDMI and USB types including TYPE_USB_CAM;
	 * tuners, telephony, IP, bus, dock, FM and TYPE_MIRACAST give false.
	 */
	public static boolean usableInPhone(int dev_type) {
		switch (dev_type) {
			case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
			case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
			case AudioDeviceInfo.TYPE_WIRED_HEADSET:
			case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
			case AudioDeviceInfo.TYPE_LINE_ANALOG:
			case AudioDeviceInfo.TYPE_LINE_DIGITAL:
			case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
			case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
			case AudioDeviceInfo.TYPE_HDMI:
			case AudioDeviceInfo.TYPE_HDMI_ARC:
			case AudioDeviceInfo.TYPE_USB_DEVICE:
			case AudioDeviceInfo.TYPE_USB_ACCESSORY:
			case AudioDeviceInfo.TYPE_BUILTIN_MIC:
			case AudioDeviceInfo.TYPE_AUX_LINE:
			case AudioDeviceInfo.TYPE_USB_HEADSET:
			case TYPE_USB_CAM:
				return true;
			default:
				return false;
		}
	}

	public static String TypeToString(int type) {

		// Starts at the unknown label, so any type without a case, such as TYPE_UNKNOWN or
		// TYPE_NONEXISTENT, still resolves to a string.
		int resId = R.string.type_unknown;

		switch(type) {
			case AudioDeviceInfo.TYPE_BUILTIN_MIC: resId = R.string.type_builtin_mic; break;
			case AudioDeviceInfo.TYPE_TELEPHONY: resId = R.string.type_telephony; break;
			case AudioDeviceInfo.TYPE_WIRED_HEADSET: resId = R.string.type_wired_headset; break;
			case AudioDeviceInfo.TYPE_BLUETOOTH_SCO: resId = R.string.type_bt_headset; break;
			case AudioDeviceInfo.TYPE_LINE_ANALOG: resId = R.string.type_line_analog; break;
			case AudioDeviceInfo.TYPE_LINE_DIGITAL: resId = R.string.type_line_digital; break;
			case AudioDeviceInfo.TYPE_AUX_LINE: resId = R.string.type_aux_line; break;
			case AudioDeviceInfo.TYPE_DOCK: resId = R.string.type_dock; break;
			case AudioDeviceInfo.TYPE_USB_DEVICE: resId = R.string.type_usb_device; break;
			case AudioDeviceInfo.TYPE_USB_ACCESSORY: resId = R.string.type_usb_accessory; break;
			case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP: resId = R.string.type_bt_a2dp; break;
			case AudioDeviceInfo.TYPE_FM: resId = R.string.type_fm; break;
			case AudioDeviceInfo.TYPE_HDMI: resId = R.string.type_hdmi; break;
			case AudioDeviceInfo.TYPE_FM_TUNER: resId = R.string.type_fm_tuner; break;
			case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER: resId = R.string.type_builtin_speaker; break;
			case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE: resId = R.string.type_earphone_speaker; break;
			case AudioDeviceInfo.TYPE_IP: resId = R.string.type_ip; break;
			case AudioDeviceInfo.TYPE_TV_TUNER: resId = R.string.type_tv_tuner; break;
			case AudioDeviceInfo.TYPE_BUS: resId = R.string.type_external_bus; break;
			case AudioDeviceInfo.TYPE_WIRED_HEADPHONES: resId = R.string.type_wired_headphones; break;
			case AudioDeviceInfo.TYPE_HDMI_ARC: resId = R.string.type_hdmi_arc; break;
			case TYPE_MIRACAST: resId = R.string.type_miracast; break;
			case TYPE_USB_CAM: resId = R.string.type_usb_camera; break;
			case AudioDeviceInfo.TYPE_USB_HEADSET: resId = R.string.type_usb_headset; break;
		}

		// The text comes from the resources of the context returned through VCEngine.appInfo(), so
		// it follows that context's current locale.
		return VCEngine.appInfo().getAppCtx().getString(resId);
	}

	/**
	 * Each constant fixes an input type, an output type, a description string resource, an
	 * AudioManager mode and output and input streams. Constants built with two or three arguments
	 * get MODE_NORMAL and STREAM_MUSIC; the first group uses MODE_IN_COMMUNICATION with
	 * STREAM_VOICE_CALL, and SYSTEM_DEFAULT uses STREAM_NOTIFICATION with mode -1, which
	 * ModeInCommunication reports as false.
	 */
	public enum DevicePairVariant
	{
		BUILTIN_MIC_AND_LOUD_SPEAKER(AudioDeviceInfo.TYPE_BUILTIN_MIC, AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, R.string.loud_speaker, AudioManager.MODE_IN_COMMUNICATION, AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_VOICE_CALL),
		BUILTIN_MIC_AND_QUIET_SPEAKER(AudioDeviceInfo.TYPE_BUILTIN_MIC, AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, R.string.ear_speaker, AudioManager.MODE_IN_COMMUNICATION, AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_VOICE_CALL),
		/**
		 * Description 0 is passed here and for the two dock pairs, the same value that
		 * two-argument constants keep.
		 */
		BT_MIC_AND_SPEAKER(AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLUETOOTH_SCO, 0, AudioManager.MODE_IN_COMMUNICATION, AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_VOICE_CALL),
		HEADSET_MIC_AND_SPEAKER(AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADSET, R.string.headset_mic, AudioManager.MODE_IN_COMMUNICATION, AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_VOICE_CALL),
		USB_MIC_AND_SPEAKER(AudioDeviceInfo.TYPE_USB_DEVICE, AudioDeviceInfo.TYPE_USB_DEVICE, R.string.headset_mic, AudioManager.MODE_IN_COMMUNICATION, AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_VOICE_CALL),
		USB_HEADSET(AudioDeviceInfo.TYPE_USB_HEADSET, AudioDeviceInfo.TYPE_USB_HEADSET, R.string.headset_mic, AudioManager.MODE_IN_COMMUNICATION, AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_VOICE_CALL),
		DOCK_AND_USB_SPEAKER(AudioDeviceInfo.TYPE_DOCK, AudioDeviceInfo.TYPE_USB_HEADSET, 0, AudioManager.MODE_IN_COMMUNICATION, AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_VOICE_CALL),
		DOCK_AND_DOCK(AudioDeviceInfo.TYPE_DOCK, AudioDeviceInfo.TYPE_DOCK, 0, AudioManager.MODE_IN_COMMUNICATION, AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_VOICE_CALL),
		SYSTEM_DEFAULT(AudioDeviceInfo.TYPE_UNKNOWN, AudioDeviceInfo.TYPE_UNKNOWN, R.string.default_audio, -1, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_NOTIFICATION),

		BUILTIN_MIC_AND_HDMI(AudioDeviceInfo.TYPE_BUILTIN_MIC, AudioDeviceInfo.TYPE_HDMI),
		BUILTIN_MIC_AND_LINEOUT(AudioDeviceInfo.TYPE_BUILTIN_MIC, AudioDeviceInfo.TYPE_LINE_ANALOG),
		DOCK_AND_HDMI(AudioDeviceInfo.TYPE_DOCK, AudioDeviceInfo.TYPE_HDMI),

		BUILTIN_MIC_AND_HEADSET_SPEAKER(AudioDeviceInfo.TYPE_BUILTIN_MIC, AudioDeviceInfo.TYPE_WIRED_HEADSET),
		BUILTIN_MIC_AND_USB_SPEAKER(AudioDeviceInfo.TYPE_BUILTIN_MIC, AudioDeviceInfo.TYPE_USB_HEADSET, R.string.headset),
		DOCK_AND_BT_SPEAKER(AudioDeviceInfo.TYPE_DOCK, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP),
		DOCK_AND_HDMI_ARC(AudioDeviceInfo.TYPE_DOCK, AudioDeviceInfo.TYPE_HDMI_ARC),
		USB_MIC_AND_HEADSET_SPEAKER(AudioDeviceInfo.TYPE_USB_DEVICE, AudioDeviceInfo.TYPE_USB_HEADSET),
		USB_MIC_AND_LOUD_SPEAKER(AudioDeviceInfo.TYPE_USB_DEVICE, AudioDeviceInfo.TYPE_BUILTIN_SPEAKER),
		USB_MIC_AND_QUIET_SPEAKER(AudioDeviceInfo.TYPE_USB_DEVICE, AudioDeviceInfo.TYPE_BUILTIN_EARPIECE),
		USB_MIC_AND_HDMI(AudioDeviceInfo.TYPE_USB_DEVICE, AudioDeviceInfo.TYPE_HDMI),

		/**
		 * Both types are TYPE_UNKNOWN as in SYSTEM_DEFAULT, but the two-argument constructor gives
		 * it MODE_NORMAL, STREAM_MUSIC and description 0.
		 */
		UNKNOWN(AudioDeviceInfo.TYPE_UNKNOWN, AudioDeviceInfo.TYPE_UNKNOWN);


		/**
		 * values() returns a new array on each call, so the constants are copied once here for
		 * FromInt to index.
		 */
		private final static DevicePairVariant[] cache = values();
		public final int TYPE_INPUT_DEVICE;
		public final int TYPE_OUTPUT_DEVICE;
		public final AudioInDeviceType INPUT_DEVICE;
		public final AudioOutDeviceType OUTPUT_DEVICE;
		/**
		 * Not final because CorrectDescription may replace the resource after it is stored; it
		 * also stays writable from outside.
		 */
		public int description = 0;

		public final int outputStream;
		public final int inputStream;
		public final int mode;

		/**
		 * Leaves description at 0 and skips CorrectDescription, which could only change a
		 * loud_speaker description.
		 */
		DevicePairVariant(final int input, final int output){

			outputStream = AudioManager.STREAM_MUSIC;
			inputStream = AudioManager.STREAM_MUSIC;
			mode = AudioManager.MODE_NORMAL;
			TYPE_INPUT_DEVICE = input;
			TYPE_OUTPUT_DEVICE = output;
			INPUT_DEVICE = AudioInDeviceType.find(input);
			OUTPUT_DEVICE = AudioOutDeviceType.find(output);
		}

		// no stream and mode changing
		DevicePairVariant(final int input, final int output, final int desc){

			// Same stream and mode defaults as the two-argument form; only
			// BUILTIN_MIC_AND_USB_SPEAKER uses it.
			description = desc;
			outputStream = AudioManager.STREAM_MUSIC;
			inputStream = AudioManager.STREAM_MUSIC;
			mode = AudioManager.MODE_NORMAL;
			TYPE_INPUT_DEVICE = input;
			TYPE_OUTPUT_DEVICE = output;
			INPUT_DEVICE = AudioInDeviceType.find(input);
			OUTPUT_DEVICE = AudioOutDeviceType.find(output);

			// Must run after description is assigned, since it reads it.
			CorrectDescription();
		}

    	/**
    	 * Used by the first nine constants, which supply the mode and both streams themselves.
    	 */
    	DevicePairVariant(final int input, final int output, final int desc, final int _mode, final int outstream, final int instream){

    		description = desc;
			mode = _mode;
			outputStream = outstream;
			inputStream = instream;
			TYPE_INPUT_DEVICE = input;
			TYPE_OUTPUT_DEVICE = output;
			INPUT_DEVICE = AudioInDeviceType.find(input);
			OUTPUT_DEVICE = AudioOutDeviceType.find(output);

			CorrectDescription();
    	}

		/**
		 * Runs inside the constructors, so the TV check is made once while the enum class
		 * initializes: in Android TV mode the loud_speaker description of
		 * BUILTIN_MIC_AND_LOUD_SPEAKER becomes inout_tv; every other description is kept, and
		 * later mode changes are not seen.
		 */
		private void CorrectDescription(){
    		if(description == R.string.loud_speaker && ConfigurationHelper.isAndroidTvMode()){
    			description = R.string.inout_tv;
			}
		}

		/**
		 * Judged only by the output type, so USB_MIC_AND_LOUD_SPEAKER counts as well.
		 */
		public boolean HasLoudSpeaker()
		{
			return TYPE_OUTPUT_DEVICE == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER;
		}

		public boolean HasEarSpeaker()
		{
			return TYPE_OUTPUT_DEVICE == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE;
		}

		/**
		 * False for every two- and three-argument constant, which all get MODE_NORMAL, and for
		 * SYSTEM_DEFAULT.
		 */
		public boolean ModeInCommunication()
		{
			return mode == AudioManager.MODE_IN_COMMUNICATION;
		}

		@Override
		public String toString() {

			// A pair with one type on both sides shows a single label, e.g.
			// HEADSET_MIC_AND_SPEAKER; others join two labels with a slash, e.g.
			// BUILTIN_MIC_AND_HDMI gives the built-in mic label, "/", then the HDMI label. The
			// description field is not used.
			if(TYPE_INPUT_DEVICE == TYPE_OUTPUT_DEVICE)
				return TypeToString(TYPE_INPUT_DEVICE);

			return TypeToString(TYPE_INPUT_DEVICE) + "/" + TypeToString(TYPE_OUTPUT_DEVICE);
		}

		/**
		 * Maps an ordinal back to its constant; values outside 0 to cache.length - 1, such as -1,
		 * fall back to BUILTIN_MIC_AND_LOUD_SPEAKER instead of throwing. Reordering the constants
		 * changes what each stored number means.
		 */
		public static DevicePairVariant FromInt(int i) {
			return (i >=0 && i < cache.length) ?  cache[i] : BUILTIN_MIC_AND_LOUD_SPEAKER;
		}
	}
}
