/*
 * Handles a chat file fetched by URL. The constructor asks FileManager for an existing local copy.
 * If none comes back, it queues a FileDownloader task, checking canDownload first when the size is
 * known. Every new LocalFileWrapper, from the lookup or from a finished download, replaces the
 * current one and is pushed to the attached FileStateListener. A click stops a running download,
 * or starts one when the file is not yet in Origin state. This holder never reports an upload.
 */
package com.vc.data.chat.Files;

import android.os.Handler;

import com.vc.data.enums.FileTransferState;
import com.vc.utils.FileDownloader;
import com.vc.utils.FileManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class FileHolder implements IFileHolder {
    private final String TAG = "FileHolder";
    private final Handler mHandler;
    private LocalFileWrapper mLocalFileWrapper;
    private FileStateListener fileStateListener;
    private IProcessView mProcessView;
    private final ChatFileDescription mFDesc;

    /**
     * FileDownloader calls this when a task yields a wrapper; the id argument is ignored.
     */
    private final DownloadTaskListener taskListener = (id, fileWrapper) -> setFileWraper(fileWrapper);

    private final LocalRequestFile requestFile = new LocalRequestFile() {

        @Override
        public void onRequestCompleted(LocalFileWrapper localFileWrapper) {
            // A wrapper that already holds a file means a local copy exists, so nothing is
            // downloaded.
            if (localFileWrapper.getFile() != null) {
                setFileWraper(localFileWrapper);
            } else {
                long fSize = mFDesc.jniFileInfo.size;
                // With a known size the task is queued only if canDownload allows it. The long
                // size is capped to int, e.g. 3,000,000,000 becomes 2,147,483,647. A size of 0 or
                // less skips the check and passes false as the last argument.
                if (fSize > 0) {
                    if (FileDownloader.getINSTANCE().canDownload(mFDesc, (int) Math.min(fSize, Integer.MAX_VALUE)))
                        FileDownloader.getINSTANCE().addDownloadTask(mFDesc, taskListener, true);
                } else {
                    FileDownloader.getINSTANCE().addDownloadTask(mFDesc, taskListener, false);
                }
            }
        }
    };

    /**
     * Any state other than IDLE counts as downloading, which includes states after the transfer
     * has ended.
     */
    private boolean isDownloading() {
        return FileDownloader.getINSTANCE().getDownloadingState(mFDesc.id)
                != FileTransferState.IDLE;
    }

    public FileHolder(ChatFileDescription fDesc, Handler handler) {
        fileStateListener = null;
        mLocalFileWrapper = new LocalFileWrapper();
        mHandler = handler;
        mFDesc = fDesc;
        // The lookup starts here, before any listener exists. attachListeners later sends the
        // current wrapper so a view still gets the state.
        FileManager.getINSTANCE().getFile(fDesc, requestFile);
    }

    @Override
    public void attachListeners(FileStateListener fileStateListener, IProcessView processView) {
        this.fileStateListener = fileStateListener;
        mProcessView = processView;
        // Binds the progress view to any task already queued for this id, so it shows progress
        // that started before the view existed.
        FileDownloader.getINSTANCE().bindToTask(mFDesc.id, processView);
        notifyFileStateChange();
    }

    @Override
    public void detachListeners(IProcessView processView) {
        fileStateListener = null;
        mProcessView = null;
        unregisterEvents();
    }

    @Override
    public void onClick() {
        // Downloading: the click stops the task. Not yet Origin: it queues a download and rebinds
        // the view to it. Already Origin: the click does nothing.
        if (isDownloading()) {
            FileDownloader.getINSTANCE().stopDownloadingIfNeed(mFDesc.id);
        } else if (mLocalFileWrapper.getFileState() != FileStateListener.State.Origin) {
            FileDownloader.getINSTANCE().addDownloadTask(mFDesc, taskListener, true);
            FileDownloader.getINSTANCE().bindToTask(mFDesc.id, mProcessView);
        }
    }

    @Override
    public File getFile() {
        if (mLocalFileWrapper != null) {
            return mLocalFileWrapper.getFile();
        }
        return null;
    }

    @Override
    public FileStateListener.State getFileStateListeners() {
        return mLocalFileWrapper.getFileState();
    }

    @Override
    public void unregisterEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean isUpload() {
        return false;
    }

    @Override
    public boolean isDownload() {
        // Downloaded means the wrapper is in Origin state; FileHolderJni uses the DONE transfer
        // state for the same question.
        return mLocalFileWrapper.getFileState() == FileStateListener.State.Origin;
    }

    private void setFileWraper(LocalFileWrapper localFileWrapper) {
        // A null wrapper is ignored, so the previous file and state stay.
        if (localFileWrapper != null) {
            mLocalFileWrapper = localFileWrapper;
            notifyFileStateChange();
        }
    }

    private void notifyFileStateChange() {
        // Without an attached listener the update is dropped; attachListeners replays it later.
        if (mLocalFileWrapper != null && fileStateListener != null) {
            fileStateListener.onFileUpdate(mLocalFileWrapper);
        }
    }


}
