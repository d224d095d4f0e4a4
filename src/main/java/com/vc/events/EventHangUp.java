package com.vc.events;

/**
 * The type alone is the signal; nothing else is carried.
 */
public class EventHangUp
{
	// Event without props.
}
