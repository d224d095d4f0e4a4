/*
 * Combines a presence value with the inherited extended status and derives a single CombinedStatus
 * for display. The constructor replaces a null presence with UNDEFINED, so the comparisons below
 * never see null. GetCombinedStatus checks do-not-disturb first, then away and extended presence,
 * then the cloud flag, then device type, and otherwise reuses the presence code.
 */
package com.vc.data.contacts;

import com.vc.data.enums.PresenceStatus;

public final class FullStatus extends ExtStatus
{
	private PresenceStatus mStatus;

	/**
	 * Shared fallback instance with UNDEFINED presence and a default extended status.
	 */
	public static final FullStatus BAD_STATUS = new FullStatus(PresenceStatus.UNDEFINED, new ExtStatus());

	public FullStatus(PresenceStatus status, ExtStatus extStatus)
	{
		super(extStatus);
		if(status == null)
			status = PresenceStatus.UNDEFINED;
		mStatus = status;
	}

	public boolean IsOnline()
	{
		return mStatus == PresenceStatus.ONLINE || mStatus == PresenceStatus.MULTIHOST;
	}

	public boolean IsBusy()
	{
		return mStatus == PresenceStatus.BUSY
			|| mStatus == PresenceStatus.PUBLIC || mStatus == PresenceStatus.VIP_PUBLIC;
	}
		
	public PresenceStatus GetPresenceStatus()
	{
		return mStatus;
	}

	/**
	 * Narrower mapping for the user's own status, where only ONLINE, MULTIHOST and BUSY count; for
	 * example MULTIHOST without DND on device type 10 gives ONLINE_PHONE, and LOGOFF gives
	 * UNDEFINED.
	 */
	public CombinedStatus GetMyCombinedStatus()
	{
		boolean isOwn = mStatus == PresenceStatus.ONLINE
				|| mStatus == PresenceStatus.MULTIHOST
				|| mStatus == PresenceStatus.BUSY;

		CombinedStatus cs = CombinedStatus.UNDEFINED;
		if(isOwn)
		{
			if(IsDND())
				cs = CombinedStatus.DND;
			else if(GetDeviceType() == 10)
				cs = CombinedStatus.ONLINE_PHONE;
			else
				cs = CombinedStatus.ONLINE;
		}
		return cs;
	}

	public CombinedStatus GetCombinedStatus()
	{
		boolean isOwn = mStatus == PresenceStatus.ONLINE;
		// The cloud flag only counts while the presence code is at most LOGOFF's code; an ONLINE
		// contact never reaches IN_CLOUD because the isOwn branch is checked first.
		boolean inCloud = IsInCloud() && mStatus.ToInt() <= PresenceStatus.LOGOFF.ToInt();
		boolean isBusy = mStatus == PresenceStatus.BUSY || mStatus == PresenceStatus.MULTIHOST;

		// Example: ONLINE with DND gives DND, but MULTIHOST with DND skips this because MULTIHOST
		// counts as busy here.
		if(IsDND() && !isBusy && (inCloud || isOwn))
			return CombinedStatus.DND;

		if(isOwn)
		{
			if(IsAway())
				return CombinedStatus.AWAY;
			switch (GetExtPresenceStatus())
			{			
				case 1:
					return CombinedStatus.FREE_FOR_CHAT;
				case 17:
					return CombinedStatus.NOT_AVAILABLE;
			}
		}
		else if(inCloud)
		{
			return CombinedStatus.IN_CLOUD;
		}

		if(isOwn || isBusy)
		{
			// device type: 10 - phone, 30 - SIP
			switch (GetDeviceType())
			{
				case 10:
					return isBusy ? CombinedStatus.BUSY_PHONE : CombinedStatus.ONLINE_PHONE;
				case 30:
					return isBusy ? CombinedStatus.BUSY_SIP : CombinedStatus.ONLINE_SIP;
			}
		}

		// Codes with no matching CombinedStatus constant become UNDEFINED through FromInt.
		return CombinedStatus.FromInt(mStatus.ToInt());
	}

	public enum CombinedStatus
	{
		UNDEFINED(PresenceStatus.UNDEFINED.ToInt()),
		INVALID(PresenceStatus.INVALID.ToInt()),
		LOGOFF(PresenceStatus.LOGOFF.ToInt()),
		ONLINE(PresenceStatus.ONLINE.ToInt()),
		BUSY(PresenceStatus.BUSY.ToInt()),
		PUBLIC(PresenceStatus.PUBLIC.ToInt()),
		VIP_PUBLIC(PresenceStatus.VIP_PUBLIC.ToInt()),
		MULTIHOST(PresenceStatus.MULTIHOST.ToInt()),
		IN_CLOUD(6),
		ONLINE_PHONE(7),
		BUSY_PHONE(8),
		ONLINE_SIP(9),
		BUSY_SIP(10),
		FREE_FOR_CHAT(11),
		NOT_AVAILABLE(17),
		AWAY(16),
		DND(32);

		private final int value;
		CombinedStatus(int val)
		{
			value = val;
		}

		public static CombinedStatus FromInt(int val)
		{
			for(CombinedStatus ps : values())
				if(ps.ToInt() == val)
					return ps;

			return UNDEFINED;
		}

		public int ToInt() {return value;}
	}
}
