/*
 * Planned login type: none, or Facebook.
 */
package com.vc.data.enums;

public enum FutureLoginType {
    NONE,
    FACEBOOK
}
