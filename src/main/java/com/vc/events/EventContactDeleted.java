/*
 * Event for one deleted contact, which it passes to EventSingleContactBase, plus the list of
 * groups the deletion affected.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.GroupInfo;

import java.util.ArrayList;

public class EventContactDeleted extends EventSingleContactBase
{
	public final ArrayList<GroupInfo> GroupsAffected;

	public EventContactDeleted(ContactInfo contact, ArrayList<GroupInfo> groupsAffected)
	{
		super(contact);
		GroupsAffected = groupsAffected;
	}
}
