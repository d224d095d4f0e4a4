/*
 * Event for contacts whose details arrived, with the list passed to EventMultipleContactsBase.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

import java.util.ArrayList;

public class EventDetailsArrived extends EventMultipleContactsBase
{
	public EventDetailsArrived(ArrayList<ContactInfo> contacts)
	{
		super(contacts);
	}
}
