/*
 * Reports whether a conference slot is held and when it expires, as text.
 */
package com.vc.events;

public class EventConfSlotResult
{
	public final boolean HasSlot;
	public final String WhenExpire;

	public EventConfSlotResult(boolean hasSlot, String whenExpire)
	{
		HasSlot = hasSlot;
		WhenExpire = whenExpire;
	}
}
