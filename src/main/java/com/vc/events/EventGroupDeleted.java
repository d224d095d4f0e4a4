/*
 * Reports whether deleting a group succeeded, the group info, and whether the ungrouped contacts
 * changed as a result.
 */
package com.vc.events;

import com.vc.data.contacts.GroupInfo;

public class EventGroupDeleted
{
	public boolean Success;
	public boolean UngroupedChanged;
	public GroupInfo Group;
		
	public EventGroupDeleted(boolean success, GroupInfo group, boolean ungroupedChanged)
	{
		Success = success;
		UngroupedChanged = ungroupedChanged;
		Group = group;
	}
}
