/*
 * Turns conference callbacks from IConferenceCallback into event objects handed to AsyncEvent,
 * mostly one event per callback, converting raw int codes to enum types such as RejectCause or
 * JniConferenceType on the way. Some callbacks use Post and others PostSticky with a boolean flag.
 * A few methods act directly instead: the topic is stored through FSM, the camera capture mode is
 * set on VideoDeviceManager, and the two string lookups answer from the wrapped Context's
 * resources. The class keeps no mutable state of its own.
 */
package com.vc.jnilib.callbacks;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import com.vc.data.contacts.InstanceInfo;
import com.vc.data.enums.JniConferenceCreatedResult;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.JniRoleEventType;
import com.vc.data.enums.JniRoleInquiryAnswer;
import com.vc.data.enums.RejectCause;
import com.vc.data.enums.TranslatorStateResult;
import com.vc.data.enums.UpdateConfLanguageResult;
import com.vc.data.enums.UpdateConfRequest;
import com.vc.data.enums.UpdateConfResult;
import com.vc.events.AsyncEvent;
import com.vc.events.EventAcceptReceived;
import com.vc.events.EventAcceptSent;
import com.vc.events.EventCmdChangeAudioDevice;
import com.vc.events.EventCmdChangeCamera;
import com.vc.events.EventCmdSetAudioDeviceState;
import com.vc.events.EventCmdSetCameraState;
import com.vc.events.EventConfRequestUpdateResult;
import com.vc.events.EventConfSlotResult;
import com.vc.events.EventConferenceActiveSpeakerChanged;
import com.vc.events.EventConferenceCreated;
import com.vc.events.EventConferenceDeleted;
import com.vc.events.EventConferenceDeletedWithCause;
import com.vc.events.EventConferenceJoinResult;
import com.vc.events.EventConferenceResourcesReleased;
import com.vc.events.EventConferenceTopicUpdated;
import com.vc.events.EventDeviceStatusChangedConference;
import com.vc.events.EventDpUpdated;
import com.vc.events.EventInviteReceived;
import com.vc.events.EventInviteSent;
import com.vc.events.EventInviteToMultiSent;
import com.vc.events.EventJoinCamMute;
import com.vc.events.EventJoinMicMute;
import com.vc.events.EventJoinReceived;
import com.vc.events.EventJoinUrlUpdated;
import com.vc.events.EventLinkedChatToConf;
import com.vc.events.EventOnDeviceAudioFilterState;
import com.vc.events.EventOnDeviceVideoFilterState;
import com.vc.events.EventOnVadChanged;
import com.vc.events.EventParticipantsListChanged;
import com.vc.events.EventPinEvent;
import com.vc.events.EventRejectReceived;
import com.vc.events.EventRequestInvite;
import com.vc.events.EventRole;
import com.vc.events.EventStartConference;
import com.vc.events.EventStopContentSharing;
import com.vc.events.EventUpdateConferenceLockState;
import com.vc.events.EventUpdateConferenceWRState;
import com.vc.events.EventUpdateInputLanguage;
import com.vc.events.EventUpdateLanguagesList;
import com.vc.events.EventUpdateOutputLanguage;
import com.vc.events.EventWaitingRoomParticipantsChanged;
import com.vc.events.conference.EventConferenceExpiringAlert;
import com.vc.events.conference.EventNotifyConferenceIsProlonged;
import com.vc.events.conference.EventUpdateRinging;
import com.vc.gui.activities.call.EventOnRecordStateUpdate;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.jnilib.CMRFlags;
import com.vc.jnilib.FSM;
import com.vc.jnilib.convention.IConferenceCallback;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.jnilib.data.LanguageCode;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * Wraps the Context given to the constructor, and that base Context is where GetString and
 * GetStringArg resolve their resource ids.
 */
public class ConferenceCallback extends ContextWrapper implements IConferenceCallback
{
	private static final String TAG = ConferenceCallback.class.getSimpleName();
    private final static int DELAY = 8 * 1000;

	public ConferenceCallback(Context base) {
		super(base);
	}

	/**
	 * Starts the conference through the app-logic conference manager first; EventStartConference
	 * is posted as well only when ConfigurationHelper reports Android TV mode for the app context.
	 */
	private void StartConference()
    {
        VCEngine.getManagers().getAppLogic().getConferenceManager().startConference();			
		if(ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx()))
   			AsyncEvent.Post(new EventStartConference());
    }
		
	/**
	 * Converts the raw conference type and result codes to JniConferenceType and
	 * JniConferenceCreatedResult before posting, so subscribers get enum values; the trace prints
	 * the raw result number.
	 */
	@Override
	public void OnConferenceCreated(String confId, int confType, int result)
	{
		TraceHelper.print("Conference created result = " + result);
		
		AsyncEvent.PostSticky(new EventConferenceCreated(confId, JniConferenceType.getType(confType), 
				JniConferenceCreatedResult.Values.getType(result)), false);
	}


	/**
	 * The event carries only the cause, whereas the event from OnConferenceDeleted carries both
	 * the conference id and the result.
	 */
	@Override
	public void OnConferenceDeletedWithCause(String conferenceId, int cause)
	{
		TraceHelper.print();
		
		AsyncEvent.PostSticky(new EventConferenceDeletedWithCause(cause), false);
	}

	@Override
	public void OnConferenceDeleted(String conferenceId, int result)
	{
		TraceHelper.print();
		
		AsyncEvent.PostSticky(new EventConferenceDeleted(conferenceId, result), false);
	}

	/**
	 * Posted with plain Post rather than PostSticky, unlike the DP and topic updates that follow.
	 */
	@Override
	public void OnJoinUrlUpdated(String joinUrl)
	{
		AsyncEvent.Post(new EventJoinUrlUpdated(joinUrl));
	}

	@Override
	public void OnDpUpdated(String txt)
	{
		AsyncEvent.PostSticky(new EventDpUpdated(txt), false);
	}

	/**
	 * Stores the topic as the conference name through FSM before posting, so that name is already
	 * set when the event goes out.
	 */
	@Override
	public void OnTopicUpdated(String topic)
	{
		FSM.SetConferenceName(topic);
		AsyncEvent.PostSticky(new EventConferenceTopicUpdated(topic), false);
	}
	
	@Override
	public void OnMediaHandshakeReady()
	{
	}

	/**
	 * Converts confType and jniJoinResult to enums and cmrFlags to a BitSet, then posts every
	 * argument in one sticky event; the trace shows the converted join result and conference type.
	 */
	@Override
	public void OnConferenceJoinResult(String conferenceId,
			String conferenceName, String symKey, String joinUrl,
			int confType, int jniJoinResult,
			boolean vadSelectorSupported, boolean vadSelectorEnabled, int vadSelectorVersion,
			boolean translationMode, boolean translator, boolean inWaitingRoom, boolean remarkEnabled, int cmrFlags, boolean waitingRoomEnabled)
	{
		JniConferenceType jniConfType = JniConferenceType.getType(confType);
		RejectCause joinResult = RejectCause.fromInt(jniJoinResult);
		
		TraceHelper.print("Join result = " + joinResult + ", conf type = " + jniConfType);
		// CMRFlags.getBitSet unpacks the int into a BitSet for the event, while only the raw int
		// reaches the log.
		BitSet cmrFlagSet = CMRFlags.getBitSet(cmrFlags);
		AppLogger.i("CMRFLAGS", "" + cmrFlags);

		AsyncEvent.PostSticky(new EventConferenceJoinResult(conferenceId, conferenceName, symKey, joinUrl,
				jniConfType, joinResult, vadSelectorSupported, vadSelectorEnabled, vadSelectorVersion, translationMode, translator, inWaitingRoom, remarkEnabled, cmrFlagSet, waitingRoomEnabled), true);
	}
	
	@Override
	public void OnAcceptSent(String peerId, String conferenceId)
	{
		TraceHelper.print(peerId);
		
		AsyncEvent.PostSticky(new EventAcceptSent(peerId, conferenceId), false);
	}

	@Override
	public void OnJoinReceived(String namedConferenceId, String conferenceId,
			String conferenceName, String owner)
	{
		TraceHelper.print(owner);

		AsyncEvent.Post(new EventJoinReceived(namedConferenceId, conferenceId, conferenceName, owner));
	}

	@Override
	public void OnAcceptReceived(InstanceInfo info)
	{
		AsyncEvent.PostSticky(new EventAcceptReceived(info), false);
	}

	/**
	 * Converts cause with RejectCause.fromInt, the same mapping OnConferenceJoinResult uses for
	 * its join result, and the trace shows the converted value.
	 */
	@Override
	public void OnRejectReceived(String peerId, String displayName, int cause)
	{
		RejectCause rc = RejectCause.fromInt(cause);
		
		TraceHelper.print("id: " + peerId + ", dn: " + displayName + ", cause: " + rc);
		
		AsyncEvent.Post(new EventRejectReceived(peerId, displayName, rc));
	}

	@Override
	public void OnInviteSent(String peerId)
	{
		TraceHelper.print(peerId);
		
		AsyncEvent.Post(new EventInviteSent(peerId));
	}

	/**
	 * The event constructor takes conferenceId before peerId, the reverse of this method's
	 * parameter order, so keep that order when editing.
	 */
	@Override
	public void OnInviteToMultiSent(String peerId, String conferenceId, String conferenceName)
	{
		AsyncEvent.Post(new EventInviteToMultiSent(conferenceId, peerId, conferenceName));
	}
	
    @Override
    public void OnRequestInviteReceived(InstanceInfo info)
    {
        AsyncEvent.PostSticky(new EventRequestInvite(info), false);
    }

	@Override
	public void OnRequestInviteSent(String peerId)
	{
		TraceHelper.print(peerId);
	}

	@Override
	public void OnRegistrationInfoReceived(String peerId)
	{
		TraceHelper.print(peerId);
	}

	/**
	 * Converts the role, event type and inquiry answer from ints with their FromInt methods and
	 * posts them together with the bitmap.
	 */
	@Override
	public void OnRoleEventOccured(InstanceInfo info, int participantRole, int roleEventType, int roleInquiryAnswer,
			Bitmap bmp)
	{
		JniParticipantRole role = JniParticipantRole.FromInt(participantRole);
		JniRoleEventType event = JniRoleEventType.FromInt(roleEventType);
		JniRoleInquiryAnswer answer = JniRoleInquiryAnswer.FromInt(roleInquiryAnswer);
		
		AsyncEvent.Post(new EventRole(info, role, event, answer, bmp));
	}	

	
	/**
	 * Resolves the id through the wrapped Context's resources; an id that is not a string resource
	 * makes getString throw rather than return.
	 */
	@Override
	public String GetString(int resId)
	{
		TraceHelper.print("resId = " + resId);
		return getString(resId);
	}
	
	@Override
	public String GetStringArg(int resId, String[] formatArgs)
	{
		TraceHelper.print("resId = " + resId + " formatArgs = " + formatArgs);
		
		// The cast makes the String array the varargs array itself, so each element becomes one
		// format argument instead of the whole array being a single argument.
		return getString(resId, (Object[])formatArgs);
	}
	
	/**
	 * Forwards the mode unchanged to the VideoDeviceManager singleton; no event is posted.
	 */
	@Override
	public void SetCameraCaptureMode(int mode)
	{
		TraceHelper.print("capture mode = " + mode);
		VideoDeviceManager.Instance().SetCurrentCaptureMode(mode);
	}
	
	@Override
	public void OnActiveSpeakerChanged(String[] peerIds)
	{
		AsyncEvent.Post(new EventConferenceActiveSpeakerChanged(peerIds));
	}

	/**
	 * Device status is posted sticky, unlike the active-speaker change above, which uses plain
	 * Post.
	 */
	@Override
	public void OnDeviceStatusReceived(InstanceInfo info)
	{
		AsyncEvent.PostSticky(new EventDeviceStatusChangedConference(info), false);
	}

	/**
	 * peerId must be non-null, since it is tested with startsWith before anything is posted.
	 */
	@Override
	public void OnInviteReceived(String peerId, String displayName,
			String conferenceName, int conferenceType,
			boolean conferenceAudio, boolean startWithAudioOnly)
	{
		TraceHelper.print("peerId = " + peerId + " dn = " + displayName + " conferenceName = " + conferenceName +
								" conferenceType = " + conferenceType + " startWithAudioOnly = " + startWithAudioOnly);
        // For example, a peerId of "#tel:100" forces startWithAudioOnly to true whatever the
        // caller passed, while any id without that prefix keeps the incoming flag.
        if (peerId.startsWith("#tel:")) {
            AppLogger.i(TAG, "Switched to audiocall by default.");
            startWithAudioOnly = true;
        }
		AsyncEvent.Post(new EventInviteReceived(peerId, displayName, conferenceName, 
				JniConferenceType.getType(conferenceType), conferenceAudio, startWithAudioOnly));
	}

	/**
	 * The cause is converted before the switch, so it is mapped even for type codes that post
	 * nothing.
	 */
	@Override
	public void CmdChangeDevice(String devId, int type, int cause)
	{
		DeviceConfig.DeviceChangingCause changingCause = DeviceConfig.DeviceChangingCause.FromInt(cause);
		
		switch(type)
		{
		// Codes 0 and 1 post the same audio event and differ only in its boolean flag; code 2
		// posts a camera event; any other code is ignored without an event or a log.
		case 0:
			AsyncEvent.Post(new EventCmdChangeAudioDevice(devId, true, changingCause));
			break;
		case 1:
			AsyncEvent.Post(new EventCmdChangeAudioDevice(devId, false, changingCause));
			break;
		case 2: // camera
			AsyncEvent.Post(new EventCmdChangeCamera(devId, changingCause));
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the same type codes as CmdChangeDevice: 0 and 1 for audio with the flag true or false,
	 * 2 for camera, others ignored.
	 */
	@Override
	public void CmdSetDeviceState(String devId, int type, int changeFlags, int volume, boolean mute, int cause)
	{
		DeviceConfig.DeviceChangingCause changingCause = DeviceConfig.DeviceChangingCause.FromInt(cause);
		
		switch(type)
		{
		case 0:
			AsyncEvent.Post(new EventCmdSetAudioDeviceState(devId, true, volume, mute, changingCause));
			break;
		case 1:
			AsyncEvent.Post(new EventCmdSetAudioDeviceState(devId, false, volume, mute, changingCause));
			break;
		// The camera event takes only the mute flag and the cause; volume reaches only the two
		// audio cases.
		case 2: // camera
			AsyncEvent.Post(new EventCmdSetCameraState(devId, mute, changingCause));
			break;
		default:
			break;
		}
		
		
	}

	@Override
	public void OnVadSelectorChanged(boolean enable, boolean parametricLayouts)
	{
		AppLogger.d(TAG, "OnVadSelectorChanged: " + enable);

		AsyncEvent.Post(new EventOnVadChanged(enable));
	}
	
	@Override
	public void OnPinEvent(InstanceInfo instanceInfo, int type, int result, boolean enable)
	{
		AppLogger.d(TAG, "OnPinEvent: " + instanceInfo);
		
		JniRoleEventType roleType = JniRoleEventType.FromInt(type);
		JniRoleInquiryAnswer roleAnswer = JniRoleInquiryAnswer.FromInt(result);
				
		AsyncEvent.Post(new EventPinEvent(instanceInfo));
	}

    @Override
    public void SetVideoFilterState(InstanceInfo info, boolean videoFiltered)
    {
        AsyncEvent.PostSticky(new EventOnDeviceVideoFilterState(info), false);
    }

	@Override
	public void SetAudioFilterState(InstanceInfo info, boolean audioFiltered)
	{
		AsyncEvent.PostSticky(new EventOnDeviceAudioFilterState(info), false);
	}

	/**
	 * Posts the full list together with the added and removed arrays in one sticky event, so
	 * subscribers can use either the whole list or just the changes.
	 */
	@Override
	public void OnParticipantsListChanged(InstanceInfo[] list, InstanceInfo[] added, InstanceInfo[] removed)
	{
		AppLogger.d(TAG, "OnParticipantsListChanged");
		
		AsyncEvent.PostSticky(new EventParticipantsListChanged(list, added, removed), false);
	}

	@Override
	public void OnJoinMicMute(boolean mute) 
	{
		AppLogger.d(TAG, "OnJoinMicMute: " + mute);
		
		// Posted sticky with the flag set to true, like the join result, camera mute, recording
		// state, slot result and linked chat events; every other sticky post here passes false.
		AsyncEvent.PostSticky(new EventJoinMicMute(mute), true);
	}

	@Override
	public void OnJoinCamMute(boolean mute) 
	{
		AppLogger.d(TAG, "OnJoinCamMute: " + mute);

		AsyncEvent.PostSticky(new EventJoinCamMute(mute), true);
	}

	@Override
	public void OnUpdateConfRecordingState(String confId, int rs)
	{
		AppLogger.d(TAG, "RecordingStateUpdate");
		
		AsyncEvent.PostSticky(new EventOnRecordStateUpdate(confId, rs), true);
	}
	
	@Override
	public void OnUpdateLanguagesList(String confId, LanguageCode[] langs)
	{
		AsyncEvent.Post(new EventUpdateLanguagesList(confId, langs));
	}

	/**
	 * Converts the result with UpdateConfLanguageResult, whereas OnUpdateOutputLanguage maps its
	 * result with TranslatorStateResult, so the two result codes go through different enums.
	 */
	@Override
	public void OnUpdateInputLanguage(String confId, String peerId, String language, int result)
	{
		UpdateConfLanguageResult updateResult = UpdateConfLanguageResult.FromInt(result); 
		AsyncEvent.Post(new EventUpdateInputLanguage(confId, peerId, language, updateResult));
	}

	@Override
	public void OnUpdateOutputLanguage(String confId, String peerId, String language, int result)
	{
		TranslatorStateResult updateResult = TranslatorStateResult.FromInt(result); 
		AsyncEvent.Post(new EventUpdateOutputLanguage(confId, peerId, language, updateResult));
	}

	@Override
	public void OnUpdateOriginVolume(String confId, int volume)
	{	  
	      
	}

	/**
	 * whenExpire is passed on as the string received, with no parsing here.
	 */
	@Override
	public void OnConfSlotResult(boolean hasSlot, String whenExpire)
	{
		AsyncEvent.PostSticky(new EventConfSlotResult(hasSlot, whenExpire), true);
	}
	
	/**
	 * Both the result and the request type are converted to enums before posting, so the event
	 * carries both as enum values.
	 */
	@Override
	public void OnConferenceReqUpdateResult(String confId, int result, int type)
	{
		UpdateConfResult updateResult = UpdateConfResult.FromInt(result);
		UpdateConfRequest requestType = UpdateConfRequest.FromInt(type);
		AsyncEvent.Post(new EventConfRequestUpdateResult(confId, updateResult, requestType));
	}

	@Override
	public void OnUpdateConferenceWRState(String confId, boolean wrState)
	{
		AsyncEvent.Post(new EventUpdateConferenceWRState(confId, wrState));		
	}

	@Override
	public void OnUpdateConferenceLockState(String confId, boolean lockState)
	{
		AsyncEvent.Post(new EventUpdateConferenceLockState(confId, lockState));	
	}

	@Override
	public void OnResourcesReleased(int uniqId, String confId)
	{
		AsyncEvent.Post(new EventConferenceResourcesReleased(uniqId, confId));
	}

	@Override
	public void OnWaitingRoomParticipantsChanged(ArrayList<InstanceInfo> contacts)
	{
		AsyncEvent.PostSticky(new EventWaitingRoomParticipantsChanged(contacts), false);
	}

	@Override
	public void OnLinkedChatToConf(String confId, String chatId)
	{
		AsyncEvent.PostSticky(new EventLinkedChatToConf(confId, chatId), true);
	}

	@Override
	public void OnStopContentSharing(String peerId)
	{
		AsyncEvent.PostSticky(new EventStopContentSharing(peerId), false);
	}

	@Override
	public void OnUpdateRinging(String conferenceId, String from, String to) {
		AsyncEvent.PostSticky(new EventUpdateRinging(conferenceId, from, to), false);
	}

	/**
	 * expireTime is forwarded as the raw long with no conversion here; OnConferenceExpiringAlert
	 * forwards its duration alongside it.
	 */
	@Override
	public void OnNotifyConferenceIsProlonged(String conferenceId, long expireTime) {
		AsyncEvent.PostSticky(new EventNotifyConferenceIsProlonged(conferenceId, expireTime), false);
	}

	@Override
	public void OnConferenceExpiringAlert(String conferenceId, long expireTime, int duration) {
		AsyncEvent.PostSticky(new EventConferenceExpiringAlert(conferenceId, expireTime, duration), false);
	}
}
