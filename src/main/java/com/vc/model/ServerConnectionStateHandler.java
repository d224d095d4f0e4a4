/*
 * Tracks the state of the server connection and of login, and turns transport events into app-wide
 * notifications. The server state is read from and written to the shared ServerStateHolder
 * singleton, so every handler sees the same value; login state, server type and flags are atomics
 * held here. Between startManager and stopManager the handler is subscribed to the default
 * EventBus. There, server update, unavailable and property events change state and post a sticky
 * EventServerConnectionStateChanged. connectToServer sets CONNECTING and asks the JNI manager to
 * connect; the later EventServerUpdate result moves the state to CONNECTED or DISCONNECTED.
 */
package com.vc.model;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Pair;

import com.prilavel.media.R;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.AppLoginState;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.enums.FutureLoginType;
import com.vc.data.enums.ServerState;
import com.vc.data.enums.ServerType;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventLoginNotify;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.events.EventServerPropertyUpdate;
import com.vc.events.EventServerUnavailable;
import com.vc.events.EventServerUpdate;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.jnilib.FSM;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.jnilib.callbacks.TransportCallback;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.log.AppLogger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ServerConnectionStateHandler extends ContextWrapper implements IConnectionChangesHandler
{
	private static final String TAG = ServerConnectionStateHandler.class.getSimpleName();
	/**
	 * Passed as the result on every success notification; failed server updates pass the raw
	 * handshake result instead.
	 */
	private static final int NO_ERROR = -1;
	private static final boolean PRINT_LOG = false;

	/**
	 * Built when the object is created and reads VCEngine.appInfo(), so VCEngine.create must
	 * already have run.
	 */
	private final PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());

	private final AtomicBoolean mOldClient = new AtomicBoolean(false);
	private final AtomicBoolean mKeepAlive = new AtomicBoolean(false);
	private final AtomicReference<AppLoginState> mLoginState = new AtomicReference<>(AppLoginState.NOT_COMPLETED);
	private final AtomicBoolean mIsServerChange = new AtomicBoolean(false);
	private final ExternalInitiatedLoginStateHolder externalInitiatedLoginState = new ExternalInitiatedLoginStateHolder();
	private final AtomicReference<ServerType> mServerType = new AtomicReference<>(ServerType.ONLINE_SERVICE);
	private final AtomicReference<FutureLoginType> mFutureLoginType = new AtomicReference<>(FutureLoginType.NONE);

    ServerStateHolder mStateHolder;

	public ServerConnectionStateHandler(Context base)
	{
            super(base);
            // Every handler shares the one holder, so a state written here is what isConnected and
            // the other readers see.
            mStateHolder = ServerStateHolder.getInstance();
	}
	@Override
	public boolean isOldClient()
	{
		return mOldClient.get();
	}

	@Override
	public void setFutureLoginType(FutureLoginType type)
	{
		mFutureLoginType.set(type);
	}

	@Override
	public boolean isServerChange()
	{
		return mIsServerChange.get();
	}

	@Override
	public void setServerChange(boolean change)
	{
		mIsServerChange.set(change);
	}

	@Override
	public boolean isConnected()
	{
            return mStateHolder.getServerState() == ServerState.CONNECTED;
	}

	@Override
	public boolean isKeepAlive()
	{
		return mKeepAlive.get();
	}

	public boolean isDisconnected()
	{
            return mStateHolder.getServerState() == ServerState.DISCONNECTED;
	}

	public boolean isConnecting()
	{
            return mStateHolder.getServerState() == ServerState.CONNECTING;
	}

	@Override
	public boolean isLoggedInOnlineMode()
	{
		// Compares enum positions, so every FSM state declared at or after normal counts as logged
		// in.
		return (FSM.GetState().ordinal() >= FSM.State.normal.ordinal());
	}

	@Override
	public boolean isConnectedInOnlineMode()
	{
		return (FSM.GetState().ordinal() >= FSM.State.login.ordinal());
	}

	@Override
	public ServerState getServerState()
	{
            return mStateHolder.getServerState();
	}

	@Override
	public ServerType getServerType()
	{
		return mServerType.get();
	}

	@Override
	public AppLoginState getLoginState()
	{
		return mLoginState.get();
	}

	@Override
	public ExternalInitiatedLoginStateHolder getExternalInitiatedLoginState()
	{
		return externalInitiatedLoginState;
	}

	@Override
	public void updateServerConnection(boolean saveServer)
	{
		boolean isConnectedToNewServer = connectToServer(pm.getServerIp(), saveServer);
		// connectToServer returns true on every path, so this always marks a server change.
		mIsServerChange.set(isConnectedToNewServer);
	}

	@Override
	public void toLoginNotCompletedState()
	{
		mLoginState.set(AppLoginState.NOT_COMPLETED);
	}

	@Override
	public void toLoggedInState()
	{
		mLoginState.set(AppLoginState.LOGGED_IN);
	}

	@Override
	public void toLoginInProcessState()
	{
		mLoginState.set(AppLoginState.IN_PROCESS);
	}

	private void listenCallbacks()
	{
		// A second startManager without stopManager in between throws IllegalStateException.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		else
			throw new IllegalStateException(getApplicationContext().getResources().getString(R.string.exception_eventbus));
	}

	private void notListenCallbacks()
	{
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(EventServerPropertyUpdate event)
	{
		AppLogger.v(TAG, "Receive EventServerPropertyUpdate");
		onPropertiesUpdated();
	}

	@Subscribe
	public void onEventMainThread(EventServerUnavailable event)
	{
		AppLogger.i(TAG, "Receive EventServerUnavailable");
		onServerUnavailable();
	}

	/**
	 * Sticky: on registration the last posted login event is delivered at once, so a login that
	 * finished earlier is still handled.
	 */
	@Subscribe(sticky = true)
	public void onEventMainThread(EventLoginNotify event)
	{
		AppLogger.i(TAG, "Receive EventLogin");
		onLogin(event);
	}

	@Subscribe
	public void onEventMainThread(EventServerUpdate event)
	{
		AppLogger.d(TAG, "Receive EventServerUpdate");
		// Refreshed on every server update, so a later successful handshake clears the old-client
		// flag.
		mOldClient.set(event.getResult() == TransportCallback.ServerUpdateResults.HANDSHAKE_ERROR_OLD_CLIENT.toInt());
		mKeepAlive.set(event.isKeepAlive());
		onServerUpdate(ServerType.getType(event.getServerType()), event.getResult(), event.isAutologin());

		// A nonzero result ends handling here; the status flag below is only considered for a zero
		// result.
		if (event.getResult() != 0)
			return;

		// For a server type other than the online service on Android O and later, the app-status
		// flag is set and the notification refreshed, but only while the preference says it should
		// show by default.
		if (event.getServerType() != ServerType.ONLINE_SERVICE.toInt() && OsVersionInfo.hasO())
		{
			if (!pm.isNeedToShowAppStatusByDefault())
				return;
			pm.putShowAppStatusFlag(true);
			VCEngine.getManagers().getData().getNotificationsStorage().updateAppStateNotify();
		}
	}

	private void notifyAboutChanges(ConnectionEvents event, int result)
	{
		EventBus.getDefault().postSticky(new EventServerConnectionStateChanged(event, result));
	}

	private void onPropertiesUpdated()
	{
		PropertiesChecker.showPropertiesForDebugIfNeed();

		if(mStateHolder.getServerState() == ServerState.CONNECTED)
			MyProfile.loadSocialSettings();

		notifyAboutChanges(ConnectionEvents.NEW_PROPERTIES, NO_ERROR);
	}

	public void onServerUpdate(ServerType serverType, int result, boolean autologin)
	{
		AppLogger.d(TAG, "SC OnServerUpdate result = " + result + " autologin = " + autologin + " type = " + serverType);
		// The backup flag, server type and last error are recorded before the state changes, so
		// listeners of the notification read current values.
		pm.putBackupFlag(autologin);
		mServerType.set(serverType);
		pm.putLastServerConnectionError(result);
		boolean isConnected = result == TransportCallback.ServerUpdateResults.HANDSHAKE_OK.toInt();

		if (isConnected)
		{
                    // The holder may store CONNECTED in place of DISCONNECTED; on success it is
                    // stored as given.
                    mStateHolder.setServerState(ServerState.CONNECTED);

                    MyProfile.loadSocialSettings();

                    notifyAboutChanges(ConnectionEvents.SERVER_UPDATE, NO_ERROR);
		}
		else
		{
                    mStateHolder.setServerState(ServerState.DISCONNECTED);

                    notifyAboutChanges(ConnectionEvents.SERVER_UPDATE, result);
		}

		// The current server address is added to the list whether or not the handshake succeeded.
		pm.addToServersArray(pm.getServerIp());
		VCEngine.getManagers().getData().getNotificationsStorage().updateAppStateNotify();
	}

	private void onServerUnavailable()
	{
		ServerState beforeServerState = mStateHolder.getServerState();
                mStateHolder.setServerState(ServerState.DISCONNECTED);

                // A notification is posted only when the stored state actually changes. Example:
                // CONNECTED then unavailable posts once; a repeat while already DISCONNECTED posts
                // nothing. While VOM is online the holder keeps CONNECTED, so nothing is posted.
                if (!beforeServerState.equals(mStateHolder.getServerState()))
                {
                    AppLogger.i("BusEvent", "SendBrodcast ServerUnavaliable");

                    notifyAboutChanges(ConnectionEvents.SERVER_UNAVAILABLE, NO_ERROR);
                }
                VCEngine.getManagers().getData().getNotificationsStorage().updateAppStateNotify();
	}

	public void onLogin(EventLoginNotify event)
	{
		AppLogger.d(TAG, "OnLogin myId = " + event.UserId +" result = " + event.LoginResult);
		if (event.LoginResult == LoginCallback.LoginResult.USER_LOGGEDIN_OK || event.LoginResult == LoginCallback.LoginResult.USER_ALREADY_LOGGEDIN)
		{
			// Throwing here also skips the reset of the future login type and the notification
			// refresh below.
			if (TextUtils.isEmpty(event.UserId))
			{
				String errorMessage = "MyId is empty or null";
				throw new IllegalArgumentException(errorMessage);
			}

			onLoggedIn(event.UserId);
		}

		// Reset after any login result, so a pending login type applies to one login only.
		mFutureLoginType.set(FutureLoginType.NONE);
		VCEngine.getManagers().getData().getNotificationsStorage().updateAppStateNotify();
	}

	private void onLoggedIn(String myId)
	{
		// Follow-up work after login runs only on the online service.
		if (getServerType() == ServerType.ONLINE_SERVICE)
			afterLoginSpam(myId);
	}

	@Override
	protected void finalize() throws Throwable
	{
		if (!VCEngine.getConfig().isPlayMarketRelease)
			AppLogger.e(TAG, "finalize()");

		notListenCallbacks();
		super.finalize();
	}

	public boolean isLoggedInState()
	{
		return mLoginState.get() == AppLoginState.LOGGED_IN;
	}

	private void afterLoginSpam(String myId)
	{
		FutureLoginType futureLoginType = mFutureLoginType.get();

		// Only a FACEBOOK login records, for this user id, that the invite was shown.
		if (futureLoginType == FutureLoginType.FACEBOOK)
		{
			pm.putInviteShownForLogin(myId);
		}
	}

	/**
	 * Returns the parts before and after "@" only when there are exactly two, both non-empty; any
	 * exception yields null. Example: "user@host" gives ("user", "host"); "a@b@c" gives null;
	 * "user@" splits to one part, so reading parts[1] throws and null is returned.
	 */
	private Pair<String, String> getLoginInfo(String login)
	{
		Pair<String, String> info;
		try
		{
			final String[] parts = login.split("@");
			String loginPart = parts[0];
			String serverPart = parts[1];

			if (parts.length != 2 || TextUtils.isEmpty(loginPart) || TextUtils.isEmpty(serverPart))
				info = null;
			else
				info = new Pair<>(loginPart, serverPart);
		}
		catch (Exception e)
		{
			info = null;
		}
		return info;
	}

	@Override
	public void configureManager()
	{

	}

	@Override
	public void startManager()
	{
		listenCallbacks();
	}

	@Override
	public void stopManager()
	{
		notListenCallbacks();
	}

	@Override
	public void resetConnectionStates()
	{
            // Resets the state only: unlike connectToServer, no notification is posted and no
            // connect is started.
            mStateHolder.setServerState(ServerState.CONNECTING);
            mLoginState.set(AppLoginState.NOT_COMPLETED);
	}

	public boolean connectToServer(String server, boolean saveServer)
	{
                mStateHolder.setServerState(ServerState.CONNECTING);
		mLoginState.set(AppLoginState.NOT_COMPLETED);
		// CONNECTING_STARTED is posted before the connect call, so listeners see it ahead of the
		// server update that follows.
		notifyAboutChanges(ConnectionEvents.CONNECTING_STARTED, NO_ERROR);

		// A null or empty address connects to the service; any other address connects directly to
		// that server, and is saved first when saveServer is set.
		if (server != null && server.length() > 0)
		{
			if (saveServer)
				pm.putServerIp(server);
			AppLogger.d("Connect to server", "server: " + server);
			VCEngine.getManagers().getAppLogic().getJniManager().ConnectSystem(server);
		}
		else
			VCEngine.getManagers().getAppLogic().getJniManager().ConnectService();

		VCEngine.getManagers().getData().getNotificationsStorage().updateAppStateNotify();
		return true;
	}
}
