package com.vc.data.chat.Files;

import com.vc.data.enums.FileTransferState;

/**
 * A view that shows the progress of a file transfer.
 */
public interface IProcessView {
    void onProcessStateChange(FileTransferState state);

    void onTotalSizeChange(int totalSize);

    void onProcessChanged(int process);
}
