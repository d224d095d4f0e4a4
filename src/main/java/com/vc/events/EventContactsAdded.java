/*
 * Event for newly added contacts, which it passes to EventMultipleContactsBase, plus a flag for
 * whether the ungrouped set changed.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

import java.util.ArrayList;

public class EventContactsAdded extends EventMultipleContactsBase
{
	public final boolean UngroupedChanged;
	
	public EventContactsAdded(ArrayList<ContactInfo> contacts, boolean ungroupedChanged)
	{
		super(contacts);

		UngroupedChanged = ungroupedChanged;
	}

}
