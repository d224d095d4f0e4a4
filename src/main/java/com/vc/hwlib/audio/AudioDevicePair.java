/*
 * Models one pairing of an input and an output audio device under a pair variant that supplies the
 * audio mode, stream numbers and speaker choice, and records per-pair state: the echo test
 * outcome, Bluetooth SCO state and per-error counts. SetupOutputDevice routes output either
 * through a communication device or through the speakerphone flag, then posts
 * EventAudioOutChanged. Clean undoes the routing only when the communication-device path was
 * taken. toString builds a display label, either from the variant's string resource or from the
 * two device descriptions.
 */
package com.vc.hwlib.audio;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.vc.data.AudioDeviceConstants;
import com.vc.data.enums.Oboe;
import com.vc.events.EventAudioOutChanged;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.log.AppLogger;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AudioDevicePair
{
	private static final String TAG = AudioDevicePair.class.getSimpleName();

	/**
	 * Ordinals matter: FromInt maps an integer to a constant by position, so reordering these
	 * constants changes how stored results decode.
	 */
	public enum EchoTestResult {
		GDR_OK,
		GDR_NO_ECHO,
		GDR_MULTIPLE_ECHO;

		/**
		 * Cached once because values() returns a fresh array on every call.
		 */
		private static final EchoTestResult[] cache = EchoTestResult.values();
		public static EchoTestResult FromInt(int value) {
			// Any index outside the array falls back to GDR_NO_ECHO; for example 2 gives
			// GDR_MULTIPLE_ECHO, while 3 or -1 give GDR_NO_ECHO.
			return value >= 0 && value < cache.length ? cache[value] : GDR_NO_ECHO;
		}
	};

	/**
	 * Marks player errors inside an error code, so the same Oboe result from the player and the
	 * recorder is counted under two keys.
	 */
	private static final int PLAYER_BIT = 1 << 12;

	private final AudioDeviceConstants.DevicePairVariant mVariant;
	private final AudioDeviceDescriptor mInputDevice;
	private final AudioDeviceDescriptor mOutputDevice;
	private EchoTestResult mEchoTestResult = EchoTestResult.GDR_NO_ECHO;
	private int mEchoTestOffset = 0;
	private int mScoState = AudioManager.SCO_AUDIO_STATE_DISCONNECTED;
	/**
	 * Maps each error code built by MakeErrorCode to how many times it has been reported for this
	 * pair.
	 */
	private Map<Integer, Integer> mErrors = new HashMap<>();
	private boolean mInitializedForCommunication = false;


	public AudioDevicePair() {
		mVariant = AudioDeviceConstants.DevicePairVariant.UNKNOWN;
		mInputDevice = new AudioDeviceDescriptor();
		mOutputDevice = new AudioDeviceDescriptor();
	}

	public AudioDevicePair(AudioDeviceConstants.DevicePairVariant variant, AudioDeviceDescriptor iDev, AudioDeviceDescriptor oDev) {
		mVariant = variant;
		mInputDevice = iDev;
		mOutputDevice = oDev;
	}

	public boolean IsOk() {
		return mVariant != AudioDeviceConstants.DevicePairVariant.UNKNOWN;
	}

	public void SetEchoTestResult(EchoTestResult result, int offset) {
		mEchoTestResult = result;
		mEchoTestOffset = offset;
	}

	public EchoTestResult GetEchoTestResult() {
		return mEchoTestResult;
	}

	public int GetOutputStream() {
		return mVariant.outputStream;
	}

	public int GetInputStream() {
		return mVariant.inputStream;
	}

	/** Get offset of the echo signal found by the echo test */
	public int GetEchoTestOffset() {
		return mEchoTestOffset;
	}

	public AudioDeviceConstants.DevicePairVariant GetVariant() {
		return mVariant;
	}

	public AudioDeviceDescriptor GetInputDevice() {
		return mInputDevice;
	}

	public AudioDeviceDescriptor GetOutputDevice() {
		return mOutputDevice;
	}

	private Integer MakeErrorCode(boolean output, Oboe.Result error)
	{
		int e = error.ToInt();
		// For example, a result whose ToInt is 5 is keyed as 5 for the recorder and 5 | 4096 =
		// 4101 for the player.
		if (output) e |= PLAYER_BIT;
		return Integer.valueOf(e);
	}

	private int GetErrorCount(Integer error)
	{
		Integer count = mErrors.get(error);
		return count == null ? 0 : count.intValue();
	}

	public void OnError(boolean output, Oboe.Result error)
	{
		Integer code = MakeErrorCode(output, error);
		// A code not seen before counts from 0, so its first report stores 1.
		int count = GetErrorCount(code);
		++count;
		mErrors.put(code, Integer.valueOf(count));

		String who = output ? "player" : "recorder";
		AppLogger.w(TAG, this + ": " + who + " error (" + error + " " + error.ToInt() + "), count: " + count);
	}

	public boolean OutputAECRequired() {
		return mOutputDevice.getParams().echoCancelRequired;
	}

	public boolean InputAECRequired() {
		return mInputDevice.getParams().echoCancelRequired;
	}

	public void SetSCOState(int scoState) {
		AppLogger.i(TAG, toString() + " - current SCO state: " + SCOStateReceiver.SCOStateToString(scoState));
		mScoState = scoState;
	}

	public boolean IsSCO() {
		// Both descriptors must be SCO; a pair with only one SCO side is not treated as SCO.
		return mInputDevice.getParams().isSCO && mOutputDevice.getParams().isSCO;
	}

	public boolean IsSCOAndConnected() {
		// CONNECTING counts as connected, so SCO routing is treated as active before the link
		// finishes coming up.
		return IsSCO()
				&& (mScoState == AudioManager.SCO_AUDIO_STATE_CONNECTED || mScoState == AudioManager.SCO_AUDIO_STATE_CONNECTING);
	}

	public boolean IsA2DP() {
		return false;
	}

	public void SetupOutputDevice(int stream, boolean changeMode) {
		Context context = VCEngine.appInfo().getAppCtx();
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		SetupOutputDevice(am, stream, changeMode);
	}

	/**
	 * Always returns true, and posts EventAudioOutChanged whether or not changeMode is set.
	 */
	private boolean SetupOutputDevice(AudioManager am, int stream, boolean changeMode) {
		boolean isSCO = IsSCO();

		if (changeMode) {
			am.setMode(mVariant.mode);
			am.setBluetoothA2dpOn(IsA2DP());
		}

		boolean loud = mVariant.HasLoudSpeaker();

		/// On API 31+ non-SCO communication devices on the voice call stream are routed
		/// via setCommunicationDevice, otherwise the speakerphone flag is used
		mInitializedForCommunication = Build.VERSION.SDK_INT >= 31
				&& !mOutputDevice.getParams().isSCO
				&& mOutputDevice.IsCommunicationDevice()
				&& stream == AudioManager.STREAM_VOICE_CALL;
		// The flag is kept so that Clean clears the communication device only when this call set
		// it.
		if (mInitializedForCommunication)
			am.setCommunicationDevice(mOutputDevice.getParams().getSysParams());
		else
			am.setSpeakerphoneOn(loud);

		EventBus.getDefault().post(new EventAudioOutChanged(stream));
		return true;
	}

	public void Clean(AudioManager am) {
		// Does nothing when routing went through the speakerphone flag.
		if (mInitializedForCommunication)
			am.clearCommunicationDevice();
	}

	public boolean SupportsStereoOutput() {
		return mOutputDevice.getParams().supportStereo;
	}

	public int GetAPI() {
		// The SYSTEM_DEFAULT pair always uses OpenSL ES; every other variant takes the API from
		// the user preference.
		if(mVariant == AudioDeviceConstants.DevicePairVariant.SYSTEM_DEFAULT) {
			return Oboe.Api.OpenSLES.ordinal();
		}

		return GetOboeAPI().ordinal();
	}

	private Oboe.Api GetOboeAPI() {
		IPreferenceHolder ph = VCEngine.getManagers().getData().getPreferenceHolder();
		return ph.getOboeAPI();
	}

	public String toString() {
		// A nonzero resource id in the variant replaces the built label entirely.
		if (mVariant.description != 0)
			return VCEngine.appInfo().getAppCtx().getString(mVariant.description);

		String iType = AudioDeviceConstants.TypeToString(mInputDevice.getTypeIn().toInt());
		String oType = AudioDeviceConstants.TypeToString(mOutputDevice.getTypeOut().toInt());

		// When both sides report the same type number, the label is only the output description
		// with the type in brackets.
		if (mOutputDevice.getTypeOut().toInt() == mInputDevice.getTypeIn().toInt())
			return mOutputDevice.getDescription() + " (" + iType + ")";

		String iDescription = mInputDevice.getDescription();
		String oDescription = mOutputDevice.getDescription();

		// The type is appended only when it is nonempty and differs from the description, so a
		// label like "X (X)" never appears.
		if (!iDescription.equals(iType) && !iType.isEmpty())
			iDescription += " (" + iType + ")";

		boolean isTV = ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx());
		// On a TV, an empty type suppresses the bracketed suffix for the built-in speaker.
		if (isTV && mOutputDevice.m_typeOut.toInt() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)
			oType = "";

		if (!oDescription.equals(oType) && !oType.isEmpty())
			oDescription += " (" + oType + ")";

		return iDescription + " / " + oDescription;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		// Requires the exact class, so an instance of any subclass never equals an
		// AudioDevicePair.
		if (obj == null || !obj.getClass().equals(AudioDevicePair.class))
			return false;

		AudioDevicePair other = (AudioDevicePair) obj;
		return mVariant.equals(other.mVariant)
				&& mInputDevice.equals(other.mInputDevice)
				&& mOutputDevice.equals(other.mOutputDevice);
	}
}
