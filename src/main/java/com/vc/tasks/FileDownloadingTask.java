/*
 * Downloads one chat file on a single-thread scheduler and reports progress and state to the main
 * thread. The constructor picks the request mode and schedules the runnable at once. Each run
 * builds the URL and checks the content type and response code, then either reschedules after a
 * delay, gives up, or streams the body into the chat directory. The state lives in an atomic
 * reference that the worker writes and callers read, while view callbacks go through a main-looper
 * handler. A run that ends rather than retries notifies the listeners and shuts the executor down.
 */
package com.vc.tasks;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vc.data.chat.Files.ChatFileDescription;
import com.vc.data.chat.Files.DownloadTaskListener;
import com.vc.data.chat.Files.FileStateListener;
import com.vc.data.chat.Files.FileType;
import com.vc.data.chat.Files.IProcessView;
import com.vc.data.chat.Files.LocalFileWrapper;
import com.vc.data.enums.FileTransferState;
import com.vc.interfaces.FinishListener;
import com.vc.utils.FileDownloader;
import com.vc.utils.FileManager;
import com.vc.utils.log.AppLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;

public class FileDownloadingTask {

    private static final String TAG = "FileDownloadingTask";
    /**
     * A response with exactly this content type is treated like a missing file and retried, before
     * the status code is read.
     */
    private final String TYPE_404 = "text/html; charset=UTF-8";

    /**
     * Compared with attempt, which each run increments first: failures on runs 1 to 10 are
     * retried, and a failure on run 11 makes 11 > 10 true and stops the task, so at most 11 runs
     * happen.
     */
    private final int MAX_ATTEMPT_COUNT = 10;
    /**
     * A single thread means a rescheduled retry never overlaps the run that scheduled it. It is
     * shut down once the task ends, so no thread outlives it.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Posts view callbacks to the main thread, so processView is only called there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ChatFileDescription fDesc;
    private IProcessView processView;
    private final FinishListener finishListener;
    /**
     * Content length of the current response; it stays 0 until a 200 response, and setProcessView
     * reports whatever value it holds at that moment.
     */
    private int lenghtOfFile = 0;
    private final String id;
    private final String dir;
    /**
     * Written by the worker thread and read through getState from any thread, hence atomic.
     */
    private final AtomicReference<FileTransferState> mState = new AtomicReference<>(FileTransferState.IDLE);
    private final FileDownloadingRunnable downloadingRunnable;
    /**
     * Not final: a run may swap it for a preview request, and later makeUrl calls and retries then
     * use the preview mode.
     */
    private FileRequest fileRequest;
    private final Object lock = new Object();
    /**
     * Holds the latest scheduled run; runTask and delayTask replace it and stopTask cancels it, so
     * it must be set before stopTask is called, which the constructor ensures.
     */
    private ScheduledFuture<?> scheduledFuture;
    /**
     * Read by the worker at each run; true skips the FileDownloader size check and keeps the
     * original.
     */
    private boolean force = false;
    private final DownloadTaskListener taskListener;

    private final long TIMEOUT = 2000L;
    /**
     * Counts runs across retries and is never reset, so a later runTask call continues the same
     * count.
     */
    private int attempt = 0;

    public FileDownloadingTask(ChatFileDescription fDesc,
                               DownloadTaskListener taskListener,
                               FinishListener finishListener, boolean force) {
        this.fDesc = fDesc;
        this.taskListener = taskListener;
        this.finishListener = finishListener;
        this.force = force;
        // Photos ask for the original image and everything else for a plain download; only the
        // photo case can later fall back to the preview.
        this.fileRequest = fDesc.fType.equals(FileType.Type.Photo) ? new FileRequest(FileRequest.TaskType.IM_ORIGIN) : new FileRequest(FileRequest.TaskType.FILE);
        downloadingRunnable = new FileDownloadingRunnable();
        id = fDesc.id;
        dir = fDesc.chatId;

        // The download starts from inside the constructor, so listeners may be called on the
        // worker thread before the caller has stored the task.
        runTask(force);
    }

    public FileTransferState getState() {
        return mState.get();
    }

    /**
     * Stores the state before posting, so getState already returns it while the view update is
     * still queued on the main thread.
     */
    private void setTaskState(FileTransferState state) {
        AppLogger.i(TAG, "Task state = " + state + ", id = " + id + "dir = " + dir + ", file = " + fileRequest.get());
        mState.set(state);
        handler.post(() -> {
            if (processView != null) processView.onProcessStateChange(state);
        });
    }

    /**
     * Posts the current length so a view attached mid-download shows the total at once; the null
     * check runs on the main thread because the field may have been set to null by then.
     */
    public void setProcessView(IProcessView processView) {
        this.processView = processView;
        handler.post(() -> {
            if (this.processView != null) this.processView.onTotalSizeChange(lenghtOfFile);
        });
    }

    /**
     * Cancels with interruption, shuts the executor and sets IDLE together under the lock; with
     * notify the finish listener receives IDLE.
     */
    public void stopTask(boolean notify) {
        synchronized (lock) {
            scheduledFuture.cancel(true);
            executor.shutdown();
            setTaskState(FileTransferState.IDLE);
            if (notify) finishListener.onFinish(id, mState.get());
        }
    }

    /**
     * Schedules with zero delay on the single worker; once the executor has been shut down, it
     * rejects the schedule call with a RejectedExecutionException.
     */
    public void runTask(boolean force){
        AppLogger.i(TAG, "runTask, id = " + id + ", file = " + fDesc.name + "force " + force);
        this.force = force;
        scheduledFuture = executor.schedule(downloadingRunnable,0, TimeUnit.MILLISECONDS);
    }

    /**
     * Called from inside a run: it cancels the current future first, then either stops with
     * notification once attempt exceeds the limit or sets WAITING and schedules the next run
     * TIMEOUT milliseconds later.
     */
    private void delayTask() {
        scheduledFuture.cancel(true);
        if (attempt > MAX_ATTEMPT_COUNT) {
            stopTask(true);
        } else {
            setTaskState(FileTransferState.WAITING);
            scheduledFuture = executor.schedule(downloadingRunnable, TIMEOUT, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Appends the file name only when the base URL lacks it, then the request mode: with url "u",
     * name "a.jpg" and the original-image mode this gives "u/a.jpg?mode=original", and url
     * "u/a.jpg" gives the same string.
     */
    private String makeUrl(){
        StringBuilder sb = new StringBuilder();


            if (!fDesc.url.contains(fDesc.name)) {
                sb.append(fDesc.url).append("/").append(fDesc.name).append(fileRequest.get());
            } else {
                sb.append(fDesc.url).append(fileRequest.get());
            }


        return sb.toString();
    }

    private class Connection {
        private HttpsURLConnection connectionS;
        private HttpURLConnection connection;
        private final boolean isHttps = false;

        public Connection(String urlStr) throws IOException {

            Log.i("PrilaVelSDK", "No implementation searchByConferenceId");

        }

        public URLConnection getConnection() {
            return connection;
        }

        public int getContentLength() {
            return getConnection().getContentLength();
        }

        public String getContentType() {
            String typeStr = getConnection().getContentType();
            // A missing content type becomes an empty string, so the equals check against TYPE_404
            // in run never sees null.
            if (typeStr == null) typeStr = "";
            return typeStr;
        }

        public void disconnect() {
            connection.disconnect();
        }

        public int getResponseCode() throws IOException {
            return connection.getResponseCode();
        }
    }

    private class FileDownloadingRunnable implements Runnable {

        @Override
        public void run() {
            attempt++;
            Connection connection = null;
            setTaskState(FileTransferState.RUN_DOWNLOAD);
            InputStream in = null;
            OutputStream out = null;
            File file = null;
            // A fresh wrapper per run, starting as Origin; it receives a file only after a
            // complete write, and the catch-all below marks it None.
            LocalFileWrapper localFileWrapper = new LocalFileWrapper();
            localFileWrapper.setFileState(FileStateListener.State.Origin);
            // Resets the local name to the original form, since an earlier run may have switched
            // it to the preview name.
            fDesc.genLocalName(false);
            try {
                String urlStr = makeUrl();
                connection = new Connection(urlStr);
                URL url = new URL(urlStr);
                AppLogger.i(TAG, "Url " + urlStr);
                AppLogger.i(TAG, "Attempt  " + attempt);
                String type = connection.getContentType();
                // Like the 404 case, this path returns without notifying either listener and
                // leaves the executor running for the retry.
                if (type.equals(TYPE_404)) {
                    AppLogger.w(TAG, url + " content type " + type);
                    connection.disconnect();
                    delayTask();
                    return;
                }
                int responseCode  = connection.getResponseCode();
                AppLogger.i(TAG, "responseCode " + responseCode);
                switch (responseCode){
                    case 404:
                        AppLogger.w(TAG, url + " FILE NOT FOUND" );
                        connection.disconnect();
                        delayTask();
                        return;
                    case 200:
                        int total = 0;
                        lenghtOfFile = connection.getContentLength();
                        AppLogger.i(TAG, "File length = " + lenghtOfFile);

                        handler.post(()-> {

                            if (processView != null) {
                                processView.onTotalSizeChange(lenghtOfFile);
                            }
                        });

                        // Without force, FileDownloader decides by size. A non-image file is then
                        // dropped with IDLE, and an original image falls back to the preview, saved
                        // under the preview name and state.
                        if (!force) {
                            if (!FileDownloader.getINSTANCE().canDownload(fDesc, lenghtOfFile)) {
                                // Only the original-image request has a preview to fall back on; a
                                // refused plain file request ends here without calling
                                // taskListener.
                                if (!fileRequest.requestStr.contains(FileRequest.IMAGE_DOWNLOAD_ORIGIN_STR)) {
                                    connection.disconnect();
                                    setTaskState(FileTransferState.IDLE);
                                    finishListener.onFinish(id, mState.get());
                                    executor.shutdown();
                                    return;
                                } else {
                                   // The original image may not be downloaded, fall back to the preview
                                   fileRequest = new FileRequest(FileRequest.TaskType.IM_PREVIEW);
                                   // url is rebuilt from the new preview request, so the body read
                                   // below comes from the preview address.
                                   url = new URL(makeUrl());
                                   fDesc.genLocalName(true);
                                   localFileWrapper.setFileState(FileStateListener.State.Preview);
                                }
                            }
                        } else {
                            localFileWrapper.setFileState(FileStateListener.State.Origin);
                            fDesc.genLocalName(false);
                        }

                        byte data[] = new byte[8192];

                        // An existing file with this name is deleted first so createNewFile can
                        // succeed; if it still returns false nothing is read, and the listeners
                        // later get a wrapper without a file while the state stays RUN_DOWNLOAD.
                        file = new File(FileManager.getINSTANCE().getChatDir(), fDesc.getLocalName());
                        if (file.exists()) file.delete();
                        if (file.createNewFile()) {
                            in = new BufferedInputStream(url.openStream());
                            out = new BufferedOutputStream(new FileOutputStream(file));
                            try {
                                int len;
                                while ((len = in.read(data)) != -1) {
                                    total += len;
                                    // The lambda needs an effectively final copy of the running
                                    // total.
                                    int finalTotal = total;
                                    // One progress post per read of at most 8192 bytes: for a
                                    // 20000-byte body read in full chunks the view sees 8192,
                                    // 16384 and 20000.
                                    handler.post(() -> {
                                        if (processView != null) {
                                            processView.onTotalSizeChange(lenghtOfFile);
                                            processView.onProcessChanged(finalTotal);
                                        }
                                    });
                                    out.write(data, 0, len);
                                }
                                // Closing here flushes the buffer before DONE is set; the close in
                                // finally repeats it and ignores any error.
                                out.close();

                            } catch (IOException e) {
                                // A partial file is removed; this return skips both listeners.
                                file.delete();
                                setTaskState(FileTransferState.IDLE);
                                connection.disconnect();
                                executor.shutdown();
                                return;
                            } finally {
                                try { in.close(); } catch (IOException ignored) { }
                                try { out.close(); } catch (IOException ignored) { }
                            }
                            setTaskState(FileTransferState.DONE);
                            localFileWrapper.setFile(file);
                        }
                        break;
                    default:
                        // Any other status ends the run as IDLE without a retry, and the listeners
                        // are still notified below.
                        setTaskState(FileTransferState.IDLE);
                }


            } catch (Exception e) {
                // Any other failure, such as a malformed URL or a failed file creation, ends the
                // run as IDLE with a None wrapper and schedules no retry.
                AppLogger.w(TAG, e.toString());
                // file is still null if the failure came before the target file was chosen.
                if (file != null) file.delete();
                setTaskState(FileTransferState.IDLE);
                localFileWrapper.setFileState(FileStateListener.State.None);
                e.printStackTrace();
            }

            if (connection != null) connection.disconnect();
            // taskListener gets the wrapper first, then finishListener the final state; shutting
            // down afterwards lets the worker thread exit.
            taskListener.onTaskFinished(id, localFileWrapper);
            finishListener.onFinish(id, mState.get());
            executor.shutdown();
        }
    }
}
