/*
 * Audio headset types: none, headset, or headphones.
 */
package com.vc.data.enums;

public enum HeadsetType {
    NONE,
    HEADSET,
    HEADPHONES
}
