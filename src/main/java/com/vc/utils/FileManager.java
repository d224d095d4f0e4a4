/*
 * Manages chat attachment files kept in the app's external "chats" directory and a sibling "temp"
 * directory. It finds local copies of chat files, copies content into these directories, opens
 * files in other apps through a FileProvider, and copies media into shared picture, movie or
 * download collections. One lazily created instance is reached through getINSTANCE. Building it
 * points the native file-transfer download path at the chat directory, so downloads land where the
 * lookup methods search. Single deletions and the old-file cleanup share one single-threaded
 * executor and run in submission order, off the caller's thread. Lookups answer through a
 * LocalRequestFile callback that runs before getFile returns.
 */
package com.vc.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.vc.data.chat.Files.ChatFileDescription;
import com.vc.data.chat.Files.FileStateListener;
import com.vc.data.chat.Files.FileType;
import com.vc.data.chat.Files.LocalFileWrapper;
import com.vc.data.chat.Files.LocalRequestFile;
import com.vc.data.chat.Files.MediaContentObserver;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventMediaUploadFinished;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.jnilib.FileTransferJni;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.log.AppLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

public class FileManager {
    private static final String TAG = "FileManager";
    /**
     * Authority handed to FileProvider.getUriForFile; it must equal the authority of the app's
     * FileProvider declaration, or Uri creation fails with IllegalArgumentException.
     */
    public final static String FILE_PROVIDER_AUTHORITIES = "com.prilavel.videochat.fileprovider";
    public final static String PREVIEW = "_preview_";
    /**
     * Subdirectory names passed to Context.getExternalFilesDir, so both directories sit in
     * app-specific external storage.
     */
    private final static String CHAT_DIR = "/chats";
    private final static String TEMP_DIR = "/temp";
    /**
     * One worker thread, so queued deletions and cleanups never overlap and run in the order they
     * were submitted.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Tries the full local name first and the preview name second, marking the wrapper Origin or
     * Preview. If neither file exists, the wrapper is passed on with no file and no state. The
     * callback runs synchronously on the caller's thread.
     */
    public void getFile(ChatFileDescription fDesc, LocalRequestFile requestFile) {
        LocalFileWrapper localFileWrapper = new LocalFileWrapper();
        File chatDir = getChatDir();

        File file = new File(chatDir, fDesc.genLocalName(false));
        if (file.exists()) {
            localFileWrapper.setFile(file);
            localFileWrapper.setFileState(FileStateListener.State.Origin);
        } else {
            file = new File(chatDir, fDesc.genLocalName(true));
            if (file.exists()) {
                localFileWrapper.setFile(file);
                localFileWrapper.setFileState(FileStateListener.State.Preview);
            } else {
                fDesc.genLocalName(false);
            }
        }

        requestFile.onRequestCompleted(localFileWrapper);
    }

    /**
     * The native layer maps the item id to a path. An empty path or a path with no file on disk
     * leaves the wrapper empty, and no file state is set in any case.
     */
    public void getFile(JniChatItem item, LocalRequestFile requestFile) {
        LocalFileWrapper localFileWrapper = new LocalFileWrapper();
        String filePath = FileTransferJni.GetFilePath(item.id);
        AppLogger.i(TAG, "get file path by item id - " + item.id + ", path - " + filePath);

        File file = null;
        if (!filePath.isEmpty()) {
            file = new File(filePath);
            if (!file.exists()) {
                file = null;
            }
        }

        if (file != null) {
            localFileWrapper.setFile(file);
        }

        requestFile.onRequestCompleted(localFileWrapper);
    }


    /**
     * Guards the one-time creation of INSTANCE.
     */
    private final static Object lock = new Object();
    private static FileManager INSTANCE;

    /**
     * Creation happens under the lock, so concurrent first calls build a single instance and
     * checkChatDirectory runs once per process.
     */
    public static FileManager getINSTANCE() {
        synchronized (lock) {
            if (null == INSTANCE) {
                INSTANCE = new FileManager();
            }
        }
        return INSTANCE;
    }

    private FileManager() {
        checkChatDirectory();
    }

    /**
     * Syncs the native download path with the chat directory. For example, if the native side
     * reports "/old/path" and the chat directory resolves elsewhere, SetDownloadPath gets the chat
     * path. Each failure is logged and ends the check with the native path unchanged, so
     * construction never throws from here.
     */
    private void checkChatDirectory() {
        try {
            File chatDirFile = getChatDir();
            if (chatDirFile == null) {
                AppLogger.e(TAG, "Chat directory is null");
                return;
            }

            String chatDirPath;
            try {
                chatDirPath = chatDirFile.getAbsolutePath();
            } catch (SecurityException e) {
                AppLogger.e(TAG, "Security exception when getting chat directory path", e);
                return;
            }

            String currentDownloadPath;
            try {
                currentDownloadPath = FileTransferJni.GetDownloadPath();
                if (currentDownloadPath == null) {
                    AppLogger.e(TAG, "Current download path is null");
                    return;
                }
            } catch (Exception e) {
                AppLogger.e(TAG, "Error getting current download path", e);
                return;
            }

            // Calls into the native layer only when the paths differ, so repeated checks with
            // matching paths cost nothing.
            if (!currentDownloadPath.equals(chatDirPath)) {
                try {
                    FileTransferJni.SetDownloadPath(chatDirPath);
                    AppLogger.d(TAG, "Download path updated to: " + chatDirPath);
                } catch (Exception e) {
                    AppLogger.e(TAG, "Failed to set download path", e);
                }
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "Unexpected error in checkChatDirectory", e);
        }
    }

    @Nullable
    public File getChatDir() {
        try {
            Context context = VCEngine.appInfo().getAppCtx();
            if (context == null) {
                AppLogger.e(TAG, "Context is null");
                return null;
            }

            File chatDir = context.getExternalFilesDir(CHAT_DIR);
            if (chatDir == null) {
                AppLogger.e(TAG, "Failed to get external files directory");
                return null;
            }

            // Short-circuit: mkdirs is attempted only when the directory is missing.
            if (!chatDir.exists() && !chatDir.mkdirs()) {
                AppLogger.e(TAG, "Failed to create directory: " + chatDir.getAbsolutePath());
                return null;
            }

            if (chatDir.isDirectory()) {
                return chatDir;
            } else {
                AppLogger.e(TAG, "Chat path is not a directory: " + chatDir.getAbsolutePath());
                return null;
            }
        } catch (SecurityException e) {
            AppLogger.e(TAG, "Security exception when accessing directory", e);
            return null;
        } catch (Exception e) {
            AppLogger.e(TAG, "Unexpected error getting chat directory", e);
            return null;
        }
    }

    @Nullable
    public File getTempDir() {
        File tempDir = ((VCEngine.appInfo().getAppCtx())).getExternalFilesDir(TEMP_DIR);
        if (tempDir == null || (!tempDir.exists() && !tempDir.mkdirs())) {
            return null;
        }
        return tempDir;
    }

    /**
     * Asynchronous: returns before the file is removed, and a missing file is silently ignored.
     */
    public void deleteFile(String filePath) {
        executor.execute(new DeleteFileRunnable(filePath));
    }

    /**
     * Deletes the entries directly inside the chat directory and then the directory itself, on the
     * caller's thread.
     */
    public void deleteChatDir(String chatId) {
        File chatDir = getChatDir();
        if (chatDir != null && chatDir.exists() && chatDir.isDirectory()) {
            File[] files = chatDir.listFiles();
            for (File f : files)
                f.delete();

            chatDir.delete();
        }
        String unused = "";
    }

    /**
     * Runs the cleanup when it has never run (stored time 0) or when the last run fell on a
     * different day than now. The cutoff comes from getNDaysAgoTime with the configured storage
     * day count. The timestamp is saved only when the queued task finishes, so calls before that
     * each queue a cleanup; the single thread runs them one after another.
     */
    public void deleteOldFilesIfNeed() {
        PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());

        long lastDeleteTime = pm.getTimeLastCheckOldFiles();
        if (lastDeleteTime == 0 || DateTimeHelper.itDifferentDays(lastDeleteTime, System.currentTimeMillis())) {
            deleteOldChatFiles(DateTimeHelper.getNDaysAgoTime(pm.getFileStorageDaysCount()));
        }
    }

    /**
     * File.delete removes a directory only when it is empty, so this has an effect only on an
     * empty temp directory.
     */
    private void deleteTempFiles() {
        File mDir = getTempDir();
        if (mDir != null)
            mDir.delete();
    }

    /**
     * Queued on the executor. It deletes only top-level entries whose last-modified time is before
     * timeLimit, then handles the temp directory, then records the run time. The directory is read
     * directly rather than through getChatDir, so the cleanup never creates it.
     */
    private void deleteOldChatFiles(long timeLimit) {
        executor.execute(() -> {
            AppLogger.i(TAG, "deleteOldFiles start");

            File mDir = (VCEngine.appInfo().getAppCtx().getExternalFilesDir(CHAT_DIR));
            File[] filesArr = mDir != null ? mDir.listFiles() : null;
            if (filesArr != null) {
                for (File file : filesArr) {
                    // File.lastModified returns 0 when the time cannot be read, so such entries
                    // count as older than any positive limit.
                    if (file.lastModified() < timeLimit) {
                        AppLogger.i(TAG, "file " + file.getName() + "was delete");
                        file.delete();
                    }
                }
            }

            deleteTempFiles();

            PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
            pm.setTimeLastCheckOldFiles(System.currentTimeMillis());
        });
    }

    @Nullable
    public File getTempFile(File source, String fileName) {
        File tempFile = null;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            tempFile = createTempFile(fileName);
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(tempFile);

            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = inputStream.read(buffer)) != (-1)) {
                outputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            tempFile = null;
        } finally {
            closeStream(inputStream);
            closeStream(outputStream);
        }

        return tempFile;
    }

    /**
     * Null-tolerant close that logs and swallows IOException, so it is safe to call from finally
     * blocks.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    public static File createImageFile() {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType("image/webp");
        String name = genImageFileName(ext);

        File chatDir = FileManager.getINSTANCE().getChatDir();
        if (chatDir == null) {
            return null;
        }
        File imageFile = new File(chatDir.getAbsolutePath(), name);
        try {
            if (!imageFile.createNewFile()) {
                // Turns a false return into an exception, so "already exists" takes the same
                // logging and null path as real I/O errors.
                throw new IOException();
            }
        } catch (IOException iE) {
            AppLogger.w(TAG, "Can't create file " + name + ". " + iE.getMessage());
            imageFile = null;
        }

        return imageFile;
    }

    /**
     * Joins "image_", the current date stamp, a dot and the lower-cased extension; for example,
     * ext "WEBP" gives "image_<stamp>.webp". ext must be non-null.
     */
    public static String genImageFileName(String ext) {
        String fileName = "image_" + DateTimeHelper.getCurrentFileFormatDate() + ".";
        fileName = fileName.concat(ext.toLowerCase());
        return fileName;
    }

    @Nullable
    public File copyTcEntryToChatDir(TCFileEntry tcFileEntry, String nameNew) {
        InputStream inputStream = null;
        FileOutputStream output = null;
        File destFile = null;

        File chatDir = FileManager.getINSTANCE().getChatDir();
        if (chatDir == null) {
            return null;
        }
        try {
            destFile = new File(chatDir.getAbsolutePath(), nameNew.isEmpty() ? tcFileEntry.name : nameNew);
            AppLogger.i(TAG, "Copy file " + destFile.getName());
            if (destFile.exists()) {
                // If the old file cannot be removed, the existing file is returned as is and no
                // copy is made.
                if (!destFile.delete()) {
                    AppLogger.w(TAG, "Error deleting a existing file " + destFile.getName());
                    return destFile;
                }
            }

            if (!destFile.createNewFile()) {
                throw new IOException(nameNew);
            }

            if (tcFileEntry.uri != null) {
                inputStream = VCEngine.appInfo().getAppCtx().getContentResolver().openInputStream(tcFileEntry.uri);
            } else {
                inputStream = new FileInputStream(tcFileEntry.path);
            }

            output = new FileOutputStream(destFile);

            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = inputStream.read(buffer)) != (-1)) {
                output.write(buffer, 0, len);
            }
        } catch (IOException e) {
            AppLogger.w(TAG, "Can't create file " + e.getMessage());
            destFile = null;
        } finally {
            closeStream(output);
            closeStream(inputStream);
        }

        return destFile;
    }

    @Nullable
    public File copyToTempDir(Uri uri, String nameNew) {
        InputStream inputStream = null;
        FileOutputStream output = null;
        File tempFile = null;

        File tempDir = FileManager.getINSTANCE().getTempDir();
        if (tempDir != null) {
            try {
                tempFile = new File(tempDir.getAbsolutePath(), nameNew);
                if (tempDir.exists()) {
                    boolean result = tempFile.delete();
                }

                if (!tempFile.createNewFile()) {
                    throw new IOException(nameNew);
                }
                inputStream = VCEngine.appInfo().getAppCtx().getContentResolver().openInputStream(uri);
                output = new FileOutputStream(tempFile);

                byte[] buffer = new byte[8 * 1024];
                int len;
                while ((len = inputStream.read(buffer)) != (-1)) {
                    output.write(buffer, 0, len);
                }
            } catch (SecurityException se) {
                AppLogger.w(TAG, "SecurityException " + se.getMessage());
                if (tempFile != null && tempFile.exists()) {
                    boolean result = tempFile.delete();
                }
                tempFile = null;
            } catch (IOException e) {
                AppLogger.w(TAG, "Can't create file " + e.getMessage());
                tempFile = null;
            } finally {
                closeStream(output);
                closeStream(inputStream);
            }
        }

        return tempFile;
    }

    @Nullable
    public File createTempFile(String fileName) throws IOException {
        File dir = getTempDir();
        if (dir == null) {
            throw new IOException("Can't get temp dir");
        }
        File file = new File(dir.getAbsolutePath(), fileName);
        if (!file.createNewFile()) {
            throw new IOException("Can't create temp file");
        }
        return file;
    }

    /**
     * Task queued by deleteFile; the result of delete is not checked, so failures pass silently.
     */
    private class DeleteFileRunnable implements Runnable {
        String filePath;

        public DeleteFileRunnable(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public void run() {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Looks up fileName in the chat directory and reports the file, or null when absent, to the
     * callback along with the preview flag, on whatever thread runs it.
     */
    private class GetFileRunnable implements Runnable {
        final String chatId;
        String fileName;
        final boolean preview;
        final GetFileCallBack callback;

        public GetFileRunnable(String chatId, String fileName, boolean preview, GetFileCallBack callback) {
            this.chatId = chatId;
            this.fileName = fileName;
            this.preview = preview;
            this.callback = callback;
        }

        @Override
        public void run() {
            File chatDir = getChatDir();
            File file = new File(chatDir, fileName);
            callback.onComplete(file.exists() ? file : null, preview);
        }
    }

    /**
     * file is null when the looked-up file does not exist.
     */
    public interface GetFileCallBack {
        void onComplete(File file, boolean preview);
    }

    /**
     * Opens a file in another app's viewer. Null or missing files are ignored. The MIME type comes
     * from the extension and may be null. Read permission on the content Uri is granted to the
     * receiving app, and NEW_TASK is required because the activity is started from the application
     * context. If no app handles the intent, a toast is shown instead.
     */
    public static void openForView(File file) {
        if (file == null
                || !file.exists()) {
            return;
        }

        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileType.getExtension(file.getName()));

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(FileProvider.getUriForFile(VCEngine.appInfo().getAppCtx(),
                FILE_PROVIDER_AUTHORITIES, file), mime);
        try {
            VCEngine.appInfo().getAppCtx().startActivity(intent);
        } catch (ActivityNotFoundException aNFe) {
            AlertGenerator.showToast("Activity Not Found");
            aNFe.printStackTrace();
        }
    }

    /**
     * Shared media collection that uploadMediaFile copies into.
     */
    public enum Directory {
        PICTURES,
        MOVIES,
        DOWNLOADS
    }

    /**
     * Always files the copy under PICTURES. It posts an event with the name, outcome and
     * directory, or an empty event if anything throws.
     */
    public static void uploadMedia(File file) {
        try {
            Directory directory = getDirectoryByItemType(JniChatTypes.ItemType.ITImage);
            boolean success = uploadMediaFile(file, directory);
            EventBus.getDefault().post(new EventMediaUploadFinished(file.getName(), success, directory));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new EventMediaUploadFinished());
        }
    }

    /**
     * Resolves the item's local file through getFile, whose callback runs synchronously, so
     * exceptions inside it are caught here too. The item type picks the collection. When there is
     * no local file, no event is posted.
     */
    public static void uploadMedia(JniChatItem item) {
        try {
            FileManager.getINSTANCE().getFile(item, localFileWrapper -> {
                if (localFileWrapper != null && localFileWrapper.getFile() != null) {
                    File sourceFile = localFileWrapper.getFile();
                    Directory directory = getDirectoryByItemType(ChatManagerHelper.considerAsType(item));
                    boolean success = uploadMediaFile(sourceFile, directory);
                    EventBus.getDefault().post(new EventMediaUploadFinished(sourceFile.getName(), success, directory));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new EventMediaUploadFinished());
        }
    }

    /**
     * Converts the file to a FileProvider content Uri and asks MediaContentObserver for a target
     * Uri. It reports false when either Uri is null or the copy fails.
     */
    public static boolean uploadMediaFile(File sourceFile, Directory targetDir) {
        Uri contentUri = FileProvider.getUriForFile(VCEngine.appInfo().getAppCtx(), FILE_PROVIDER_AUTHORITIES, sourceFile);
        Uri targetUri = MediaContentObserver.createTargetUri(sourceFile, targetDir);

        boolean success = false;
        if (contentUri != null && targetUri != null) {
            success = moveMedia(contentUri, targetUri);
        }

        return success;
    }

    /**
     * Images go to PICTURES, videos to MOVIES, and every other type to DOWNLOADS.
     */
    private static Directory getDirectoryByItemType(JniChatTypes.ItemType itemType) {
        switch (itemType) {
            case ITImage:
                return Directory.PICTURES;
            case ITVideo:
                return Directory.MOVIES;
            default:
                return Directory.DOWNLOADS;
        }
    }

    /**
     * Copies bytes through the content resolver in 1 KiB chunks; the source is not deleted.
     * try-with-resources closes both streams on every exit, and any IOException returns false.
     */
    private static boolean moveMedia(Uri sourceUri, Uri targetUri) {
        try (InputStream inputStream = VCEngine.appInfo().getAppCtx().getContentResolver().openInputStream(sourceUri);
             OutputStream outputStream = VCEngine.appInfo().getAppCtx().getContentResolver().openOutputStream(targetUri)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
