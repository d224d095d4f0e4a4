/*
 * Immutable result of creating a conference: its id, its type and the creation result value.
 */
package com.vc.events;

import com.vc.data.enums.JniConferenceCreatedResult;
import com.vc.data.enums.JniConferenceType;

public class EventConferenceCreated
{
	public EventConferenceCreated(String id, JniConferenceType confType, JniConferenceCreatedResult.Values result)
	{
		ConferenceId = id;
		ConferenceType = confType;
		Result = result;
	}

	public final String ConferenceId;
	public final JniConferenceType ConferenceType;
	public final JniConferenceCreatedResult.Values Result;
}
