package com.vc.jnilib.convention;

import com.vc.data.contacts.InstanceInfo;

/**
 * Login and session callbacks from the native library; REG_TAG, like the other callback
 * interfaces, carries a fixed class-name string.
 */
public interface ILoginCallback {

    String REG_TAG = "com.prilavel.videochat.VSJActivityLoginHelper";

    /**
     * Called when the login state of the current user is reported.
     *
     * @param alias alias reported by the server
     * @param participant InstanceInfo associated with current session
     * @param check_result Check result reported by the server
     * @param display_name Name of peer to display in client
     * @param full_name Full name of current user
     */
    void OnLoginNotify(String alias, InstanceInfo participant,
                       int check_result, String display_name, String full_name);

    /**
     * The callback is called each time when the client receives an event which involves
     * user's logout
     */
    void OnLogoutNotify(int type, int error_type);

    /**
     * Called by the native library to notify that an attempt to log in to the server has started
     *
     * @param domain domain of server to be connect to
     * @param alias alias of authorizing user
     */
    void OnUserLoginProcessing(String domain, String alias);

    /**
     * Rights are delivered as a single int.
     */
    void OnRightsUpdated(int rights);

    /**
     * Both state values are raw ints passed straight from the native side.
     */
    void OnVOMState(int state, int prefix);

}
