/*
 * Event for contacts whose extended status was updated, with the list passed to
 * EventMultipleContactsBase.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

import java.util.ArrayList;

public class EventExtStatusUpdated extends EventMultipleContactsBase
{
	public EventExtStatusUpdated(ArrayList<ContactInfo> contacts)
	{
		super(contacts);
	}
}
