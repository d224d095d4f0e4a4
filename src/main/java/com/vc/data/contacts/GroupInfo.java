/*
 * Holds a contact group: its id, type, name and two sets of member ids, the direct peers and a
 * full list. Members are stored in HashSets built from arrays, with null arrays giving empty sets,
 * and membership queries go through the full list. A group with UNDEFINED_ID stands for the
 * no-group bucket and reports the localized no-group name.
 */
package com.vc.data.contacts;

import com.prilavel.media.R;
import com.vc.model.VCEngine;

import java.util.HashSet;
import java.util.Set;

public final class GroupInfo 
{
	public static final int UNDEFINED_ID = 65535;
	private String mGroupName = "";
	/**
	 * Resolved once, when the class is first loaded, from the application context.
	 */
	public static final String NO_GROUP_NAME = VCEngine.appInfo().getAppCtx().getString(R.string.no_group);
	private Set<String> mPeers;
	private Set<String> mFullList;
	private int mGroupType;
	private final int mGroupId;
	
	private GroupInfo()
	{
		mGroupId = UNDEFINED_ID;
		mGroupType = 0;
		mGroupName = NO_GROUP_NAME;
		mPeers = new HashSet<String>();
		mFullList = new HashSet<String>();
	}
	private GroupInfo(int id, int type, String name)
	{
		mGroupId = id;
		mGroupType = type;
		mGroupName = name;
		mPeers = new HashSet<String>();
		mFullList = new HashSet<String>();
	}
	private GroupInfo(int id, int type, String name, String[] members, String[] fullList)
	{
		mGroupId = id;
		mGroupType = type;
		mGroupName = name;
		mPeers = SetFromArray(members);
		mFullList = SetFromArray(fullList);
	}
	private HashSet<String> SetFromArray(String[] arr)
	{
		HashSet<String> res = new HashSet<String>();
		if(arr != null)
			for(String val : arr)
				res.add(val);
		return res;
	}

	/**
	 * Type 0 marks a group that cannot be edited; any other type is editable.
	 */
	public boolean Editable() { return mGroupType != 0;}
	public int GetId() { return mGroupId; }
	public int GetType() { return mGroupType; }
	/**
	 * For the no-group id the name is reloaded from resources on every call and stored, so any
	 * name set earlier is replaced by the current resource string.
	 */
	public String GetName()
	{
		if(mGroupId == UNDEFINED_ID)
			mGroupName = VCEngine.appInfo().getAppCtx().getString(R.string.no_group);

		return mGroupName;
	}
	public Set<String> GetPeers() { return mPeers; }
	public Set<String> GetFullList() { return mFullList; }
	/**
	 * Checks the full list, not the peer set, so an id present only in mFullList still counts as a
	 * member.
	 */
	public boolean HasPeer(String id) { return mFullList.contains(id); }

	/**
	 * Adds the id to both sets; repeated adds leave them unchanged.
	 */
	private void AddGroupMember(String id)
	{
		if(!mPeers.contains(id))
			mPeers.add(id);
		if(!mFullList.contains(id))
			mFullList.add(id);
	}

	private void RemoveGroupMember(String id)
	{
		if(mPeers.contains(id))
			mPeers.remove(id);
		if(mFullList.contains(id))
			mFullList.remove(id);
	}

	private void SetGroupName(String name) { mGroupName = name;}
	private void SetGroupType(int type) { mGroupType = type;}

	private void SetGroupMembers( String[] members, String[] fullList)
	{
		mPeers = SetFromArray(members);
		mFullList = SetFromArray(fullList);
	}

	private void UpdateGroupInfo(int type, String name, String[] members, String[] fullList)
	{
		mGroupType = type;
		mGroupName = name;
		mPeers = SetFromArray(members);
		mFullList = SetFromArray(fullList);
	}
}
