/*
 * Keeps process-wide state for the signed-in user in static fields and exposes it through static
 * methods. Identity comes from the contacts manager's own InstanceInfo, auto-login availability is
 * cached in an atomic three-state reference, and the stored login and server address come from
 * PreferencesManager. isAuthorized combines these, and its answer depends on whether
 * setAutologinAvailable has run: before that the state is UNKNOWN and it returns false. onLogout
 * resets the cached state and clears per-login status.
 */
package com.vc.data.contacts;

import com.vc.data.SocialSettings;
import com.vc.data.enums.AppLoginState;
import com.vc.data.enums.AutoLoginType;
import com.vc.data.preference.PreferencesManager;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.SendContactsHelper;
import com.vc.model.VCEngine;
import com.vc.model.search.SearchHandler;
import com.vc.utils.log.AppLogger;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Aggregate info connected with current logged in user self
 */
public class MyProfile
{
	private static final String TAG = MyProfile.class.getSimpleName();
	private static String myId = "";
	private static final PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
	private static final SearchHandler sSearchHandler = new SearchHandler();
	private static final SocialSettings sSocialSettings = new SocialSettings();
	private static final AtomicReference<ProfileAutologinState> sAutologin = new AtomicReference<>(ProfileAutologinState.UNKNOWN);
	private static final SendContactsHelper sSendContactsHelper = new SendContactsHelper();
	private static final Set<String> mAddedContacts = new HashSet<>();
	private static LoginCallback.LoginResult myLoginResult = LoginCallback.LoginResult.UNKNOWN;
	private static boolean personalContextLoaded = false;

	private static IContactsManager GetContactsManager() { return VCEngine.getManagers().getData().getContactsManager(); }

	public static InstanceInfo GetInfo()
	{
		return GetContactsManager().GetMyInfo();
	}

	public static ContactInfo GetContact()
	{
		// Same source as GetInfo, taking the contact from the user's own instance.
		return GetContactsManager().GetMyInfo().GetContact();
	}

	public static String getMyId()
	{
		return GetContact().GetId();
	}

	public static String getMyRealId()
	{
		return GetInfo().GetRealId();
	}

	public static LoginCallback.LoginResult getMyLoginResult()
	{
		return myLoginResult;
	}

	public static void setMyLoginResult(LoginCallback.LoginResult myLoginResult)
	{
		MyProfile.myLoginResult = myLoginResult;
	}

	public static String getMyIdNoDomen()
	{
		AppLogger.i(TAG, "idWithoutDomain " + getJniManager().GetShortPeerId(MyProfile.getMyId()));
		return getJniManager().GetShortPeerId(MyProfile.getMyId());
	}

	private static JniMethodConvention getJniManager()
	{
		return VCEngine.getManagers().getAppLogic().getJniManager();
	}

	public static void onLogout()
	{
		// Auto-login is marked NOT_AVAILABLE first, so isAuthorized falls back to the connection
		// login state from here on.
		setAutologinAvailable(false);
		//clean all lists , those contain context of the last login
		ContactGuiFiller.INSTANCE.clear();
		// Resets the own contact's published device type and in-cloud values; both helpers return
		// early on a null contact.
		PeerStatusHelper.clearDeviceTypeStatus(GetContact());
		PeerStatusHelper.clearInCloudStatus(GetContact());
		myId = "";
	}

	public static SearchHandler getSearchHandler()
	{
		return sSearchHandler;
	}

	/**
	 * @return true if myId has text both before and after the '@' sign
	 */
	public static boolean isMyIdValid()
	{
		final String myId = getMyId();
		// Example: "a@b" has length 3 and '@' at index 1, which is above 0 and below 2, so it is
		// valid; "@b" and "a@" fail.
		return myId != null && (myId.length() > 2) && myId.indexOf("@") > 0 && myId.indexOf("@") < myId.length() - 1;
	}

	public static boolean isPersonalContextLoaded()
	{
		return personalContextLoaded;
	}

	public static boolean isAuthorized()
	{
		final ProfileAutologinState auto = sAutologin.get();
		final String token = pm.getLogin();
		// UNKNOWN and default both deny, so authorization needs setAutologinAvailable to have been
		// called at least once.
		switch (auto)
		{
			case AVAILABLE:
			{
				AppLogger.d(TAG, "isAuthorized auto = " + ProfileAutologinState.AVAILABLE + " getMyId = " + getMyId());
				// Requires a non-empty stored login and a valid own id.
				return token.length() > 0 && isMyIdValid();
			}
			case NOT_AVAILABLE:
			{
				boolean isLoggedIn = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getLoginState() == AppLoginState.LOGGED_IN;
				AppLogger.d(TAG, "isAuthorized auto = " + ProfileAutologinState.NOT_AVAILABLE + " isLoggedIn=" + isLoggedIn);
				return isLoggedIn;
			}
			case UNKNOWN:
			default:
				AppLogger.d(TAG, "default ");
				return false;
		}
	}

	public static void handleAutologinResult(LoginCallback.LoginResult loginResult)
	{
		switch (loginResult)
		{
			case ACCESS_DENIED:
			case LICENSE_USER_LIMIT:
			case NO_USER_LOGGEDIN:
			case SILENT_REJECT_LOGIN:
			case USER_DISABLED:
			{
				// The stored login is cleared only for these rejection results and only while
				// auto-login is marked AVAILABLE.
				if (sAutologin.get() == ProfileAutologinState.AVAILABLE)
				{
					pm.clearLogin();
				}
				break;
			}

			default:
				break;
		}
	}

	public static boolean isAutologinAvailable()
	{
		final JniMethodConvention jni = getJniManager();
		// Queries the native layer live, unlike isAutoLoginAvailableFromState which reads the
		// cached flag; false whenever the native side is not running.
		return jni.isRunning() && jni.GetAutoLoginType() == AutoLoginType.COOKIE;
	}

	/**
	 * @return true if autologin is available and false in other cases
	 */
	public static boolean isAutoLoginAvailableFromState()
	{
		return sAutologin.get() == ProfileAutologinState.AVAILABLE;
	}

	/**
	 * Preserve current auto-login value during runtime
	 */
	public static void setAutologinAvailable(boolean autologin)
	{
		AppLogger.d(TAG, "setAutologinAvailable " + autologin);
		sAutologin.set(autologin ? ProfileAutologinState.AVAILABLE : ProfileAutologinState.NOT_AVAILABLE);
	}

	private enum ProfileAutologinState
	{
		UNKNOWN,
		AVAILABLE,
		NOT_AVAILABLE
	}

	public static SocialSettings getSocialSettings()
	{
		final String server = pm.getServerIp();
		final String snServer = sSocialSettings.getServer();

		final SocialSettings socialNetworks;
		// The cached settings are returned only when they were loaded for the server currently
		// stored; otherwise a fresh SocialSettings is returned and not kept.
		if (snServer.equals(server))
		{
			socialNetworks = sSocialSettings;
		}
		else
		{
			socialNetworks = new SocialSettings();
		}
		return socialNetworks;
	}

	/**
	 * Loads social settings for the current server if needed
	 */
	public static void loadSocialSettings()
	{
		sSocialSettings.loadIfNeed(pm.getServerIp());
	}

	public static SendContactsHelper getSendContactsHelper()
	{
		return sSendContactsHelper;
	}

	public static void contactAdded(String peerId)
	{
		// Tracks peer ids added during this process; a HashSet, so repeated adds are ignored.
		mAddedContacts.add(peerId);
	}

	public static void contactRemoved(String peerId)
	{
		mAddedContacts.remove(peerId);
	}

	public static boolean isContactAdded(String peerId)
	{
		return mAddedContacts.contains(peerId);
	}
}
