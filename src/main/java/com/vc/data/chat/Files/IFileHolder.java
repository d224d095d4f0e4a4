/*
 * The contract both chat file holders meet: attach or detach views, handle clicks, expose the
 * local file and its state, and report whether the file is uploading or downloaded.
 */
package com.vc.data.chat.Files;

import java.io.File;

public interface IFileHolder {
    public void attachListeners(FileStateListener fileStateListener, IProcessView processView);

    public void detachListeners(IProcessView processView);

    public void onClick();

    public File getFile();

    FileStateListener.State getFileStateListeners();

    public void unregisterEvents();
    public boolean isUpload();
    public boolean isDownload();
}
