/*
 * Builds a camera entry for media lists. It has no URI, -1 for id, bucket id and size, empty
 * strings, and the current time as date. TCFolderEntry.addMediaEntryByDate skips such entries when
 * it compares dates.
 */
package com.vc.data.chat.Files;

import android.net.Uri;

public class TCCameraEntry extends TCFileEntry {

    private TCCameraEntry(Uri uri, int id, int bucketId, String bucketName, String name,
                          String path, long date, long size, String mime) {
        super(uri, id, bucketId, bucketName, name, path, date, size, mime, false);
    }

    public static TCCameraEntry create() {
        return new TCCameraEntry(null, -1, -1, "", "", "",
                System.currentTimeMillis(), -1, "");
    }
}
