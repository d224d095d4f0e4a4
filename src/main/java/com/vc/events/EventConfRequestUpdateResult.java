/*
 * Immutable result of a conference update request. It holds the conference id, which request was
 * made and its outcome.
 */
package com.vc.events;

import com.vc.data.enums.UpdateConfRequest;
import com.vc.data.enums.UpdateConfResult;

public class EventConfRequestUpdateResult
{
	public final String ConfId;
	public final UpdateConfResult Result;
	public final UpdateConfRequest Request;

	public EventConfRequestUpdateResult(String id, UpdateConfResult result, UpdateConfRequest request)
	{
		ConfId = id;
		Result = result;
		Request = request;
	}
}
