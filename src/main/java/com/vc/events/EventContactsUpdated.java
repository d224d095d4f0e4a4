/*
 * Event for updated contacts, with the list passed to EventMultipleContactsBase.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

import java.util.ArrayList;

public class EventContactsUpdated extends EventMultipleContactsBase
{
	public EventContactsUpdated(ArrayList<ContactInfo> contacts)
	{
		super(contacts);
	}
}
