/*
 * Reports the outcome of a media upload as a file name, a success flag and a FileManager
 * directory, all final.
 */
package com.vc.events;

import com.vc.utils.FileManager;

public class EventMediaUploadFinished {

    public final String fileName;
    public final boolean success;
    public final FileManager.Directory directory;

    public EventMediaUploadFinished(final String fileName, final boolean success, FileManager.Directory directory) {
        this.fileName = fileName;
        this.success = success;
        this.directory = directory;
    }

    /**
     * The no-argument form builds a default failed result that points at the DOWNLOADS directory.
     */
    public EventMediaUploadFinished(){
        fileName = "";
        success = false;
        directory = FileManager.Directory.DOWNLOADS;
    }
}
