/*
 * Callback that reports a finished download task by id, with its local file wrapper.
 */
package com.vc.data.chat.Files;

public interface DownloadTaskListener {
    void onTaskFinished(String id, LocalFileWrapper fileWrapper);
}
