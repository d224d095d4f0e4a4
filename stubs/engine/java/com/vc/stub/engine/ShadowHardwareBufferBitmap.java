// Stand-in for the device's graphics memory behind Bitmap.wrapHardwareBuffer: the host makes no bitmap of a hardware
// buffer. A buffer that ShadowRenderedImage handed out is wrapped as a bitmap of the pixels it holds; the rest of Bitmap
// is Robolectric's own.
package com.vc.stub.engine;

import android.graphics.Bitmap;
import android.hardware.HardwareBuffer;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowNativeBitmap;

@Implements(value = Bitmap.class, minSdk = Build.VERSION_CODES.O, isInAndroidSdk = false,
        shadowPicker = ShadowHardwareBufferBitmap.Picker.class, callNativeMethodsByDefault = true)
public class ShadowHardwareBufferBitmap extends ShadowNativeBitmap {
    @Implementation(minSdk = Build.VERSION_CODES.Q)
    protected static Bitmap nativeWrapHardwareBufferBitmap(HardwareBuffer buffer, long colorSpace) {
        Bitmap pixels = ShadowRenderedImage.sPixels.get(buffer);
        return pixels != null ? pixels.copy(Bitmap.Config.ARGB_8888, false)
                : ShadowNativeBitmap.nativeWrapHardwareBufferBitmap(buffer, colorSpace);
    }

    /** Robolectric's own bitmap with legacy graphics. */
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowLegacyBitmap.class, ShadowHardwareBufferBitmap.class);
        }
    }
}
