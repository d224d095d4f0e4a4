package com.vc.data;

import com.vc.data.enums.FacebookLoginActions;

/**
 * Credentials caught from a web login or registration page.
 */
public class WebAuthData {
    public String login;
    public String password;
    public FacebookLoginActions inviteFb = FacebookLoginActions.NONE;
}
