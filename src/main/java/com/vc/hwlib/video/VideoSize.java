/*
 * Mutable width (X) and height (Y) pair, used by VideoFormat for capture sizes.
 */
package com.vc.hwlib.video;

public class VideoSize {
    public int X;
    public int Y;

    public VideoSize() {}

    public VideoSize(int x, int y) {
        X = x;
        Y = y;
    }
}
