/*
 * Immutable result of an attempt to join a conference. It holds the conference id, name, SymKey
 * and join URL, the conference type, and the RejectCause outcome. It also carries the VadSelector
 * support, enablement and version, the translation-mode, translator and waiting-room flags, the
 * remark setting and a BitSet of flags.
 */
package com.vc.events;

import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.RejectCause;

import java.util.BitSet;

public class EventConferenceJoinResult
{
	public final String
			ConferenceId,
			ConferenceName,
			SymKey,
			JoinUrl;
	public final JniConferenceType ConfType;
	public final RejectCause JoinResult;
	public final boolean
			VadSelectorSupported,
			VadSelectorEnabled;
	public final int VadSelectorVersion;
	public final boolean
			TranslationMode,
			IamTranslator,
			IamInWaitingRoom,
			RemarkEnabled;
	/**
	 * The BitSet is stored by reference, so changes the sender makes to it after construction are
	 * visible through this event.
	 */
	public final BitSet CMRFlags;
	public final boolean WaitingRoomEnabled;

	/**
	 * Arguments map one to one onto the fields in the same order. The translator argument fills
	 * IamTranslator and inWaitingRoom fills IamInWaitingRoom.
	 */
	public EventConferenceJoinResult(String conferenceId, String conferenceName, String symKey, String joinUrl, JniConferenceType confType, RejectCause joinResult,
									 boolean vadSelectorSupported, boolean vadSelectorEnabled, int vadSelectorVersion, boolean translationMode, boolean translator,
									 boolean inWaitingRoom, boolean remarkEnabled, BitSet flags, boolean waitingRoomEnabled)
	{
		ConferenceId = conferenceId;
		ConferenceName = conferenceName;
		SymKey = symKey;
		JoinUrl = joinUrl;
		ConfType = confType;
		JoinResult = joinResult;
		VadSelectorSupported = vadSelectorSupported;
		VadSelectorEnabled = vadSelectorEnabled;
		VadSelectorVersion = vadSelectorVersion;
		TranslationMode = translationMode;
		IamTranslator = translator;
		IamInWaitingRoom = inWaitingRoom;
		RemarkEnabled = remarkEnabled;
		CMRFlags = flags;
		WaitingRoomEnabled = waitingRoomEnabled;
	}
}
