/*
 * Carries the result of a login as five final public fields, all assigned once with no null
 * checks.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;
import com.vc.jnilib.callbacks.LoginCallback;

public class EventLoginNotify {
    public final String UserId;
    public final InstanceInfo Info;
    public final LoginCallback.LoginResult LoginResult;
    public final String Cookie;
    public final String UID;

    /**
     * Arguments map in order to UserId, Info, LoginResult, Cookie and UID; the third parameter,
     * upinfo, becomes LoginResult.
     */
    public EventLoginNotify(final String userId,
                            final InstanceInfo instance,
                            LoginCallback.LoginResult upinfo,
                            final String cookie,
                            final String uid) {
        UserId = userId;
        Info = instance;
        LoginResult = upinfo;
        Cookie = cookie;
        UID = uid;
    }
}
