/*
 * Callback receiving a file transfer's id and the state it finished in.
 */
package com.vc.interfaces;

import com.vc.data.enums.FileTransferState;

public interface FinishListener {
    void onFinish(String id, FileTransferState state);
}
