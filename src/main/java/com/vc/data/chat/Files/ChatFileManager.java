/*
 * Keeps one IFileHolder per chat item id for the whole process, behind a lazily created singleton.
 * getFileHolder is the entry point: it creates the holder on first use and caches it. Items with
 * both a magnet link and format-and-size text get a FileHolderJni, which uses native file
 * transfer. All others get a FileHolder, which downloads by URL and is given a Handler on the main
 * looper. clear unregisters every cached holder from the event bus and empties the cache, so later
 * lookups build fresh holders.
 */
package com.vc.data.chat.Files;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniFileInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public class ChatFileManager {
    private static ChatFileManager Instance;
    private final HashMap<String, IFileHolder> fileHolders;
    private final Handler mHandler;

    /**
     * Created on the first call, with no locking around the null check.
     */
    public static ChatFileManager getInstance() {
        if (Instance == null) {
            Instance = new ChatFileManager();
        }
        return Instance;
    }

    private ChatFileManager() {
        mHandler = new Handler(Looper.getMainLooper());
        fileHolders = new HashMap<>();
    }

    /**
     * Attaches the given views to the holder cached under the description's id, or creates a
     * URL-based FileHolder, attaches the views and caches it.
     */
    private class BindingRunnable implements Runnable {
        ChatFileDescription fDesc;
        FileStateListener fileView;
        IProcessView iProcessView;

        BindingRunnable(ChatFileDescription fDesc, FileStateListener fileView, IProcessView iProcessView) {
            this.fDesc = fDesc;
            this.fileView = fileView;
            this.iProcessView = iProcessView;
        }

        @Override
        public void run() {
            final String id = fDesc.id;
            if (fileHolders.containsKey(id)) {
                Objects.requireNonNull(fileHolders.get(id)).attachListeners(fileView, iProcessView);
            } else {
                final FileHolder fh = new FileHolder(fDesc, mHandler);
                fh.attachListeners(fileView, iProcessView);
                fileHolders.put(id, fh);
            }
        }
    }

    /**
     * A click on the user's own message while its upload runs deletes the message. Any other click
     * goes to the holder's onClick. isUploadInProcess already creates and caches the holder if
     * none existed.
     */
    public void onFileClick(JniChatItem jChatItem) {
        if (jChatItem.isMy && isUploadInProcess(jChatItem)) {
            ChatManagerHelper.deleteMessage(jChatItem.chatId, jChatItem.id, true);
        } else {
            final IFileHolder fh = getFileHolder(jChatItem);
            fh.onClick();
        }
    }

    /**
     * Each holder is unregistered before the map is emptied, so FileHolderJni instances stop
     * getting transfer events once they are dropped.
     */
    public void clear() {
        final Iterator<String> iterator = fileHolders.keySet().iterator();
        while (iterator.hasNext()) {
            final String key = iterator.next();
            final IFileHolder fileHolder = fileHolders.get(key);
            fileHolder.unregisterEvents();
        }
        fileHolders.clear();
    }


    private boolean canUseFileTransfer(JniChatItem jFileInfo) {
        JniFileInfo jniFileInfo = (JniFileInfo) jFileInfo.extInfo;
        // Native transfer needs both a magnet link and format-and-size text; missing either means
        // the URL path is used.
        if (TextUtils.isEmpty(jniFileInfo.magnetLink)) return false;

        return !TextUtils.isEmpty(jniFileInfo.formatAndSize);
    }

    /**
     * The holder type is chosen only on the first lookup for an id. Later calls return the cached
     * holder even if the item's file info has changed since.
     */
    public IFileHolder getFileHolder(JniChatItem info) {
        IFileHolder fh = fileHolders.get(info.id);
        if (fh == null) {
            if (canUseFileTransfer(info)) {
                fh = new FileHolderJni(info);
            } else {
                fh = new FileHolder(new ChatFileDescription(info), mHandler);
            }
            fileHolders.put(info.id, fh);
        }
        return fh;
    }

    /**
     * Like isUploadInProcess, this creates and caches a holder as a side effect when none exists
     * yet.
     */
    public boolean isItemFileDownloaded(JniChatItem item) {
        IFileHolder fileHolder = getFileHolder(item);
        return fileHolder.isDownload();
    }

    public boolean isUploadInProcess(JniChatItem item) {
        IFileHolder fileHolder = getFileHolder(item);
        return fileHolder.isUpload();
    }
}
