/*
 * Keeps an in-memory copy of call, media and network settings in atomic holders, so any thread can
 * read or change a single value without locking. update fills the holders from a
 * PreferencesManager, except the cardboard string, which it never touches. It fetches the default
 * WiFi bandwidth pair through the JNI manager and posts an EventSetNetworkRange when custom
 * bandwidth is on. Setters change only memory, so the next update call overwrites them with the
 * manager's values. No lock spans several holders, so a reader running during update can see old
 * and new values mixed.
 */
package com.vc.data.preference;

import com.vc.data.enums.AllowedVideoRecordingType;
import com.vc.data.enums.CallTypePolicy;
import com.vc.data.enums.Oboe;
import com.vc.data.enums.PreferredCoderType;
import com.vc.events.system.EventSetNetworkRange;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.model.NetworkStateHandler;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;

public class PreferenceHolder implements IPreferenceHolder {
	private final AtomicBoolean mBlockUnknownSourceCallHolder = new AtomicBoolean();
	private final AtomicBoolean mBlockUnknownSourceMsgHolder = new AtomicBoolean();
	private final AtomicBoolean mUseCameraSetDisplayOrientation = new AtomicBoolean();
	private final AtomicBoolean mSaveReceivedAudio = new AtomicBoolean();
	private final AtomicBoolean mSaveMicrophoneAudio = new AtomicBoolean();
	private final AtomicInteger m_echoCancellerMode = new AtomicInteger();
	/**
	 * Null until the first update, like the other reference holders created without an initial
	 * value.
	 */
	private final AtomicReference<Oboe.Api> m_OboeApi	   = new AtomicReference<Oboe.Api>();
	private final AtomicBoolean mCustomBandwith = new AtomicBoolean();
	private final AtomicInteger mCustomBandwidthInput = new AtomicInteger();
	private final AtomicInteger mCustomBandwidthOutput = new AtomicInteger();
	private final AtomicInteger mDefaultBandwidthInput = new AtomicInteger();
	private final AtomicInteger mDefaultBandwidthOutput = new AtomicInteger();
	private final AtomicReference<String> mUUID = new AtomicReference<>();
	/**
	 * This initial value and the coder-type ones below hold only until update replaces them with
	 * the manager's values.
	 */
	private final AtomicReference<AllowedVideoRecordingType> mAllowVideoRecording = new AtomicReference<>(AllowedVideoRecordingType.BY_REQUEST);
	private final AtomicBoolean mSuppressDirectConnection = new AtomicBoolean(false);
	private final AtomicReference<PreferredCoderType> mPreferredEncoderType = new AtomicReference<>(PreferredCoderType.H264);
	private final AtomicReference<PreferredCoderType> mPreferredDecoderType = new AtomicReference<>(PreferredCoderType.H264);
	private final AtomicBoolean mIgnoreProximitySensor = new AtomicBoolean();
	/**
	 * Starts as an empty string and is never set by update, so only setUseCardBoard changes it.
	 */
	private final AtomicReference<String> mUseCardBoard 			= new AtomicReference<String>("");
	private final AtomicReference<String> mAntibandingParam = new AtomicReference<String>();
	private final AtomicBoolean mUseHardwareEncoded_VP8 = new AtomicBoolean(false);
	private final AtomicBoolean mUseHardwareEncoded_H264 = new AtomicBoolean(false);
	private final AtomicBoolean mUseHardwareDecoded_VP8 = new AtomicBoolean(false);
	private final AtomicBoolean mUseHardwareDecoded_H264 = new AtomicBoolean(false);
	private final AtomicBoolean mIgnoreNetworkStates = new AtomicBoolean(false);
	/**
	 * Holds the call type policy string; getPreferredCallType replaces a null here with the AUDIO
	 * policy.
	 */
	private final AtomicReference<String> mAllowShowVideo = new AtomicReference<String>();
	private final AtomicReference<String> mAllowPtzControl = new AtomicReference<String>();

	/**
	 * Reads every value from the manager first and stores them afterwards, so all preference
	 * lookups finish before any holder changes; the event is posted last so it carries the freshly
	 * stored custom values.
	 */
	public void update(PreferencesManager preferencesManager) {
		boolean isBlockUnknownSourceCall 						= preferencesManager.isBlockUnknownSourceCall();
		boolean isBlockUnknownSourceMsg 						= preferencesManager.isBlockUnknownSourceMsg();
		boolean isUseCameraSetDisplayOrientation 				= preferencesManager.isUseCameraSetDisplayOrientation();
		boolean isSaveReceivedAudio 							= preferencesManager.isSaveReceivedAudio();
		boolean isSaveMicrophoneAudio 							= preferencesManager.isSaveMicrophoneAudio();
		AllowedVideoRecordingType allowedVideoRecordingType 	= preferencesManager.getAllowVideoRecordingPolicyEnumVal();
		boolean suppressDirectConnection 						= preferencesManager.getDirectConnectionState();
		int echoCancellerMode 									= preferencesManager.getEchoCancellerMode();
		Oboe.Api oboeApi 										= preferencesManager.getOboeApi();
		int inputCustomBandWidth 								= preferencesManager.getCurrentInputBandwidth();
		int outputCustomBandwidth 								= preferencesManager.getCurrentOutputBandwidth();
		boolean useCustomBandWidth 								= preferencesManager.isUseCustomBandwidth();
		final String uuid 										= preferencesManager.getUUID();
		final PreferredCoderType preferredEncoded 				= preferencesManager.getPreferredEncodedEnumValue();
		final PreferredCoderType preferredDecoder 				= preferencesManager.getPreferredDecoderEnumValue();
		final boolean isIgnoreProximitySensor 					= preferencesManager.isIgnoreProximitySensor();
		final String antibandingParam 							= preferencesManager.getAntibandingParam();
		final boolean isUseHardwareEncoded_VP8 					= preferencesManager.isUseHardwareEncoded_VP8();
		final boolean isUseHardwareEncoded_H264 				= preferencesManager.isUseHardwareEncoded_H264();
		final boolean isUseHardwareDecoded_VP8 					= preferencesManager.isUseHardwareDecoded_VP8();
		final boolean isUseHardwareDecoded_H264 				= preferencesManager.isUseHardwareDecoded_H264();
		final String  allowShowVideo 							= preferencesManager.getPreferredCallType();
		final String allowPtzControl                            = preferencesManager.getAllowPtzControl();

		mCustomBandwidthInput.set(inputCustomBandWidth);
		mCustomBandwidthOutput.set(outputCustomBandwidth);
		m_echoCancellerMode.set(echoCancellerMode);
		m_OboeApi.set(oboeApi);
		mBlockUnknownSourceCallHolder.set(isBlockUnknownSourceCall);
		mBlockUnknownSourceMsgHolder.set(isBlockUnknownSourceMsg);
		mUseCameraSetDisplayOrientation.set(isUseCameraSetDisplayOrientation);
		mSaveReceivedAudio.set(isSaveReceivedAudio);
		mSaveMicrophoneAudio.set(isSaveMicrophoneAudio);
		mAllowVideoRecording.set(allowedVideoRecordingType);
		mSuppressDirectConnection.set(suppressDirectConnection);
		mCustomBandwith.set(useCustomBandWidth);
		mUUID.set(uuid);
		mPreferredEncoderType.set(preferredEncoded);
		mPreferredDecoderType.set(preferredDecoder);
		mIgnoreProximitySensor.set(isIgnoreProximitySensor);
		mAntibandingParam.set(antibandingParam);
		mUseHardwareEncoded_VP8.set(isUseHardwareEncoded_VP8);
		mUseHardwareEncoded_H264.set(isUseHardwareEncoded_H264);
		mUseHardwareDecoded_VP8.set(isUseHardwareDecoded_VP8);
		mUseHardwareDecoded_H264.set(isUseHardwareDecoded_H264);
		// Read straight from the manager during the store phase, unlike the values gathered above.
		mIgnoreNetworkStates.set(preferencesManager.isIgnoreNetworkStates());
		mAllowShowVideo.set(allowShowVideo);
		mAllowPtzControl.set(allowPtzControl);

		// Asks the native side for the default bandwidth pair of the WiFi network type; element 0
		// becomes the input default and element 1 the output default.
		int[] bandwidth = VCEngine.getManagers().getAppLogic().getJniManager().GetBandwidthPair(NetworkStateHandler.AvailableNetworkType.WIFI.toInt());
		// A null result leaves both defaults at their previous values, which are 0 before any
		// successful query.
		if (bandwidth != null) {
			mDefaultBandwidthInput.set(bandwidth[0]);
			mDefaultBandwidthOutput.set(bandwidth[1]);
		}

		// The range is posted only when custom bandwidth is enabled; with it off, update posts no
		// event.
		if(mCustomBandwith.get()) {
			// Output is treated as upload and input as download: stored input 2048 and output 512
			// give an event with upload 512 and download 2048.
			int upload = getCustomBandwithOutput();
			int download = getCustomBandwithInput();
			// The flag argument is true here because the branch just checked it, unless another
			// thread cleared it in between.
			EventBus.getDefault().post(new EventSetNetworkRange(mCustomBandwith.get(), upload, download));
		}
	}

	public boolean isBlockUnknownSourceCall() {
		return mBlockUnknownSourceCallHolder.get();
	}

	/**
	 * Like every setter in this class, this changes only the held value; nothing is written back
	 * to the manager, so the next update call restores the stored preference.
	 */
	public void setBlockUnknownSourceCall(boolean blockUnknownSourceCall) {
		mBlockUnknownSourceCallHolder.set(blockUnknownSourceCall);
	}

	public boolean isBlockUnknownSourceMsg() {
		return mBlockUnknownSourceMsgHolder.get();
	}

	public void setBlockUnknownSourceMsg(boolean blockUnknownSourceMsg) {
		mBlockUnknownSourceMsgHolder.set(blockUnknownSourceMsg);
	}

	public boolean isUseCameraSetDisplayOrientation() {
		return mUseCameraSetDisplayOrientation.get();
	}

	public void setUseCameraSetDisplayOrientation(boolean enable) {
		mUseCameraSetDisplayOrientation.set(enable);
	}

	public AllowedVideoRecordingType getAllowVideoRecordingType() {
		return mAllowVideoRecording.get();
	}

	public void setAllowVideoRecordingType(AllowedVideoRecordingType type) {
		mAllowVideoRecording.set(type);
	}
	
	public boolean isSaveReceivedAudio() {
		return mSaveReceivedAudio.get();
	}

	public void setSaveReceivedAudio(boolean enable) {
		mSaveReceivedAudio.set(enable);
	}

	public boolean isSaveMicrophoneAudio() {
		return mSaveMicrophoneAudio.get();
	}

	public void setSaveMicrophoneAudio(boolean enable) {
		mSaveMicrophoneAudio.set(enable);
	}

	public int getEchoCancellationMode() {
		return m_echoCancellerMode.get();
	}

	public void setEchoCancellationMode(int mode) {
		m_echoCancellerMode.set(mode);
	}

	public Oboe.Api getOboeAPI() {
		return m_OboeApi.get();
	}

	public void setOboeAPI(Oboe.Api getApiCpp) {
		m_OboeApi.set(getApiCpp);
	}

	public boolean isCustomBandwidth() {
		return mCustomBandwith.get();
	}

	public void setCustomBandwidth(boolean enable) {
		mCustomBandwith.set(enable);

	}
	/**
	 * The custom input and output values come from the manager's current bandwidth and are what
	 * update posts; the default pair below comes from the native query instead.
	 */
	public int getCustomBandwithInput() { return mCustomBandwidthInput.get(); }

	public void setCustomBandwithInput(int input) {
		mCustomBandwidthInput.set(input);
	}
	public int getCustomBandwithOutput() {
		return mCustomBandwidthOutput.get();
	}

	public void setCustomBandwithOutput(int input) {
		mCustomBandwidthOutput.set(input);
	}

	/**
	 * update sets the defaults only when the native query returns an array; these setters override
	 * them until the next successful query.
	 */
	public int getDefaultBandwidthInput() {return mDefaultBandwidthInput.get(); }

	public void setDefaultBandwidthInput(int input) {
		mDefaultBandwidthInput.set(input);
	}

	public int getDefaultBandwidthOutput() {return mDefaultBandwidthOutput.get(); }

	public void setDefaultBandwidthOutput(int input) {
		mDefaultBandwidthOutput.set(input);
	}

	public String getUUID() {
		return mUUID.get();
	}

	public void setUUID(String uuid) {
		mUUID.set(uuid);
	}

	@Override
	public PreferredCoderType getPreferredEncoderType() {
		return mPreferredEncoderType.get();
	}

	@Override
	public void setPreferedEncoderType(PreferredCoderType prefferdEncodedTypeEnumLalue) {
		mPreferredEncoderType.set(prefferdEncodedTypeEnumLalue);
	}

	@Override
	public PreferredCoderType getPreferredDecoderType() {
		return mPreferredDecoderType.get();
	}

	@Override
	public void setPreferedDecoderType(PreferredCoderType prefferdDecoderTypeEnumLalue) {
		mPreferredDecoderType.set(prefferdDecoderTypeEnumLalue);
	}

	@Override
	public boolean isIgnoreProximitySensor()
	{return mIgnoreProximitySensor.get();}

	@Override
	public void setIgnoreProximitySensor(boolean ignore)
	{mIgnoreProximitySensor.set(ignore);}

	/**
	 * Despite the is prefix, this returns the stored string, which stays empty unless
	 * setUseCardBoard was called.
	 */
	@Override
	public String isUseCardBoard() {
		return mUseCardBoard.get();
	}

	@Override
	public void setUseCardBoard(String isUse) {
		mUseCardBoard.set(isUse);
	}

	@Override
	public String getAntibandingParam() {
		return mAntibandingParam.get();
	}

	@Override
	public void setAntibandingParam(String param) {
		mAntibandingParam.set(param);
	}

	@Override
	public boolean isUseHardwareEncoded_VP8() {
		return mUseHardwareEncoded_VP8.get();
	}

	@Override
	public boolean isUseHardwareEncoded_H264() {
		return mUseHardwareEncoded_H264.get();
	}

	@Override
	public boolean isUseHardwareDecoded_VP8() {
		return mUseHardwareDecoded_VP8.get();
	}

	@Override
	public boolean isUseHardwareDecoded_H264() {
		return mUseHardwareDecoded_H264.get();
	}

	@Override
	public void setHardwareEncoded_VP8(boolean isUse) {
		mUseHardwareEncoded_VP8.set(isUse);
	}

	@Override
	public void setHardwareEncoded_H264(boolean isUse) {
		mUseHardwareEncoded_H264.set(isUse);
	}

	@Override
	public void setUseHardwareDecoded_VP8(boolean isUse) {
		mUseHardwareDecoded_VP8.set(isUse);
	}

	@Override
	public void setUseHardwareDecoded_H264(boolean isUse) {
		mUseHardwareDecoded_H264.set(isUse);
	}

	@Override
	public boolean isIgnoreNetworkStates() {
		return mIgnoreNetworkStates.get();
	}

	@Override
	public void setIgnoreNetworkStates(boolean isIgnore) {
		mIgnoreNetworkStates.set(isIgnore);
	}
	/**
	 * Logs the current value on every call. It then fills a null holder with the AUDIO policy
	 * string through compareAndSet, so among racing callers only one does the fill and logs it,
	 * and all of them return the same stored value. Because update can store null from the manager
	 * again, the next call re-applies the default.
	 */
	public String getPreferredCallType()
	{
		AppLogger.i("PrefHolder", "GetCallType " +  mAllowShowVideo.get());
		if(mAllowShowVideo.compareAndSet(null, CallTypePolicy.AUDIO.toString()))
		{
			AppLogger.i("PrefHolder", "SetCallType " + CallTypePolicy.AUDIO.toString());
		}
		return mAllowShowVideo.get();
	}

	/**
	 * Accepts null; the next getPreferredCallType call then replaces it with the AUDIO policy.
	 */
	public void setPreferredCallType(String type)
	{
		AppLogger.i("PrefHolder", "SetCallType " + type);
		mAllowShowVideo.set(type);
	}

	/**
	 * Null until update or setAllowPtzControl stores a value.
	 */
	public String getAllowPtzControl() {
		return mAllowPtzControl.get();
	}

	@Override
	public void setAllowPtzControl(String allowPtzControlValue) {
		mAllowPtzControl.set(allowPtzControlValue);
	}
}
