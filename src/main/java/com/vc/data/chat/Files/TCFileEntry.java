/*
 * Holds one media-store style item: URI, id, bucket, name, path, date, size, MIME type and a
 * trashed flag. It exposes the id and path through the Media interface. Bucket name, path, date
 * and size can be changed after creation. Plain entries are never photos; TCMediaEntry overrides
 * that.
 */
package com.vc.data.chat.Files;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.vc.model.Media;

public class TCFileEntry implements Media {
    public final Uri uri;
    public final int id;
    public final int bucketId;
    public String bucketName;
    public final String name;
    public String path;
    public long date;
    public long size;
    public final String mime;

    public final boolean isTrashed;

    public TCFileEntry(Uri uri, int id, int bucketId, String bucketName,
                       String name, String path, long date, long size, String mime, boolean isTrashed) {
        this.uri = uri;
        this.id = id;
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.name = name;
        this.path = path;
        this.date = date;
        this.size = size;
        this.mime = mime;
        this.isTrashed = isTrashed;
    }

    @Override
    public int getId() {
        return id;
    }

    @NonNull
    @Override
    public String getPath() {
        return path;
    }

    @Override
    public boolean isPhoto() {
        return false;
    }

}
