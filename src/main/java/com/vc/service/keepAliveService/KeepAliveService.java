/*
 * A sticky service that does no work of its own. On API 26 and later it promotes itself to the
 * foreground with the app-state notification as soon as it is created. isServiceRunning lets
 * callers check for a live instance by scanning the running services for this class name. Binding
 * is not supported.
 */
package com.vc.service.keepAliveService;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.vc.gui.notification.factory.AppNotificationFactory;
import com.vc.model.VCEngine;
import com.vc.service.ServiceForAndroidOreo;
import com.vc.utils.log.AppLogger;

import java.util.List;

public class KeepAliveService extends ServiceForAndroidOreo
{
	public static final String  TAG               = "KeepALive";
	/**
	 * A fixed id, so each startForeground call posts to the same notification slot.
	 */
	private static final int KEEP_ALIVE_SERVICE_ID = 202023;

	@Nullable
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	public static boolean isServiceRunning()
	{
		ActivityManager manager = (ActivityManager)VCEngine.appInfo().getAppCtx().getSystemService( Context.ACTIVITY_SERVICE );
		if ( null == manager )
			return false;
		// Integer.MAX_VALUE sets no limit on how many entries are returned, so no running service
		// is cut off before the name match.
		List<ActivityManager.RunningServiceInfo> listServiceInfo = manager.getRunningServices( Integer.MAX_VALUE );
		if ( listServiceInfo == null )
		{
			return false;
		}
		for ( ActivityManager.RunningServiceInfo serviceInfo : listServiceInfo )
		{
			String serviceName = serviceInfo.service.getClassName();
			if ( serviceName.equals( KeepAliveService.class.getName() ) )
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public void onCreate()
	{
		AppLogger.d( TAG, "KeepAliveService Started" );
		if (Build.VERSION.SDK_INT >= 26)
		{
			// On API 26 and later, a service started for the foreground must call startForeground
			// soon after starting, or the system stops it.
			startForeground(KEEP_ALIVE_SERVICE_ID, AppNotificationFactory.getInstance().buildAppStateNotification().build());
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// If the process is killed, the system recreates the service, possibly with a null intent.
		// The intent is ignored here, so that case needs no handling.
		return START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent)
	{
		AppLogger.d( TAG, "onTaskRemoved" );
		super.onTaskRemoved( rootIntent );
	}

	@Override
	public void onDestroy()
	{
		AppLogger.d( TAG, "KeepAliveServiceDestroyed" );
		super.onDestroy();
	}
}
