/*
 * Carries a call's information, optionally with the cause that terminated it.
 */
package com.vc.events;

import com.vc.data.enums.TerminationCause;
import com.vc.jnilib.data.CallInfoJni;

public class EventCallAdded
{
	CallInfoJni callInfo;
	TerminationCause terminationCause;

	public EventCallAdded(CallInfoJni info)
	{
		callInfo = info;
	}

	public EventCallAdded(CallInfoJni info, TerminationCause cause)
	{
		callInfo = info;
		terminationCause = cause;
	}

	public CallInfoJni getCallInfo()
	{
		return callInfo;
	}

	/**
	 * Returns null when the one-argument constructor was used, because that constructor leaves the
	 * cause unset.
	 */
	public TerminationCause getTerminationCause()
	{
		return terminationCause;
	}
}
