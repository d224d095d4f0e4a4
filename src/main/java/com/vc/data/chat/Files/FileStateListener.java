package com.vc.data.chat.Files;

public interface FileStateListener {
    /**
     * None: no local copy, Preview: only the preview is local, Origin: the whole file is local.
     */
    enum State {
        None,
        Preview,
        Origin
    }

    void onFileUpdate(LocalFileWrapper fileWrapper);
}
