/*
 * Carries a login URL together with a network type and a network name, three final strings read
 * through getters.
 */
package com.vc.events;

public class EventSocialLogin {

    private final String mLoginUrl;
    private final String mNetworkType;
    private final String mNetworkName;

    /**
     * The parameters url, type and name map in that order to the three fields.
     */
    public EventSocialLogin(final String url, final String type, final String name) {
        mLoginUrl = url;
        mNetworkType = type;
        mNetworkName = name;
    }

    public String getLoginUrl(){
        return mLoginUrl;
    }

    public String getNetworkType(){
        return mNetworkType;
    }

    public String getNetworkName(){
        return mNetworkName;
    }
}
