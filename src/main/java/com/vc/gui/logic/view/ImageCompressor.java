package com.vc.gui.logic.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.Nullable;

import com.vc.model.FileName;
import com.vc.utils.FileManager;
import com.vc.utils.graphics.ExifReader;
import com.vc.utils.log.TraceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
    private static final String TAG = ImageCompressor.class.getSimpleName();
    public static final int MAX_IMAGE_PREVIEW_SIDE_PX = 64;
    public static final int MAX_FILE_PREVIEW_SIDE_PX = 48;

    /**
     * compress bitmap through webp with a target size of 300000 bytes
     *
     * @param bitmap bitmap for processing, recycled afterwards
     * @return new bitmap decoded from the compressed data
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        return getCompressBitmap(bitmap, ImageContract.MAX_COMPRESSED_FILE_SIZE);
    }

    /**
     * Generate blurred image preview by image
     *
     * @param srcFile   - origin image
     * @param maxSizePx - max preview side in pixels
     * @return Generated Bitmap
     */
    @Nullable
    public static Bitmap getScaleImagePreview(File srcFile, int maxSizePx) {
        Bitmap bitmap = null;
        File tmpFile = FileManager.getINSTANCE().getTempFile(srcFile, "temp_" + FileName.createForImage(srcFile.getName(), ""));
        if (tmpFile != null) {
            int exifDegree = ExifReader.getExifDegree(tmpFile);
            bitmap = BitmapFactory.decodeFile(tmpFile.getAbsolutePath());
            if (exifDegree != 0) {
                bitmap = BitmapCreator.getRotatedBimap(bitmap, exifDegree);
            }
            bitmap = BitmapCreator.scaleBitmap(bitmap, maxSizePx);
            bitmap = new ImageBlur().make(bitmap);
            if (bitmap != null) {
                bitmap = getCompressBitmap(bitmap, ImageContract.MAX_COMPRESSED_PREVIEW_SIZE_IN_BYTE);
            }
            tmpFile.delete();
        }
        return bitmap;
    }

    /**
     * compress and write bitmap to file.
     *
     * @param desc            image file.
     * @param srcBitmap       source bitmap object.
     * @param targetSizeBytes maximum size of compressed file
     */
    public static void compressImageToFile(final File desc, final Bitmap srcBitmap, final int targetSizeBytes) {
        if (desc == null) {
            TraceHelper.printTraceMethodsNameSteps("file is null", 3);
            return;
        }
        FileOutputStream fOut = null;
        final int curSize = srcBitmap.getByteCount();
        final int quality = calcQuality(curSize, targetSizeBytes);
        try {
            fOut = new FileOutputStream(desc);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                srcBitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, quality, fOut);
            } else {
                srcBitmap.compress(Bitmap.CompressFormat.WEBP, quality, fOut);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileManager.closeStream(fOut);
        }
    }


    /**
     * Compresses bitmap to webp
     *
     * @param bitmapSrc       source bitmap object.
     * @param targetSizeBytes maximum size of compressed file
     * @return target bitmap object.
     */
    private static Bitmap getCompressBitmap(final Bitmap bitmapSrc, final int targetSizeBytes) {
        final int curSize = bitmapSrc.getByteCount();
        final int quality = calcQuality(curSize, targetSizeBytes);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            bitmapSrc.compress(Bitmap.CompressFormat.WEBP_LOSSY, quality, out);
        } else {
            bitmapSrc.compress(Bitmap.CompressFormat.WEBP, quality, out);
        }
        final byte[] bytes = out.toByteArray();
        final Bitmap compressBtp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        FileManager.closeStream(out);
        bitmapSrc.recycle();
        return compressBtp;
    }

    /**
     * Calculates compression quality, depends on targetSizeBytes and curSize params.
     *
     * @param curSize         auctual size of bitmap
     * @param targetSizeBytes maximum size of compressed file
     * @return calculated compression quality in range[0-100]
     */
    private static int calcQuality(final int curSize, final int targetSizeBytes) {
        int quality = 100;
        if (curSize > targetSizeBytes) {
            final double division = ((double) targetSizeBytes / (double) curSize) * 1000d;
            if (division > 0 && division <= 100) {
                quality = (int) division;
            }
        }
        return quality;
    }
}
