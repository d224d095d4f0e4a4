/*
 * Reports whether renaming a group succeeded, together with the group info.
 */
package com.vc.events;

import com.vc.data.contacts.GroupInfo;

public class EventGroupRenamed
{
	public boolean Success;
	public GroupInfo Group;

	public EventGroupRenamed(boolean success, GroupInfo group)
	{
		Success = success;
		Group = group;
	}
}
