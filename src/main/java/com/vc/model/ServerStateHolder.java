/*
 * Holds the server connection state shared by every caller of getInstance, starting at CONNECTING.
 * It registers itself on the default EventBus when it is built, so VOM state events keep mVOMState
 * current, and that field decides how setServerState stores a disconnect.
 */
package com.vc.model;

import com.vc.data.enums.ServerState;
import com.vc.events.EventVOMStateChanged;

import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ServerStateHolder
{
	
	private static ServerStateHolder INSTANCE;
	
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	protected static ServerStateHolder getInstance()
	{
		if (INSTANCE == null)
			INSTANCE = new ServerStateHolder ();
		return INSTANCE;
	}
	
	protected ServerStateHolder ()
	{
		if (!EventBus.getDefault ().isRegistered (this))
			EventBus.getDefault ().register (this);
	}
	
	@Override
	public void finalize ()
	{
		if (EventBus.getDefault ().isRegistered (this))
			EventBus.getDefault ().unregister (this);
	}
	
	private final AtomicReference<ServerState> mServerState = new AtomicReference<> (ServerState.CONNECTING);
	
	/**
	 * Starts offline, so disconnects are stored as given until an event reports v_online.
	 */
	private VOMState mVOMState = VOMState.offline;

	@Subscribe
	public void onEventVOMStateChanged(EventVOMStateChanged voms) {
		mVOMState = voms.CurrentState;
	}
	
	protected void setServerState (ServerState state)
	{
		//While VOM is online, a disconnect is still treated as connected
		if (mVOMState == VOMState.v_online && state.equals (ServerState.DISCONNECTED))
			mServerState.set (ServerState.CONNECTED);
		else
			mServerState.set (state);
	}
	
	protected ServerState getServerState ()
	{
		return mServerState.get ();
	}
}
