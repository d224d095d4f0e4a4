package com.vc.jnilib;

import com.vc.data.preference.PreferencesManager;
import com.vc.events.chat.EventOnUpdateTransferState;
import com.vc.events.system.EventFileTransferInProgress;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class FileTransferJni {
    /**
     * Native result codes: 1xx are download events, 2xx are upload events, 3xx are server status.
     * Values must match the native side.
     */
    public enum EventCode {
        NoError(0),
        UndefinedError(1),

        NotEnoughSpace(101), //failed because of low space
        NotEnoughPermissions(102), //failed because of permissions
        SavePathNotExists(103), //failed because dir not exists
        FileDownloadingStarted(105), //ft download started
        FileDownloadingProgress(106), //download progress update
        FileDownloadingComplete(107), //ft download complete
        FileDownloadingCanceled(108), //ft download canceled
        FileDownloadingExpired(109), //ft download expired

        FileNotFound(201), //failed because of file not found
        FileDeleted(202), //failed because of file deleted
        FileModified(203), //failed because of file changed
        FileUploadingStarted(204), //ft upload started
        FileUploadingProgress(205), //upload progress update
        FileUploadingComplete(206), //ft upload complete
        FileUploadingCanceled(207), //ft upload canceled
        TooManyFilesInDirectory(208), //failed because there are too many files in the current directory

        ServerTorrentStatusUpdated(301), //server torrent status of the file updated

        ;
        private final int value;

        private EventCode(int v) {
            value = v;
        }

        /**
         * Linear scan. Unknown codes become UndefinedError.
         */
        public static EventCode FromInt(int avalue) {
            for (EventCode value : EventCode.values()) {
                if (value.value == avalue)
                    return value;
            }
            return UndefinedError;
        }
    }

    public enum TorrentStatus {
        not_implemented(0),

        // status for file message
        deprecated(1),
        download_started(2),
        download_complete(3),
        undefined_error(4),
        upload_complete(5),
        file_has_not_been_sent(6),

        // status for the server text-message and file object
        upload_started(7),
        file_unavailable(8);

        private final int value;

        private TorrentStatus(int v) {
            value = v;
        }

        /**
         * Unknown values fall back to not_implemented.
         */
        public static TorrentStatus FromInt(int avalue) {
            for (TorrentStatus value : TorrentStatus.values()) {
                if (value.value == avalue)
                    return value;
            }
            return not_implemented;
        }
    }

    // ---- Public Native Methods -------------------------------------------------------------------------------------
    //returns result of operation;
    public static native int OnFileRequestResponse(String aID,
                                                   boolean  aAnswer);

    public static native int GetFileProgress(String aId);

    /**
     * Bytes transferred so far, while GetFileProgress returns an int.
     */
    public static native long GetFileBytesProgress(String aId);

    //returns string path;
    public static native String GetFilePath(String id);

    private static native int GetFileTorrentStatusNative(String msgId);

    private static native int GetFileServerTorrentStatusNative(String msgId);

    // ---- Private Members -------------------------------------------------------------------------------------------
    private static String sDownloadPath = "";

    // ---- Public Static Methods -------------------------------------------------------------------------------------
    public static String GetDownloadPath() {
        // Loads the path from preferences once and creates the directory if it is missing.
        if (sDownloadPath.isEmpty()) {
            PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
            sDownloadPath = pm.getDownloadPath();
            checkDownloadDir();
        }

        return sDownloadPath;
    }

    private static void checkDownloadDir() {
        File workingDir = new File(sDownloadPath);
        // The result of mkdirs is not checked.
        if (!workingDir.exists()) {
            workingDir.mkdirs();
        }
    }

    public static void SetDownloadPath(String aPath) {
        // While no path is cached, aPath is stored and its directory is created.
        // Later calls also store aPath, but they do not create its directory.
        if (sDownloadPath.isEmpty()) {
            sDownloadPath = aPath;
            checkDownloadDir();
        } else {
            sDownloadPath = aPath;
        }
    }

    public static TorrentStatus GetFileTorrentStatus(String msgId) {
        int st = GetFileTorrentStatusNative(msgId);
        AppLogger.i("FileTransfer", "GetFileTorrentStatus.  msgId - " + msgId + ", status - " + TorrentStatus.FromInt(st).name());
        return TorrentStatus.FromInt(st);
    }

    public static TorrentStatus GetFileServerTorrentStatus(String msgId) {
        int st = GetFileServerTorrentStatusNative(msgId);
        AppLogger.i("FileTransfer", "GetFileServerTorrentStatus.  msgId - " + msgId + ", status - " + TorrentStatus.FromInt(st).name());
        return TorrentStatus.FromInt(st);
    }

    // ---- Private Static Methods ------------------------------------------------------------------------------------
    /**
     * Callback, called from native code
     */
    private static void OnFileTransferEvent(int aCode, String aId) {
        // FromInt maps unknown codes to UndefinedError, so the log never shows the raw code.
        AppLogger.i("FileTransfer", "OnFileTransferEvent.  uniqueId - " + aId + ", code = " + EventCode.FromInt(aCode).name());
        EventCode ec = EventCode.FromInt(aCode);
        // Tells App whether a transfer runs, which keeps the background quit off.
        switch (ec) {
            case FileDownloadingStarted:
            case FileUploadingStarted:
                EventBus.getDefault().postSticky(new EventFileTransferInProgress(true));
                break;
            case FileDownloadingProgress:
            case FileUploadingProgress:
            case ServerTorrentStatusUpdated:
                break;
            default:
                EventBus.getDefault().postSticky(new EventFileTransferInProgress(false));
        }
    }

    /**
     * Callback, called from native code
     */
    private static void OnUpdateTransferState(String uniqueId, int nstatus, int progress) {
        TorrentStatus st = TorrentStatus.FromInt(nstatus);
        AppLogger.i("FileTransfer", "EventOnUpdateTransferState.  uniqueId - " + uniqueId + ", status - " + st.name() + ", progress - " + progress);
        EventOnUpdateTransferState event = new EventOnUpdateTransferState(uniqueId, st, progress);
        // The event is posted on the native callback thread, so subscribers using POSTING mode run
        // there.
        EventBus.getDefault().post(event);
    }
}
