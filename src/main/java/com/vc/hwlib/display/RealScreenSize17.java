package com.vc.hwlib.display;

import android.graphics.Point;

/**
 * Full panel size from Display.getRealSize, API 17 and up.
 */
class RealScreenSize17 implements DeviceScreenInfo.RealScreenSize {
    @Override
    public Point getRealSize() {
        Point size = new Point();
        DeviceScreenInfo.getDefaultDisplay().getRealSize(size);
        return size;
    }
}
