/*
 * Event for one blocked contact, which it passes to EventSingleContactBase.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

public class EventContactBlocked extends EventSingleContactBase
{
	public EventContactBlocked(ContactInfo contact)
	{
		super(contact);
	}
}
