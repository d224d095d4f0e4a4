/*
 * Mirrors the system default HTTP proxy into the engine. setProxyIfNeed reads it from
 * ConnectivityManager and calls SetHttpProxy when it appears, changes or disappears. The last
 * values sent are kept in static fields shared by all callers.
 */
package com.vc.jnilib.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;

import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

public class ProxyData {
	private static final String TAG = ProxyData.class.getSimpleName();
	private static final String DEFAULT_HOST = "";
	private static final int DEFAULT_PORT = -1;
	private static String lastHost = DEFAULT_HOST;
	private static int lastPort = 0;

	/**
	 * True while a proxy sent by setProxyIfNeed is in force; resetProxyData sends the empty host
	 * and port -1 only when it is set.
	 */
	private static boolean useProxy;

	public static void resetProxyData(){
		if(useProxy) {
			VCEngine.getManagers().getAppLogic().getJniManager().SetHttpProxy(DEFAULT_HOST, DEFAULT_PORT);
			lastHost = DEFAULT_HOST;
			lastPort = DEFAULT_PORT;
			AppLogger.i(TAG, "Reset Proxy - host " + DEFAULT_HOST + " port:" + DEFAULT_PORT);
			useProxy = false;
		}
	}

	public static void setProxyIfNeed(){
		String host = "";
		int port = DEFAULT_PORT;

		ConnectivityManager cm = (ConnectivityManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.CONNECTIVITY_SERVICE);
		ProxyInfo proxyInfo = cm.getDefaultProxy();

		if (proxyInfo != null && proxyInfo.getHost() != null && !proxyInfo.getHost().isEmpty()) {
			host = proxyInfo.getHost();
			port = proxyInfo.getPort();
		}

		// No host or port -1 means no proxy; the reset stores the defaults, so the next real proxy
		// always differs and is sent.
		if (host.isEmpty() || port == DEFAULT_PORT)
		{
			resetProxyData();
			useProxy = false;
		}
		else
		{
			// A new proxy is sent when the host or the port differs from the last values sent.
			if (!lastHost.equals(host) || lastPort != port)
			{
				VCEngine.getManagers().getAppLogic().getJniManager().SetHttpProxy(host, port);
				AppLogger.i(TAG, "Set Http Proxy - host " + host + " port:" + port);
				lastHost = host;
				lastPort = port;
				useProxy = true;
			}
		}
	}
}
