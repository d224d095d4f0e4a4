/*
 * Event carrying an updated text value in Txt.
 */
package com.vc.events;

public class EventDpUpdated
{
	public final String Txt;

	public EventDpUpdated(String txt)
	{
		Txt = txt;
	}
}
