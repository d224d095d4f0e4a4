/*
 * Holds three independent axes; relative moves and single steps clamp each value into its [min,
 * max] range, e.g. value 8, max 10, step 5 and a positive step give 10. Supported is true when any
 * axis has max above min.
 */
package com.vc.hwlib.video;

/**
 * Pan, tilt and zoom of a USB camera. The engine fills the ranges and reads the values back.
 */
public class PTZValue {

    public static class Axis {
        public int min;
        public int max;
        public int step;
        public int value;

        boolean supported() { return max > min; }

        /**
         * When min exceeds max the clamp always returns min.
         */
        void move(int delta) { value = Math.max(min, Math.min(max, value + delta)); }

        /**
         * A step of 0 or less still moves by 1.
         */
        void stepOnce(boolean positive) { move((positive ? 1 : -1) * Math.max(1, step)); }
    }

    public final Axis pan = new Axis();
    public final Axis tilt = new Axis();
    public final Axis zoom = new Axis();

    public boolean Supported() {
        return pan.supported() || tilt.supported() || zoom.supported();
    }

    public void SetPanRelative(int delta) { pan.move(delta); }

    public void SetTiltRelative(int delta) { tilt.move(delta); }

    public void SetZoomRelative(int delta) { zoom.move(delta); }

    public void Pan(boolean positive) { pan.stepOnce(positive); }

    public void Tilt(boolean positive) { tilt.stepOnce(positive); }

    public void Zoom(boolean positive) { zoom.stepOnce(positive); }
}
