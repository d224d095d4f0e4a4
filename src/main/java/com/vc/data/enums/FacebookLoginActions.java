/*
 * Facebook login actions: none, or invite.
 */
package com.vc.data.enums;

public enum FacebookLoginActions {
    NONE,
    INVITE
}
