/*
 * Names the two video coders, H264 and VP8, to choose between.
 */
package com.vc.data.enums;

public enum PreferredCoderType {
    H264,
    VP8
}
