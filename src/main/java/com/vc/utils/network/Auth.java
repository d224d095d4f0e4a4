/*
 * Holds one token set for the whole process in a singleton. Each field is volatile, so a value set
 * on one thread is seen on others, but each field is set on its own.
 */
package com.vc.utils.network;

/**
 * The OAuth token of the current session, as the token request returned it.
 */
public class Auth {
    private static final Auth sInstance = new Auth();

    private volatile String mAccessToken;
    private volatile String mExpiresIn;
    private volatile String mTokenType;
    private volatile String mScope;
    private volatile String mRefreshToken;

    public static Auth getInstance() {
        return sInstance;
    }

    /**
     * Only the access token can be read back; the other four values are only stored.
     */
    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public void setExpiresIn(String expiresIn) {
        mExpiresIn = expiresIn;
    }

    public void setTokenType(String tokenType) {
        mTokenType = tokenType;
    }

    public void setScope(String scope) {
        mScope = scope;
    }

    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
    }
}
