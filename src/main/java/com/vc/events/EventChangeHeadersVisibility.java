/*
 * Event holding whether headers are visible.
 */
package com.vc.events;

public class EventChangeHeadersVisibility
{
	public boolean isVisible = false;

	public EventChangeHeadersVisibility(Boolean isVisible)
	{
		// Unboxes the Boolean, so a null argument throws NullPointerException.
		this.isVisible = isVisible;
	}
}
