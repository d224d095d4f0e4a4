/*
 * Handles a chat file moved by the native file transfer library. The constructor reads the item's
 * current torrent status and progress and registers on the EventBus. From then on,
 * EventOnUpdateTransferState events for this item update the progress, the mapped
 * FileTransferState and, on some states, the local file wrapper. They also refresh the attached
 * progress view and FileStateListener. Attaching a view may start a download on its own when the
 * transfer is idle and the user has not cancelled it. A click cancels a running transfer or
 * requests one. The holder keeps receiving events until unregisterEvents is called, which
 * ChatFileManager.clear does.
 */
package com.vc.data.chat.Files;

import com.vc.data.enums.FileTransferState;
import com.vc.events.chat.EventOnUpdateTransferState;
import com.vc.jnilib.FSM;
import com.vc.jnilib.FileTransferJni;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.utils.FileDownloader;
import com.vc.utils.FileManager;
import com.vc.utils.log.AppLogger;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileHolderJni implements IFileHolder {
    private final String TAG = "FileHolderJni";
    private final JniChatItem mJniChatItem;
    private FileStateListener fileStateListener;
    private IProcessView mProcessView;
    private final ChatFileDescription mFDesc;
    private FileTransferState mState;
    private LocalFileWrapper mLocalFileWrapper;
    /**
     * WAITING counts as running, so a click while the file is unavailable cancels the request
     * rather than repeating it.
     */
    private boolean isRunning(){
        return (mState == FileTransferState.RUN_DOWNLOAD ||
                mState == FileTransferState.RUN_UPLOAD ||
                mState == FileTransferState.WAITING);
    }
    /**
     * Set when the user cancels a running transfer. Nothing in this class clears it, so afterwards
     * attaching a view no longer starts a download by itself.
     */
    private boolean forcedStopped = false;
    /**
     * Last progress from the native side, shown against a total of 100 set in attachListeners; a
     * cancel resets it to 0.
     */
    int mProcess =0;
    public FileHolderJni(JniChatItem jniChatItem){
        this.fileStateListener = null;
        this.mLocalFileWrapper = new LocalFileWrapper();
        this.mJniChatItem = jniChatItem;
        this.mFDesc = new ChatFileDescription(jniChatItem);
        AppLogger.i("FileTransfer","FileHolderJni - "+ mJniChatItem.id);
        // mState is still null here, so this first update always assigns a state and may load the
        // local file.
        updateFileTransferState(FileTransferJni.GetFileTorrentStatus(mJniChatItem.id));
        this.mProcess = FileTransferJni.GetFileProgress(mJniChatItem.id);
        registerEvents();
    }

    private void startDownloadIfCan() {
        // The long size is capped to int before the check, as in FileHolder.
        if(FileDownloader.getINSTANCE().canDownload(mFDesc, (int) Math.min(mFDesc.jniFileInfo.size, Integer.MAX_VALUE))) {
            AppLogger.i("FileTransfer", "OnFileRequestResponse auto start. id - " + mJniChatItem.id);
            FileTransferJni.OnFileRequestResponse(mJniChatItem.id, true);
        }
    }


    @Override
    public void attachListeners(FileStateListener fileStateListener, IProcessView processView) {
        this.fileStateListener = fileStateListener;
        this.mProcessView = processView;
        // The total is fixed at 100, so mProcess is read as a share of 100 rather than a byte
        // count.
        this.mProcessView.onTotalSizeChange(100);
        processView.onProcessStateChange(mState);
        processView.onProcessChanged(mProcess);
        // An automatic start happens only when nothing is in progress or finished and the user has
        // not cancelled it.
        if (mState == FileTransferState.IDLE && !forcedStopped) {
            startDownloadIfCan();
        }
        notifyFileStateChange();
    }

    @Override
    public void detachListeners(IProcessView processView) {
        // Events stay registered, so the state keeps tracking the transfer while no view is
        // attached.
        fileStateListener = null;
        mProcessView = null;
    }

    private void registerEvents(){
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEvents(){
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean isUpload() {
        return mState == FileTransferState.RUN_UPLOAD;
    }

    @Override
    public boolean isDownload() {
        return mState == FileTransferState.DONE ;
    }


    @Override
    public void onClick() {
        // Clicks are ignored in ERROR state, and while the FSM real state is below normal.
        if(mState == FileTransferState.ERROR){
            return;
        }
        if (FSM.GetRealState().ordinal()  < FSM.State.normal.ordinal()) {
            return;
        }
        if(isRunning()){
            AppLogger.i("FileTransfer","OnFileRequestResponse canceling on click. id - "+mJniChatItem.id);
            FileTransferJni.OnFileRequestResponse(mJniChatItem.id, false);
            // Only the progress is reset here. mState changes when the next status event arrives,
            // so the view is refreshed with the old state and 0 progress.
            mProcess =0;
            forcedStopped = true;
        }else {
            AppLogger.i("FileTransfer","OnFileRequestResponse starting on click. id - "+mJniChatItem.id);
            FileTransferJni.OnFileRequestResponse(mJniChatItem.id, true);
        }
        notifyProgressView();
        notifyFileStateChange();
    }

    @Override
    public File getFile() {
        if(mLocalFileWrapper != null){
            return mLocalFileWrapper.getFile();
        }
        return null;
    }

    @Override
    public FileStateListener.State getFileStateListeners() {
        return mLocalFileWrapper.getFileState();
    }

    /**
     * Statuses not listed, if the enum has any, fall through to IDLE, which attachListeners treats
     * as a chance to auto-start.
     */
    private FileTransferState stateFromStatus(FileTransferJni.TorrentStatus status){
        switch(status){
            case undefined_error:
            case file_has_not_been_sent:{return FileTransferState.ERROR;}
            case file_unavailable:return FileTransferState.WAITING;
            case download_started:return FileTransferState.RUN_DOWNLOAD;
            case upload_started:return FileTransferState.RUN_UPLOAD;
            case upload_complete:
            case download_complete:return FileTransferState.DONE;
        }
        return FileTransferState.IDLE;
    }

    private void updateFileTransferState(FileTransferJni.TorrentStatus status) {
        FileTransferState state = stateFromStatus(status);
        // Only a change of state acts. Repeated events with the same status change only the
        // progress, through the event handler.
        if (mState == null || mState.ordinal() != state.ordinal()) {
            mState = state;
            // An upload loads the local file and returns early, so the listener is not notified of
            // this change.
            if(mState == FileTransferState.RUN_UPLOAD){
                FileManager.getINSTANCE().getFile(mJniChatItem, localFileWrapper -> mLocalFileWrapper = localFileWrapper);
                return;
            } else if (mState == FileTransferState.DONE) {
                // Finished transfers load the file and mark the wrapper Origin, which is what a
                // view needs to open it.
                FileManager.getINSTANCE().getFile(mJniChatItem, localFileWrapper -> {
                    mLocalFileWrapper = localFileWrapper;
                    mLocalFileWrapper.setFileState(FileStateListener.State.Origin);
                });
            }
            // On error, a file named after the chat file in the chat directory is deleted. A name
            // that resolves outside that directory, e.g. "../x", is left alone.
            if(mState.equals(FileTransferState.ERROR)){
                File chatDir = FileManager.getINSTANCE().getChatDir();
                String filePath = chatDir.getAbsolutePath().concat(File.separator).concat(mFDesc.name);
                if (isInsideDir(chatDir, filePath)) {
                    FileManager.getINSTANCE().deleteFile(filePath);
                }
            }
            notifyFileStateChange();
        }
    }

    /**
     * Compares canonical paths, and a separator is added to the base. So with base "/data/chat",
     * "/data/chatlog/a" is rejected while "/data/chat/a" passes. A path that cannot be resolved
     * counts as outside.
     */
    private boolean isInsideDir(File dir, String path) {
        try {
            String base = dir.getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void notifyProgressView(){
        if(mProcessView!=null){
            mProcessView.onProcessStateChange(mState);
            mProcessView.onProcessChanged(mProcess);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnUpdateTransferState event){
        if(event.uniqueId.equals(mJniChatItem.id)) {
            mProcess =event.progress;
            updateFileTransferState(event.status);
            notifyProgressView();
        }
    }

    private void notifyFileStateChange() {
        if(fileStateListener != null){
            // This can send the initial empty wrapper, in None state, when no file has been loaded
            // yet.
            fileStateListener.onFileUpdate(mLocalFileWrapper);
        }
    }
}
