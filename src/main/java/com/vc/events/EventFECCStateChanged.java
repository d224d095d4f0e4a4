/*
 * State-change event for one instance, which it passes to EventSingleInstanceBase.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventFECCStateChanged extends EventSingleInstanceBase
{
	public EventFECCStateChanged(InstanceInfo contact)
	{
		super(contact);
	}
}
