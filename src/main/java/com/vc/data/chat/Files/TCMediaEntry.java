/*
 * Adds photo or video details to a TCFileEntry: the isPhoto flag, width, height, orientation and
 * duration.
 */
package com.vc.data.chat.Files;

import android.net.Uri;

import androidx.annotation.NonNull;

public class TCMediaEntry extends TCFileEntry {
    public final boolean isPhoto;
    public final int orientation;
    public final int width;
    public final int height;
    public final int duration;

    public TCMediaEntry(boolean isPhoto, Uri uri, int id, int bucketId, String bucketName, String name, String path,
                        long date, long size, String mime, boolean isTrashed,
                        int orientation, int width, int height) {
        super(uri, id, bucketId, bucketName, name, path, date, size, mime, isTrashed);
        this.isPhoto = isPhoto;
        // The orientation argument carries the orientation for photos and the duration for videos.
        // The field that does not apply is set to -1.
        if (isPhoto) {
            this.orientation = orientation;
            this.duration = -1;
        } else {
            this.orientation = -1;
            this.duration = orientation;
        }
        this.width = width;
        this.height = height;
    }

    @NonNull
    @Override
    public String toString() {
        // TCFileEntry does not override toString, so this gives Object's default class name and
        // hash text.
        return super.toString();
    }

    @Override
    public boolean isPhoto() {
        return isPhoto;
    }
}
