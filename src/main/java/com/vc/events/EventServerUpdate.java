package com.vc.events;

/**
 * EventBus event about server parameters changed.
 *
 * Some additional information is:
 * {@link #getHost()} host
 * {@link #getOrganization()} org / realm
 * {@link #getPort()} port
 * {@link #getServerType()} server type
 * {@link #getResult()} action result
 * {@link #isAutologin()} autologin
 * {@link #isKeepAlive()} keepalive of the event
 */
public class EventServerUpdate {
    private final String mHost;
    private final String mOrganization;
    private final int mPort;
    private final int mServerType;
    private final int mResult;
    private final boolean mAutologin;
    private final boolean mKeepAlive;

    /**
     * The argument order differs from the field order: port comes before realm, and realm is
     * stored as the organization. Nothing is validated, so host and realm may be null and port or
     * type may be any int.
     */
    public EventServerUpdate(final String host,
                             final int port,
                             final String realm,
                             final int type,
                             final int actionResult,
                             final boolean autologin,
                             final boolean keepAlive) {
        mHost = host;
        mPort = port;
        mOrganization = realm;
        mServerType = type;
        mResult = actionResult;
        mAutologin = autologin;
        mKeepAlive = keepAlive;
    }


    public String getHost() {
        return mHost;
    }

    /**
     * Returns the value passed as realm.
     */
    public String getOrganization() {
        return mOrganization;
    }

    public int getPort() {
        return mPort;
    }

    public int getServerType() {
        return mServerType;
    }

    public int getResult() {
        return mResult;
    }

    public boolean isAutologin() {
        return mAutologin;
    }

    public boolean isKeepAlive() {
        return mKeepAlive;
    }
}
