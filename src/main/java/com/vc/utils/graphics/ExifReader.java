/*
 * Reads the EXIF orientation tag of an image, either from a stream or from a file path, and turns
 * it into a rotation of 0, 90, 180 or 270 degrees. Both entry points share one mapping and return
 * 0 when the metadata cannot be read.
 */
package com.vc.utils.graphics;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ExifReader {
    public static int getExifDegree(InputStream input) {
        try {
            ExifInterface exif = new ExifInterface(input);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            return exifOrientationToDegrees(orientation);
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        // An IOException while reading the metadata is printed and the image is reported as
        // unrotated.
        return 0;
    }

    public static int getExifDegree(File file) {
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            return exifOrientationToDegrees(orientation);
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }

    private static int exifOrientationToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: return 90;
            case ExifInterface.ORIENTATION_ROTATE_180: return 180;
            case ExifInterface.ORIENTATION_ROTATE_270: return 270;
            // Mirrored and transposed orientations, as well as normal or undefined ones, all map
            // to 0.
            default: return 0;
        }
    }
}
