/*
 * Reports whether creating a group succeeded, together with the group info.
 */
package com.vc.events;

import com.vc.data.contacts.GroupInfo;

public class EventGroupCreated
{
	public boolean Success;
	public GroupInfo Group;

	public EventGroupCreated(boolean success, GroupInfo group)
	{
		Success = success;
		Group = group;
	}
}
