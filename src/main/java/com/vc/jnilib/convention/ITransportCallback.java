package com.vc.jnilib.convention;

/**
 * Callback called by the native library on server discovery, connection and proxy events.
 */
public interface ITransportCallback {
    void OnServerUpdate(boolean isService, String host, int port, int result, boolean autologin_,
            boolean isCallServer_, String enterpriseDomain, String organizationName);

    void OnLoginTimeout();

    void OnServerUnavailable(String serverId, boolean autologin_);

    void OnHttpProxyError(int err_code, String err_msg_ba);

    boolean ReqHttpProxyAuth(String realm, String proxyHostName, int proxyPort);

    void OnSrvDiscoveryDone(int reqId, String[] hosts, int[] ports);
}
