/*
 * Transfer stages: idle, waiting, downloading or uploading, then done or error.
 */
package com.vc.data.enums;

public enum FileTransferState {
    IDLE,
    WAITING,
    RUN_DOWNLOAD,
    RUN_UPLOAD,
    DONE,
    ERROR
}
