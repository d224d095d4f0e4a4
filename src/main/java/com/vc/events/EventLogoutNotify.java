/*
 * Immutable message pairing a LogoutResult with a LogoutCause, both LoginCallback nested types
 * fixed at construction.
 */
package com.vc.events;

import com.vc.jnilib.callbacks.LoginCallback;

public class EventLogoutNotify {
    public final LoginCallback.LogoutResult Result;
    public final LoginCallback.LogoutCause Cause;

    public EventLogoutNotify(LoginCallback.LogoutResult result, LoginCallback.LogoutCause cause) {
        Result = result;
        Cause = cause;
    }
}
