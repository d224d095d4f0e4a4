/*
 * Holds a file with its width and height, all set once and final.
 */
package com.vc.data;

import java.io.File;

public class ImageData {
    public final File file;
    public final int width;
    public final int height;

    public ImageData(File file, int width, int height) {
        this.file = file;
        this.width = width;
        this.height = height;
    }
}
