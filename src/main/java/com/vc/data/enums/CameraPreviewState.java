/*
 * Camera preview state, with DEFAULT as its only value.
 */
package com.vc.data.enums;

public enum CameraPreviewState {
    DEFAULT
}
