/*
 * Event for one unblocked contact, which it passes to EventSingleContactBase.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

public class EventContactUnblocked extends EventSingleContactBase
{
	public EventContactUnblocked(ContactInfo contact)
	{
		super(contact);
	}
}
