/*
 * Video recording permission choices: never, by request, always, or contacts only.
 */
package com.vc.data.enums;

public enum AllowedVideoRecordingType {
    NEVER,
    BY_REQUEST,
    ALWAYS,
    ONLY_FROM_MY_CONTACTS
}
