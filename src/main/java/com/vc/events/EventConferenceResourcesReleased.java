/*
 * Reports released conference resources, identified by an int id and a conference id.
 */
package com.vc.events;

public class EventConferenceResourcesReleased
{
	public final int UniqId;
	public final String ConfId;

	public EventConferenceResourcesReleased(int uniqId, String confId)
	{
		UniqId = uniqId;
		ConfId = confId;
	}
}
