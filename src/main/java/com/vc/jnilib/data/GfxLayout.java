/*
 * Wraps a native layout object that places peer video cells on the screen. It holds the object's
 * pointer in m_CInstance and forwards each public call to a private native method with that
 * pointer as the first argument. NewInstance is the way to get an instance: native Create builds
 * the object, then it gets a screen area taken from a size cached across all instances. A separate
 * Java-side peer list is kept only by SetPeers and GetPeers. Static callbacks that nothing in this
 * class calls turn cell, selection, animation-end and video-source notices into EventBus events.
 */
package com.vc.jnilib.data;

import android.app.Service;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.vc.events.EventGfxLayout;
import com.vc.events.EventUserCellChanged;
import com.vc.events.EventUserSelectionChanged;
import com.vc.events.layout.EventPeerVideoSource;
import com.vc.gui.logic.ScreenValueGetter;
import com.vc.model.VCEngine;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GfxLayout {
	/**
	 * Native handle, where 0 means none; close resets it to 0 so Destroy runs at most once per
	 * object.
	 */
	private long m_CInstance = 0;
	/**
	 * Java-side peers set through SetPeers; it starts empty and is not touched by AddPeer,
	 * RemovePeer or the peer-taking NewInstance overloads.
	 */
	private ArrayList<String> m_Peers = new ArrayList<String>();

	/**
	 * Z-order values, from MIN_Z 0 to MAX_Z 10, with DEFAULT_Z 5 between LOWER_Z and UPPER_Z.
	 */
	public static final int MIN_Z = 0;
	public static final int LOWER_Z= 4;
	public static final int DEFAULT_Z = 5;
	public static final int UPPER_Z = 6;
	public static final int MAX_Z = 10;

	/**
	 * Fit-mode codes for the int taken by SetFitmode and SetCellFitMode.
	 */
	public final static int FIT_EXACT = 1;
	public final static int FIT_AS_4_3 = 2;
	public final static int FIT_BY_MAX_SIDE = 3;
	public final static int FIT_STRETCH = 4;
	public final static int FIT_ORIGINAL = 5;

	public final static int NONE = 0;
	public final static int HIDE_TO_LEFT = 1;
	public final static int HIDE_TO_RIGHT = 2;
	public final static int SHOW_FROM_LEFT = 3;
	public final static int SHOW_FROM_RIGHT = 4;
	public final static int HIDE_TO_DEEP = 5;
	public final static int SHOW_FROM_DEEP = 6;
	public final static int MERGE = 7;

	/**
	 * Page-type codes for the int taken by SetPageType and returned by GetPageType.
	 */
	public static final int PAGE_CUSTOM = 0;
	public static final int PAGE_CONTENT = 1;
	public static final int PAGE_VAD = 2;
	public static final int PAGE_CONFERENCE = 3;

	public static final int VPS_OK = 0;
	public static final int VPS_NO_OTHER_PARTICIPANTS = 1;
	public static final int VPS_NO_VIDEO_FROM_PARTICIPANTS = 2;
	public static final int VPS_NO_PARTICIPANTS_ON_PODIUM = 3;
	public static final int VPS_NO_OTHER_PARTICIPANTS_ON_PODIUM = 4;
	public static final int VPS_PARTICIPANTS_IN_WAITING_ROOM = 5;

	private static native GfxLayout Create(String id);
	private native void Destroy(long ptr);
	private native void SetPageType(long ptr, int nPage);
	private native int GetPageType(long ptr);
	private native void SetPageNumber(long ptr, int nPage);
	private native int GetPageNumber(long ptr);
	private native int GetVADPageState(long ptr);
	private native void AddPeer(long ptr, String peer_id);
	private native void AddPeersArray(long ptr, String[] peers);
	private native void AddPeersList(long ptr, ArrayList<String> peers);
	private native void RemovePeer(long ptr, String peer_id);
	private native void RemovePeersArray(long ptr, String[] peers);
	private native void RemovePeersList(long ptr, ArrayList<String> peers);
	private native void RemoveAll(long ptr);
	private native int GetPeersCount(long ptr);
	private native GfxUserCell[] GetCells(long ptr);
	private native GfxUserCell GetCell(long ptr, String peer_id);
	private native void ForceEvenly(long ptr, boolean evenly);
	private native void SetScreenArea(long ptr, Rect area);
	private native void Swap(long ptr, String cell1, String cell2);
	private native void SetFitmode(long ptr, int FitMode);
	private native void SetCellFitMode(long ptr, String cell, int FitMode);
	private native void SetIndent(long ptr, int Indent);
	private native String GetId(long ptr);
	private native void SetManualMode(long ptr, boolean manual);
	private native void SetUserCell(long ptr, String peer, Rect coords);
	public static native int GetTotalRenderersCount();
	public static native ArrayList<String> GetTotalRenderersIds();

	public static native void RequestVADPageState();

	/**
	 * Screen size shared by every NewInstance call; it stays zero until the first call fills it
	 * from the WindowManager.
	 */
	private static DisplayMetrics s_LastKnownMetrics = new DisplayMetrics();

	public static GfxLayout NewInstance(String id)
	{
		GfxLayout result = Create(id);

		DisplayMetrics metrics = new DisplayMetrics();

		// The cached size is reused once both sides are non-zero; if the lookup below yields a
		// zero side, the next call queries the screen again.
		if(s_LastKnownMetrics.widthPixels != 0 && s_LastKnownMetrics.heightPixels != 0)
		{
			metrics = s_LastKnownMetrics;

			Rect screenArea = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
			result.SetScreenArea(screenArea);
		}
		else
		{

			// First fill: width and height come from ScreenValueGetter and are stored in the cache
			// before the area is built from them.
			WindowManager wm = (WindowManager) VCEngine.appInfo().getAppCtx().getSystemService(Service.WINDOW_SERVICE);
			s_LastKnownMetrics.widthPixels = ScreenValueGetter.getScreenWidth(wm);
			s_LastKnownMetrics.heightPixels = ScreenValueGetter.getScreenHeight(wm);

			Rect screenArea = new Rect(0, 0, s_LastKnownMetrics.widthPixels, s_LastKnownMetrics.heightPixels);
			result.SetScreenArea(screenArea);
		}

		return result;
	}

	/**
	 * Peers go only to the native layout, so GetPeers still returns the empty Java list
	 * afterwards.
	 */
	public static GfxLayout NewInstance(String id, String[] peers)
	{
		GfxLayout result = NewInstance(id);
		result.AddPeers(peers);

		return result;
	}

	/**
	 * Same as the array overload, but through the native list-taking add.
	 */
	public static GfxLayout NewInstance(String id, ArrayList<String> peers)
	{
		GfxLayout result = NewInstance(id);
		result.AddPeers(peers);

		return result;
	}

	private GfxLayout(long CInstance)
	{
		m_CInstance = CInstance;
	}

	private void close()
	{
		if(m_CInstance != 0) {
			Destroy(m_CInstance);
			m_CInstance = 0;
		}
	}

	/**
	 * Releases the native object when the wrapper is garbage-collected; no other method in this
	 * class calls close.
	 */
	@Override
	public void finalize()
	{
		close();
	}

	/**
	 * Package-level access to the raw handle; it returns 0 once the object is closed.
	 */
	long GetInstancePtr()
	{
		return m_CInstance;
	}

	public void SetPageType(int nPage)
	{
		SetPageType(m_CInstance, nPage);
	}

	public int GetPageType()
	{
		return GetPageType(m_CInstance);
	}

	public void SetPageNumber(int nPage)
	{
		SetPageNumber(m_CInstance, nPage);
	}

	public int GetPageNumber()
	{
		return GetPageNumber(m_CInstance);
	}

	public int GetVADPageState()
	{
		return GetVADPageState(m_CInstance);
	}

	public void AddPeer(String peer_id)
	{
		AddPeer(m_CInstance, peer_id);
	}

	public void AddPeers(String[] peers)
	{
		AddPeersArray(m_CInstance, peers);
	}

	public void AddPeers(ArrayList<String> peers)
	{
		AddPeersList(m_CInstance, peers);
	}

	public void RemovePeer(String peer_id)
	{
		RemovePeer(m_CInstance, peer_id);
	}

	public void RemovePeers(String[] peers)
	{
		RemovePeersArray(m_CInstance, peers);
	}

	public void RemovePeers(ArrayList<String> peers)
	{
		RemovePeersList(m_CInstance, peers);
	}

	public void RemoveAll()
	{
		RemoveAll(m_CInstance);
	}

	/**
	 * Keeps the caller's list object itself, not a copy, then clears the native peer set and
	 * re-adds every entry. Later edits to that list show in GetPeers but reach the native layout
	 * only when SetPeers runs again.
	 */
	public void SetPeers(ArrayList<String> peers)
	{
		m_Peers = peers;
		RemoveAll(m_CInstance);
		AddPeers(peers);
	}

	public ArrayList<String> GetPeers()
	{
		return m_Peers;
	}

	/**
	 * Counts the native peer set, which can differ from the Java-side list from SetPeers.
	 */
	public int GetPeersCount()
	{
		return GetPeersCount(m_CInstance);
	}

	public GfxUserCell[] GetCells()
	{
		return GetCells(m_CInstance);
	}

	public GfxUserCell GetCell(String peer_id)
	{
		return GetCell(m_CInstance, peer_id);
	}

	public void ForceEvenly(boolean evenly)
	{
		ForceEvenly(m_CInstance, evenly);
	}

	public void SetManualMode(boolean manual)
	{
		SetManualMode(m_CInstance, manual);
	}

	public void SetUserCell(String peer, Rect coords)
	{
		SetUserCell(m_CInstance, peer, coords);
	}

	/**
	 * Passes a new area to the native layout after the one NewInstance set from the cached screen
	 * size.
	 */
	public void SetScreenArea(Rect area)
	{
		SetScreenArea(m_CInstance, area);
	}
	public void Swap(String cell1, String cell2){Swap(m_CInstance, cell1, cell2);}
	public void SetFitmode(int FitMode){SetFitmode(m_CInstance, FitMode);}
	public void SetCellFitMode(String cell, int FitMode){SetCellFitMode(m_CInstance, cell, FitMode);}

	public void SetIndent(int indent){SetIndent(m_CInstance, indent);}


	public String GetId()
	{
		return GetId(m_CInstance);
	}

	/**
	 * Posts the changed cell, wrapped in EventUserCellChanged, on the default EventBus.
	 */
	@SuppressWarnings("unused")
	private static void UserCellChangedParameters(GfxUserCell cell)
	{
		EventBus.getDefault().post(new EventUserCellChanged(cell));
	}

	@SuppressWarnings("unused")
	private static void SelectionChanged(GfxUserCell cell)
	{
		EventBus.getDefault().post(new EventUserSelectionChanged(cell));
	}

	/**
	 * Animation start posts nothing; only the end callback posts an event.
	 */
	@SuppressWarnings("unused")
	private static void OnLayoutAnimationStart()
	{
	}

	/**
	 * Posts the given layout wrapped in EventGfxLayout.
	 */
	@SuppressWarnings("unused")
	private static void OnLayoutAnimationEnd(GfxLayout layout)
	{
		EventBus.getDefault().post(new EventGfxLayout(layout));
	}

	/**
	 * The int source code goes through VideoSourceType.FromInt, so an out-of-range value arrives
	 * as VST_UNKNOWN; for example, 7 becomes VST_UNKNOWN.
	 */
	@SuppressWarnings("unused")
	private static void OnPeerVideoSource(String peer, int st, boolean portrait)
	{
		EventBus.getDefault().post(new EventPeerVideoSource(peer, VideoSourceType.FromInt(st), portrait));
	}
}
