/*
 * Call video display mode, with VIDEO_ZOOM as its only value.
 */
package com.vc.data.enums;

public enum CallVideoMode {
    VIDEO_ZOOM
}
