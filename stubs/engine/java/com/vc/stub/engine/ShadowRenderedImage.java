// Stand-in for the device's graphics buffers behind an ImageReader's image: the host's reader keeps the frame that the
// renderer drew only in the image's plane and gives the image no hardware buffer. Here the image's hardware buffer is a
// plain one of the image's size that holds a copy of the plane's pixels, which ShadowHardwareBufferBitmap wraps.
package com.vc.stub.engine;

import android.graphics.Bitmap;
import android.hardware.HardwareBuffer;
import android.media.Image;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowNativeImageReaderSurfaceImage;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

@Implements(className = "android.media.ImageReader$SurfaceImage", minSdk = Build.VERSION_CODES.P, isInAndroidSdk = false,
        shadowPicker = ShadowRenderedImage.Picker.class, callNativeMethodsByDefault = true)
public class ShadowRenderedImage extends ShadowNativeImageReaderSurfaceImage {
    /** The pixels that each buffer handed out holds. */
    static final Map<HardwareBuffer, Bitmap> sPixels = Collections.synchronizedMap(new WeakHashMap<>());

    @RealObject
    private Object mImage;

    @Implementation
    protected synchronized HardwareBuffer nativeGetHardwareBuffer() {
        Image image = (Image) mImage;
        Image.Plane plane = image.getPlanes()[0];
        // The plane's rows may be longer than the image is wide.
        Bitmap rows = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), image.getHeight(), Bitmap.Config.ARGB_8888);
        rows.copyPixelsFromBuffer(plane.getBuffer().rewind());
        HardwareBuffer buffer = HardwareBuffer.create(image.getWidth(), image.getHeight(), HardwareBuffer.RGBA_8888, 1,
                HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
        sPixels.put(buffer, Bitmap.createBitmap(rows, 0, 0, image.getWidth(), image.getHeight()));
        return buffer;
    }

    /** Robolectric's own image with legacy graphics. */
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowImageReader.ShadowSurfaceImage.class, ShadowRenderedImage.class);
        }

        @Override
        protected int getMinApiLevel() {
            return Build.VERSION_CODES.P;
        }
    }
}
