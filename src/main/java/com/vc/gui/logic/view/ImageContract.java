/*
 * Holds the size, aspect-ratio and MIME limits for images and the static checks against them; each
 * check is a pure test on the values passed in, so callers combine them as needed.
 */
package com.vc.gui.logic.view;

public class ImageContract {
    public static final int MAX_IMAGE_SIDE_PX = 1280;
    public static final int MAX_COMPRESSED_FILE_SIZE = 300000;
    public static final int ASPECT_RATIO_LIMIT = 20;
    public static final int MAX_COMPRESSED_PREVIEW_SIZE_IN_BYTE = 1000;
    public static final String MIME_JPG = "image/jpg";
    public static final String MIME_JPEG = "image/jpeg";
    public static final String MIME_WEBP = "image/webp";

    /**
     * Matching is exact, so a different case such as "image/JPEG" fails, and a null mime throws.
     */
    public static boolean validMime(final String mime) {
        return (mime.equals(MIME_JPEG)
                || mime.equals(MIME_JPG)
                || mime.equals(MIME_WEBP));
    }

    public static boolean sidesExceedLimit(final int width, final int height) {
        return width > MAX_IMAGE_SIDE_PX || height > MAX_IMAGE_SIDE_PX;
    }

    public static boolean sizeExceedLimit(final long byteCount) {
        return byteCount > MAX_COMPRESSED_FILE_SIZE;
    }

    /**
     * Uses integer division of the longer side by the shorter: 2100x100 gives 21 and exceeds the
     * limit, while 2099x100 gives 20 and passes. A zero or negative side counts as exceeding.
     */
    public static boolean aspectRatioExceedsLimit(final int width, final int height) {
        if (width > 0 && height > 0) {
            if (width > height) {
                return (width / height) > ASPECT_RATIO_LIMIT;
            } else {
                return (height / width) > ASPECT_RATIO_LIMIT;
            }
        }
        return true;
    }
}
