/*
 * Holds a local file and its FileStateListener.State, which starts as None with no file.
 * FileHolder and FileHolderJni swap whole wrappers and read their state.
 */
package com.vc.data.chat.Files;

import java.io.File;

public class LocalFileWrapper {
    private FileStateListener.State fileState = FileStateListener.State.None;
    private File file = null;

    public FileStateListener.State getFileState() {
        return fileState;
    }

    public void setFileState(FileStateListener.State state) {
        fileState = state;
    }

    public File getFile() {
        return file;
    }

    /**
     * A null file resets the state to None but keeps the file set before, so getFile may still
     * return it.
     */
    public void setFile(File file) {
        if (file == null)
            fileState = FileStateListener.State.None;
        else
            this.file = file;
    }
}
