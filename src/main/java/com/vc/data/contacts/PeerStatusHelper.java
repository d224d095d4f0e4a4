/*
 * Reads and writes peer status fields. The string constants are the keys under which extended
 * status values are sent to the native layer, and the write methods push device-type and in-cloud
 * values for a contact through the JNI manager. getPeerStatusDescActiveTime turns a contact's
 * FullStatus into a localized description by taking its CombinedStatus and picking a string
 * resource, showing a last-active time instead for offline and in-cloud contacts when one is
 * known.
 */
package com.vc.data.contacts;

import android.content.Context;

import com.prilavel.media.R;
import com.vc.jnilib.data.VariantData;
import com.vc.model.VCEngine;
import com.vc.utils.ChatUtils;

public class PeerStatusHelper
{
	private static final String TAG = PeerStatusHelper.class.getSimpleName();

	public static final String STATUS_IN_CLOUD = "in_cloud";
	public static final String STATUS_DEVICE_TYPE = "device_type";
	public static final String STATUS_DESCRIPTION = "status_description";
	public static final String STATUS_EXT = "ext_status";
	public static final String LAST_ONLINE_TIME = "last_online_time";
	public static final String STATUS_AWAY = "status_away";
	public static final String STATUS_DND = "status_do_not_disturb";

	public static final int IN_CLOUD_STATUS_IN_CLOUD = 1;
	public static final String IN_CLOUD_STATUS_OFFLINE = "0";


	/**
	 * Publishes device type 10 for the user's own id, which FullStatus maps to the phone variants
	 * of online and busy.
	 */
	public static void setDeviceTypeStatus()
	{
		// 10 - phone device type
		VCEngine.getManagers().getAppLogic().getJniManager().SetExtStatus(MyProfile.getMyId(), STATUS_DEVICE_TYPE, new VariantData(10));
	}

	public static void clearDeviceTypeStatus(ContactInfo infoContact)
	{
		if (infoContact == null)
		{
			return;
		}
		VCEngine.getManagers().getAppLogic().getJniManager().SetExtStatus(infoContact.GetId(), STATUS_DEVICE_TYPE, new VariantData(0));
	}

	public static void clearInCloudStatus(ContactInfo infoContact)
	{
		if (infoContact == null)
		{
			return;
		}
		// The offline value is written both to the contact's local status object and to the native
		// extended status, each under STATUS_IN_CLOUD.
		VCEngine.getManagers().getAppLogic().getJniManager().UpdateStatus(infoContact.GetStatus(), STATUS_IN_CLOUD, new VariantData(IN_CLOUD_STATUS_OFFLINE));
		VCEngine.getManagers().getAppLogic().getJniManager().SetExtStatus(infoContact.GetId(), STATUS_IN_CLOUD, new VariantData(IN_CLOUD_STATUS_OFFLINE));
	}

	/**
	 * Return peer status description by peer id
	 */
	public static String getPeerStatusDescActiveTime(String peerId)
	{
		// Unknown peer ids yield an empty string, the same as a null contact in the overload.
		ContactInfo infoContact = VCEngine.getManagers().getData().getContactsManager().GetContact(peerId);
		if (infoContact != null)
		{
			return getPeerStatusDescActiveTime(infoContact);
		}
		return "";
	}

	/*
	 * Return peer status description by peer ContactInfo
	 */
	public static String getPeerStatusDescActiveTime(ContactInfo infoContact)
	{
		if (infoContact == null)
		{
			return "";
		}

		final FullStatus fs = infoContact.GetFullStatus();
		String status = "";
		final Context ctx = VCEngine.appInfo().getAppCtx();
		final long lastTimeOnline = fs.GetLastTimeOnline();
		final FullStatus.CombinedStatus cs = fs.GetCombinedStatus();

		switch (cs)
		{
			case DND:
				status = ctx.getString(R.string.user_do_not_disturb_status);
				break;
			// BUSY_SIP shares the plain busy text; only the phone variant has its own.
			case BUSY:
			case BUSY_SIP:
				status = ctx.getString(R.string.user_busy_status);
				break;
			case BUSY_PHONE:
				status = ctx.getString(R.string.user_busy_from_phone_status);
				break;
			case AWAY:
				status = ctx.getString(R.string.user_away_status);
				break;
			case ONLINE:
				status = ctx.getString(R.string.user_online_status);
				break;
			case ONLINE_PHONE:
				status = ctx.getString(R.string.user_online_from_phone_status);
				break;
			case ONLINE_SIP:
				status = ctx.getString(R.string.profile_status_online_sip);
				break;
			case LOGOFF:
				// A positive last-online time is formatted by ChatUtils; zero or negative falls
				// back to the plain offline text, and IN_CLOUD below follows the same rule.
				status = lastTimeOnline > 0 ? ChatUtils.makeLastActiveTimeStr(lastTimeOnline) : ctx.getString(R.string.user_offline_status);
				break;
			case PUBLIC:
			case VIP_PUBLIC:
				status = ctx.getString(R.string.profile_status_in_conference);
				break;
			case IN_CLOUD:
				status = lastTimeOnline > 0 ? ChatUtils.makeLastActiveTimeStr(lastTimeOnline)
					: ctx.getString(R.string.profile_status_in_cloud);
				break;
			case MULTIHOST:
				status = ctx.getString(R.string.user_conference_owner_status);
				break;
			// UNDEFINED, INVALID, FREE_FOR_CHAT and NOT_AVAILABLE land here and show the
			// unknown-status text.
			default:
				status = ctx.getString(R.string.user_unknown_status);
				break;
		}

		return status;
	}
}
