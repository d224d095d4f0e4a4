/*
 * Immutable report of removing a contact from a group: whether it succeeded, the group and the
 * contact.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.GroupInfo;

public class EventGroupUserDeleted
{
	public final boolean Success;
	public final GroupInfo Group;
	public final ContactInfo Contact;

	public EventGroupUserDeleted(boolean success, GroupInfo group, ContactInfo contact)
	{
		Success = success;
		Group = group;
		Contact = contact;
	}
}
