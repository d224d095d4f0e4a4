/*
 * Callback that receives the local file wrapper once a request completes.
 */
package com.vc.data.chat.Files;

public interface LocalRequestFile {
    void onRequestCompleted(LocalFileWrapper localFileWrapper);
}
