/*
 * Holds one participant instance of a contact: a link to the shared ContactInfo, a real id, and
 * conference state such as video source, device status, role, leader type and a set of boolean
 * flags. Identity and display name are read through the contact, while the per-instance state is
 * written through private setters that convert raw int codes into enum values with each enum's
 * FromInt. The constructor sets every flag false and gives each enum a default, so getters return
 * a defined value before any setter runs.
 */
package com.vc.data.contacts;

import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.LeaderType;
import com.vc.data.enums.LeruaStatus;
import com.vc.jnilib.data.DeviceStatus;
import com.vc.jnilib.data.VideoSourceType;

public final class InstanceInfo
{
	/**
	 * Final reference; GetId and GetDisplayName delegate to it, so instances of the same contact
	 * report the same id.
	 */
	private final ContactInfo mContact;
	private String mRealId;
	private VideoSourceType mVideoSource;
	private DeviceStatus mDeviceStatus;
	private JniParticipantRole mRole;
	private LeaderType mLeaderType;
	private LeruaStatus mLStatus = LeruaStatus.LS_NONE;
	private boolean mOnPodium;
	private boolean mPinned;
	private boolean mBroadcasting;
	private boolean mDataTrack;
	private boolean mOperator;
	private boolean mOwner;
	private boolean mInWaitingRoom;
	private boolean mTranslator;
	private boolean mStopContentAbility;
	private boolean mSlideShow;
	private boolean mDesktopSharing;
	private boolean mGuest;


	/**
	 * realId is normalized with MakeNonNull, so GetRealId returns an empty string rather than
	 * null.
	 */
	private InstanceInfo(ContactInfo contact, String realId)
	{
		mVideoSource = VideoSourceType.VST_UNKNOWN;
		mDeviceStatus = new DeviceStatus();
		mRole = JniParticipantRole.PR_EQUAL;
		mLeaderType = LeaderType.LT_COMMON;
		mOnPodium = mPinned = mBroadcasting = mDataTrack =
				mOperator = mOwner = mInWaitingRoom = mTranslator = mStopContentAbility = mSlideShow = mDesktopSharing = mGuest = false;
		mContact = contact;
		mRealId = MakeNonNull(realId);
	}

	private void SetRealId(String realId)
	{
		mRealId = MakeNonNull(realId);
	}
	private void SetVideoType(int vt)
	{
		mVideoSource = VideoSourceType.FromInt(vt);
	}
	/**
	 * Null is ignored and the previous status kept, so mDeviceStatus stays non-null from
	 * construction on.
	 */
	private void SetDeviceStatus(DeviceStatus status)
	{
		if(status != null)
			mDeviceStatus = status;
	}
	/**
	 * The raw role code is converted with JniParticipantRole.FromInt; the stored value is whatever
	 * that conversion returns.
	 */
	private void SetRole(int role)
	{
		mRole = JniParticipantRole.FromInt(role);
	}
	private void SetLeaderType(int lt)
	{
		mLeaderType = LeaderType.FromInt(lt);
	}
	private void SetOnPodium(boolean b)
	{
		mOnPodium = b;
	}
	private void SetPinned(boolean b)
	{
		mPinned = b;
	}
	private void SetBroadcast(boolean b)
	{
		mBroadcasting = b;
	}
	private void SetDataTrack(boolean b)
	{
		mDataTrack = b;
	}
	private void SetOperator(boolean b)
	{
		mOperator = b;
	}
	private void SetOwner(boolean b)
	{
		mOwner = b;
	}
	private void SetWaitingRoom(boolean b)
	{
		mInWaitingRoom = b;
	}
	private void SetTranslator(boolean b)
	{
		mTranslator = b;
	}
	private void SetStopContentAbility(boolean b)
	{
		mStopContentAbility = b;
	}
	private void SetSlideShow(boolean b)
	{
		mSlideShow = b;
	}
	private void SetDesktopSharing(boolean b)
	{
		mDesktopSharing = b;
	}
	private void SetGuest(boolean b)
	{
		mGuest = b;
	}

	private void SetLStatus(int leruaStatus)
	{
		mLStatus = LeruaStatus.FromInt(leruaStatus);
	}

	public String GetId()
	{
		return mContact.GetId();
	}
	public ContactInfo GetContact() { return mContact; }
	public String GetRealId() { return mRealId; }
	public String GetDisplayName() { return mContact.GetDisplayName();}
	private String MakeNonNull(String str)
	{
		return str == null ? "" : str;
	}
	public VideoSourceType GetVideoSource()
	{
		return mVideoSource;
	}
	public DeviceStatus GetDeviceStatus()
	{
		return mDeviceStatus;
	}
	public JniParticipantRole GetRole()
	{
		return mRole;
	}
	public LeaderType GetLeaderType()
	{
		return mLeaderType;
	}
	public boolean IsPinned()
	{
		return mPinned;
	}
	public boolean IsBroadcasting()
	{
		return mBroadcasting;
	}
	public boolean GetDataTrack()
	{
		return mDataTrack;
	}
	public boolean IsOperator()
	{
		return mOperator;
	}
	public boolean IsOwner()
	{
		return mOwner;
	}
	public boolean InWaitingRoom()
	{
		return mInWaitingRoom;
	}
	public boolean IsTranslator()
	{
		return mTranslator;
	}
	public boolean GetStopContentAbility()
	{
		return mStopContentAbility;
	}
	public boolean ShowingSlides()
	{
		return mSlideShow;
	}
	public boolean SharesDesktop()
	{
		return mDesktopSharing;
	}
	public boolean IsGuest()
	{
		return mGuest;
	}
	/**
	 * Any leader type other than LT_COMMON, the constructor default, counts as leader.
	 */
	public boolean IsLeader()
	{
		return mLeaderType != LeaderType.LT_COMMON;
	}
	public boolean IsOnPodium()
	{
		return mOnPodium;
	}
	/**
	 * Falls back to LS_NONE if the stored value is null, covering whatever LeruaStatus.FromInt
	 * returned in SetLStatus.
	 */
	public LeruaStatus GetLStatus()
	{
		return mLStatus == null ? LeruaStatus.LS_NONE : mLStatus;
	}
}
