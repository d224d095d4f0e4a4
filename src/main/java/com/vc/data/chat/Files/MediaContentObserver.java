/*
 * Reads the device gallery through MediaStore and turns its rows into TCMediaEntry and TCFileEntry
 * objects: pages of images and videos sorted newest first, a folder map keyed by bucket id, and
 * single entries for one changed URI. A lazily built singleton owns a background HandlerThread,
 * and its handler receives both the content-observer callbacks and the job that scans the chat
 * directory. Observer callbacks rebuild the entry behind a changed URI and pass it, or its
 * removal, to TCMediaFoldersHolder. The chat-directory scan publishes its sorted list through
 * EventBus. Observer callbacks and getMediaFolders read a cached permission flag, which
 * canReadStorage, getRecentFiles and updateReadStoragePermission refresh.
 */
package com.vc.data.chat.Files;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.vc.events.EventOnFileEntriesLoaded;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.model.FileName;
import com.vc.model.VCEngine;
import com.vc.utils.FileManager;
import com.vc.utils.graphics.ExifReader;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/*
 * Classes to retrieve data about files (images, videos) from the android gallery
 * Functionality provided:
 * 1. Retrieve a list of folders (with id and name) containing gallery images and videos (no other files, as we access the gallery) plus a fictitious folder that allows you to browse the whole gallery
 * 2. load gallery entries (image and video entries) page by page
 * 3. update entries and folders of the gallery in realtime (if image added, removed, order changed)
 * 4. load files from the chat directory, their type based on the mime type
 **/
public class MediaContentObserver {
    private static final String TAG = "MediaContentObserver";
    /**
     * Created once by getInstance and kept for the life of the process; nothing in this class
     * resets it.
     */
    private static MediaContentObserver Instance;

    /**
     * Column lists reused by the single-entry and paged queries. The date column is DATE_MODIFIED
     * above Android 9 (P) and DATE_TAKEN up to it, so any code reading a date must pick its column
     * by the same rule.
     */
    private final String[] imageProjection, videoProjection, fileProjection;

    /**
     * Cached result of the last permission check. Observer callbacks and getMediaFolders read it
     * without refreshing it, so it keeps its old value until one of the refreshing methods runs.
     */
    private boolean readStoragePermissionGranted = false;
    /**
     * Handler on the "Media thread" looper. The content observers deliver onChange on it, and
     * getRecentFiles posts the scan job to it.
     */
    private final Handler mHandler;
    /**
     * Checked by getRecentFiles: when this list is non-empty it is posted directly as the event
     * payload instead of starting a new scan.
     */
    private final ArrayList<TCFileEntry> tcFileEntries = new ArrayList<>();
    /**
     * A single scan job object is reused for every post, so removeCallbacks in getRecentFiles can
     * drop a copy that is still queued before it posts again.
     */
    private final UpdateFilesRunnable updateFilesRunnable = new UpdateFilesRunnable();

    /**
     * Refreshes the permission flag before answering, so the result includes grants that changed
     * since the last check.
     */
    public boolean canReadStorage() {
        updateReadStoragePermission();
        return readStoragePermissionGranted;
    }

    /**
     * The null check outside the lock keeps later calls free of locking. The second check inside
     * the lock stops two first callers from each building an instance, which would start two
     * threads and register two pairs of observers.
     */
    public static MediaContentObserver getInstance() {
        if (Instance == null)
            synchronized (MediaContentObserver.class) {
                MediaContentObserver tmp = Instance;
                if (tmp == null) {
                    Instance = new MediaContentObserver();
                }
            }
        return Instance;
    }

    /**
     * Order matters here: the handler must exist before getRecentFiles posts to it and before
     * setObservers passes it to the observers.
     */
    private MediaContentObserver() {
        final HandlerThread handlerThread = new HandlerThread("Media thread");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());

        final CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(this::onCancelSignalCall);
        // The order of columns here does not matter, because every reader looks up each index by
        // column name.
        imageProjection = new String[] {
                MediaStore.Images.ImageColumns.BUCKET_ID, // указываем какие колонки хотим получить
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA,
                (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) ? MediaStore.Images.ImageColumns.DATE_MODIFIED : MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.ORIENTATION,
                MediaStore.Images.ImageColumns.WIDTH,
                MediaStore.Images.ImageColumns.HEIGHT,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns.MIME_TYPE
        };

        // File-table projection: it mixes Files columns with the image date column, chosen by the
        // same version rule.
        fileProjection = new String[] {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA,
                (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) ? MediaStore.Images.ImageColumns.DATE_MODIFIED : MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.MIME_TYPE
        };

        // Video projection: DURATION takes the place that ORIENTATION has in the image projection.
        videoProjection = new String[] {
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DATA,
                (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) ? MediaStore.Video.VideoColumns.DATE_MODIFIED : MediaStore.Video.VideoColumns.DATE_TAKEN,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.WIDTH,
                MediaStore.Video.VideoColumns.HEIGHT,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.MIME_TYPE
        };

        // The initial chat-directory scan starts only when access is already granted. Observers
        // are registered in either case, and their callbacks check the flag themselves.
        updateReadStoragePermission();
        if (readStoragePermissionGranted) {
            getRecentFiles();
        }

        setObservers();
    }

    private void onCancelSignalCall() {

    }

    /**
     * Publishes the chat-directory entries as EventOnFileEntriesLoaded. Returns without doing
     * anything when permission is missing or a scan is already running; otherwise it either reuses
     * the cached list or queues a fresh scan on the media thread.
     */
    public void getRecentFiles() {
        updateReadStoragePermission();
        if (!readStoragePermissionGranted) {
            return;
        }

        if (updateFilesRunnable.isRunning())
            return;


        if (tcFileEntries.isEmpty()) {
            // Removing first means that, however often this is called before the job runs, at most
            // one copy of the scan job waits in the queue.
            mHandler.removeCallbacks(updateFilesRunnable);
            mHandler.post(updateFilesRunnable);
        } else {
            EventBus.getDefault().post(new EventOnFileEntriesLoaded(tcFileEntries));
        }
    }

    public void updateReadStoragePermission() {// update permissions to get files from a gallery
        // Below Android 13 (TIRAMISU) the single READ_EXTERNAL_STORAGE grant decides. From 13 on,
        // both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO must be granted, so granting only images
        // leaves the flag false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            readStoragePermissionGranted = ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            return;
        }

        readStoragePermissionGranted = ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
        ;
    }

    /**
     * Watches the external image and video collections including descendant URIs (the true
     * argument), so a change to one item can arrive with that item's URI. Because each observer is
     * built with mHandler, callbacks run on the media thread.
     */
    private void setObservers() {
        ContentResolver cr = VCEngine.appInfo().getAppCtx().getContentResolver();
        cr.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, new TCImagesContentObserver(mHandler)); // create an observer that tracks changes to the gallery
        cr.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, new TCVideoContentObserver(mHandler)); // create an observer that tracks changes to the gallery
    }

    /**
     * Turns each image change notification into an update or a removal in TCMediaFoldersHolder.
     */
    private class TCImagesContentObserver extends ContentObserver {
        public TCImagesContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, @Nullable Uri uri) {
            AppLogger.i(TAG, "onChange uri - , selfChange -"+  selfChange + " ," + (uri != null ? uri.getPath() : "null"));
            if (readStoragePermissionGranted && uri != null) { // if permission is granted, read the changed image and update or remove its entry depending on its state
                TCMediaEntry tcMediaEntry = getImageEntryFromUri(uri);
                handleOnChangeAction(tcMediaEntry, uri);
            }
        }
    }

    /**
     * Same flow as the image observer, but the entry is rebuilt from the video columns.
     */
    private class TCVideoContentObserver extends ContentObserver {
        public TCVideoContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, @Nullable Uri uri) {
            AppLogger.i(TAG, "Video onChange uri - , selfChange -"+  selfChange + " ," + (uri != null ? uri.getPath() : "null"));
            // A null URI gives no item to look up, so that change is ignored, as is any change
            // while the cached flag says access is not granted.
            if (readStoragePermissionGranted && uri != null) {
                TCMediaEntry tcMediaEntry = getVideoEntryFromUri(uri);
                handleOnChangeAction(tcMediaEntry, uri);
            }
        }
    }

    /**
     * Passes a rebuilt entry to the holder: a live entry goes through entryChanged, a trashed one
     * is removed by its id. When no entry could be built, because the row is gone, failed the
     * reader's checks or threw, the id is parsed from the URI instead, and only a numeric last
     * segment leads to a removal.
     */
    private void handleOnChangeAction(@Nullable TCMediaEntry tcMediaEntry, Uri uri) {
        if (tcMediaEntry != null) {
            if (!tcMediaEntry.isTrashed) {
                AppLogger.i(TAG, "entryChanged");

                TCMediaFoldersHolder.getInstance().entryChanged(tcMediaEntry);
            } else {
                TCMediaFoldersHolder.getInstance().entryRemoved(tcMediaEntry.id);
            }
        } else {
            int id = getIdFromUri(uri);
            if (id != -1) {
                AppLogger.i(TAG, "entryRemoved");
                TCMediaFoldersHolder.getInstance().entryRemoved(id);
            }
        }
    }

    /**
     * Queries the single row behind a content URI and builds an image entry from it. Returns null
     * when the query gives no cursor, the row has a non-positive width or height or a zero date,
     * or any read throws. The cursor is closed in every case.
     */
    public TCMediaEntry getImageEntryFromUri(Uri uri) {
        Cursor cursor = null;
        try {
            // create a request that gives us a cursor for this picture (since the file is only one, no sorting is required)
            cursor = getContext().getContentResolver().query(uri, imageProjection, null, null, null);

            if (cursor == null) // if no pictures found, don't create an entry
                return null;

            // getColumnIndexOrThrow makes a missing column throw into the catch, so the method
            // returns null rather than reading from an index of -1.
            final int bucketIdColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID);
            final int bucketNameColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            final int mediaIdColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
            final int nameColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            final String column = (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) ? MediaStore.Images.ImageColumns.DATE_MODIFIED : MediaStore.Images.ImageColumns.DATE_TAKEN;
            final int pathColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            final int dateColumnIndex = cursor.getColumnIndexOrThrow(column);
            final int orientationColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);
            final int imageWidthColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH);
            final int imageHeightColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT);
            final int sizeColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);
            final int mimeColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE);

            cursor.moveToFirst(); // jump to the first entry

            final int bucketId = cursor.getInt(bucketIdColumnIndex);
            final String bucketName = cursor.getString(bucketNameColumnIndex);
            final int id = cursor.getInt(mediaIdColumnIndex);
            final String name = cursor.getString(nameColumnIndex);
            final String imagePath = cursor.getString(pathColumnIndex);
            final long date = cursor.getLong(dateColumnIndex);
            final int orientation = cursor.getInt(orientationColumnIndex);
            final int width = cursor.getInt(imageWidthColumnIndex);
            final int height = cursor.getInt(imageHeightColumnIndex);
            final long size = cursor.getLong(sizeColumnIndex);
            final String mime = cursor.getString(mimeColumnIndex);
            // Rows that fail this check give null, and handleOnChangeAction then treats their URI
            // as a removal of its id.
            if (width <= 0 || height <= 0 || date == 0) {
                return null;
            }

            // when the stored size is 0, read it from the file descriptor; keep the stored one if that fails
            final long fileSize = (size == 0) ? getFileSize(uri) : -1;
            // Example: a stored size of 0 and a descriptor reporting 4096 bytes give 4096. If the
            // descriptor cannot be opened, getFileSize returns -1 and the stored 0 is kept. A
            // non-zero stored size never opens the descriptor.
            return new TCMediaEntry(true, uri, id, bucketId, bucketName, name, imagePath, date, (fileSize != -1) ? fileSize : size,
                    mime, false, orientation, width, height);
        } catch (Throwable ignored) {
            // Every failure ends here, including the RuntimeException that closeFileDescriptor can
            // throw, and the method then falls through to return null.
            TraceHelper.printTraceMethodsNameSteps(TAG, 3);
        } finally {
            closeCursor(cursor);
        }

        return null;
    }

    /**
     * Reads DISPLAY_NAME for any content URI. Returns an empty string when there is no row or the
     * query fails, and getTCFileEntryFromUri takes that as its cue to fall back to the URI text.
     */
    private String getName(Uri uri) {
        String result = "";
        try {
            Cursor cursor = getContext().getContentResolver().query(uri, new String[]{MediaStore.Files.FileColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Images.Media.DISPLAY_NAME and Files.FileColumns.DISPLAY_NAME both resolve to
                // MediaColumns.DISPLAY_NAME, so this lookup finds the projected column.
                result = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
            }

            if (cursor != null)
                cursor.close();

        } catch (Exception ignored) {
            AppLogger.w(TAG, ignored.getMessage());
        }

        return result;
    }

    /**
     * Returns the provider's SIZE column, or 0 when the cursor has no row or the query throws.
     */
    private long getSize(Uri uri) {
        long result = 0;
        try {
            Cursor cursor = getContext().getContentResolver().query(uri, new String[]{MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.SIZE}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
            }

            if (cursor != null)
                cursor.close();
        } catch (Exception ignored) {
            AppLogger.w(TAG, ignored.getMessage());
        }

        return result;
    }

    /**
     * Builds an entry for a URI that may come from outside the gallery. It resolves the name, size
     * and MIME type, then copies the content into the temp directory. It returns a TCMediaEntry
     * for images whose bounds decode and a TCFileEntry otherwise, both pointing at the copy.
     * Returns null when no name can be found or the copy fails.
     */
    public TCFileEntry getTCFileEntryFromUri(@NonNull Uri uri) {
        String name, mimeType;
        long size;

        name = getName(uri);
        size = getSize(uri);

        if (name.isEmpty()) {
            String stringUri = uri.toString();
            if (stringUri.contains("/")) {
                int lastIndexOf = stringUri.lastIndexOf("/");
                name = stringUri.substring(lastIndexOf);
                name = name.replaceAll("/", "");
            }

        }

        if (name.isEmpty()) {
            AppLogger.i(TAG, "Could not get the file name");
            return null;
        }

        mimeType = getContext().getContentResolver().getType(uri);
        if (mimeType == null) { // Если не удалось получить mime-type
            mimeType = FileType.getFullMimeType(name); // получить его по расширению файла.
        }

        // The MIME type decides the chat item type. Only ITImage gets the bounds check below;
        // every other type is returned as a plain file entry.
        JniChatTypes.ItemType type = ChatManagerHelper.castToType(mimeType);
        // The entry points at this copy, so its path and modification time are used rather than
        // anything from the source URI. A null result means the copy failed and no entry is made.
        File destDir = FileManager.getINSTANCE().copyToTempDir(uri, name);
        if (destDir == null)
            return null;

        if (type == JniChatTypes.ItemType.ITImage) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the header into outWidth and outHeight without
            // allocating pixels. A file that fails to decode leaves them non-positive, and the
            // method falls through to the plain file entry.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(destDir.getPath(), options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                // Orientation is passed as 0 here, whereas getTCFileEntryFromFile reads the EXIF
                // degree for its image entries.
                return new TCMediaEntry(true, null, 0, -1, "", name, destDir.getPath(), destDir.lastModified(), size,
                        mimeType, false, 0,
                        options.outWidth, options.outHeight
                );
            }
        }

        return new TCFileEntry(null, 0, -1,
                "",
                name,
                destDir.getPath(),
                destDir.lastModified(),
                size,
                mimeType,
                false
        );
    }

    /**
     * Video counterpart of getImageEntryFromUri. Returns null when there is no cursor, the DATA
     * path is missing or empty, the date is 0, or a read throws. Width and height are not checked,
     * so a video with unknown dimensions still produces an entry.
     */
    public TCMediaEntry getVideoEntryFromUri(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = getContext().getContentResolver().query(uri, videoProjection, null, null, null);

            if (cursor == null) // if no videos found, do nothing
                return null;

            final int bucketIdColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID);
            final int bucketNameColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
            final int mediaIdColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID);
            final int nameColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME);
            final String column = (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) ? MediaStore.Video.VideoColumns.DATE_MODIFIED : MediaStore.Video.VideoColumns.DATE_TAKEN;
            final int pathColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
            final int dateColumnIndex = cursor.getColumnIndex(column);
            // This index, despite its name, holds the DURATION column; its value is converted to
            // seconds when the entry is built.
            final int orientationColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
            final int imageWidthColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH);
            final int imageHeightColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT);
            final int sizeColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE);
            final int mimeColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.MIME_TYPE);


            cursor.moveToFirst(); // jump to the first entry

            final int bucketId = cursor.getInt(bucketIdColumnIndex);
            final String bucketName = cursor.getString(bucketNameColumnIndex);
            final int id = cursor.getInt(mediaIdColumnIndex);
            final String name = cursor.getString(nameColumnIndex);
            String videoPath = cursor.getString(pathColumnIndex);
            final long date = cursor.getLong(dateColumnIndex);
            final long duration = cursor.getLong(orientationColumnIndex);
            final int width = cursor.getInt(imageWidthColumnIndex);
            final int height = cursor.getInt(imageHeightColumnIndex);
            final long size = cursor.getLong(sizeColumnIndex);
            final String mime = cursor.getString(mimeColumnIndex);
            if (videoPath == null || videoPath.isEmpty() || date == 0) {
                return null;
            }

            final long fileSize = (size == 0) ? getFileSize(uri) : -1;
            // (int) duration / 1000 casts before it divides, so 65432 ms becomes 65 seconds,
            // truncated. That value goes in the argument position where image entries pass their
            // orientation.
            return new TCMediaEntry(false, uri, id, bucketId,
                    bucketName, name, videoPath, date, (fileSize != -1) ? fileSize : size, mime,
                    false, (int) duration / 1000, width, height);
        } catch (Throwable ignored) {
            AppLogger.w(TAG, ignored.getMessage());
        } finally {
            closeCursor(cursor);
        }

        return null;
    }

    /**
     * Adds a folder only for a bucket id not seen before, so the first display name met for an id
     * is kept and repeated rows from the folder cursors are absorbed.
     */
    private void checkFolderExistsIfNotCreate(SparseArray<TCFolderEntry> mediaFolderEntries, int bucketId, String bucketName) {
        if (mediaFolderEntries.get(bucketId) == null) {
            mediaFolderEntries.put(bucketId, new TCFolderEntry(bucketId, bucketName));
        }
    }

    /**
     * Builds the folder map keyed by bucket id: the gallery pseudo-folder first, then every bucket
     * seen in the image rows, then in the video rows. It reads the cached permission flag without
     * refreshing it, and without permission it returns an empty map with no gallery entry either.
     */
    public SparseArray<TCFolderEntry>    getMediaFolders() {
        SparseArray<TCFolderEntry> mediaFolderEntries = new SparseArray<>();
        if (!readStoragePermissionGranted)
            return mediaFolderEntries;

        // Added before any query, so with permission granted the gallery entry is present even
        // when both cursors are null or empty.
        checkFolderExistsIfNotCreate(mediaFolderEntries, TCMediaFoldersHolder.GALLERY_ID, TCMediaFoldersHolder.GALLERY_NAME);

        Cursor imagesCursor = getImageFoldersCursor();
        Cursor videoCursor; // request for the cursor to get video folders

        if (imagesCursor != null) {
            int bucketIdColumnIndex = imagesCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID);
            final int bucketNameColumnIndex = imagesCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);

            if (imagesCursor.moveToFirst()) {

                do {
                    int bucketId = imagesCursor.getInt(bucketIdColumnIndex);
                    final String bucketName = imagesCursor.getString(bucketNameColumnIndex);

                    checkFolderExistsIfNotCreate(mediaFolderEntries, bucketId, bucketName);
                } while (imagesCursor.moveToNext());
            }
        }

        // The image cursor is closed before the video query starts, so at most one folder cursor
        // is open at a time.
        closeCursor(imagesCursor);

        videoCursor = getVideoFoldersCursor();

        if (videoCursor != null) {
            // The video cursor is read with the image column constants. Both collections name
            // their bucket columns bucket_id and bucket_display_name, so these lookups find the
            // video columns.
            int bucketIdColumnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID);
            final int bucketNameColumnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);

            if (videoCursor.moveToFirst()) {
                do {
                    int bucketId = videoCursor.getInt(bucketIdColumnIndex);
                    final String bucketName = videoCursor.getString(bucketNameColumnIndex);

                    checkFolderExistsIfNotCreate(mediaFolderEntries, bucketId, bucketName);
                } while (videoCursor.moveToNext());
            }
        }

        closeCursor(videoCursor);

        return mediaFolderEntries;
    }

    /**
     * Queries every image row with no selection and no sort, and only the two bucket columns are
     * read. Duplicate buckets, whether or not the DISTINCT prefix removes them, are absorbed by
     * checkFolderExistsIfNotCreate.
     */
    private Cursor getImageFoldersCursor() {
        // customize the request to retrieve an array of picture folders
        String[] projection = new String[]{
                "DISTINCT " + MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_TAKEN
        };

        return getContentResolver().query(getImageCollection(), projection, null, null, null);
    }

    // create a request that will give us all the folders with videos
    private Cursor getVideoFoldersCursor() {
        String[] projection = new String[]{
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME
        };

        return getContentResolver().query(getVideoCollection(), projection, null, null, null);
    }


    /**
     * Returns one page of images, newest first: up to limit rows starting at offset, in the date
     * order set by getCursor. For example, limit 30 and offset 60 cover rows 61 to 90 of the
     * sorted gallery, minus skipped rows. Unlike the single-entry readers it does not filter on
     * dimensions or date. An exception stops the loop and keeps the entries built so far.
     */
    public ArrayList<TCFileEntry> getImages(int limit, int offset) {
        ArrayList<TCFileEntry> tcFileEntries = new ArrayList<>(limit);
        Cursor cursor = getCursor(limit, offset, getImageCollection(), imageProjection);

        try {
            // A null cursor leaves the list empty, and that empty list is returned.
            if (cursor != null) {
                final int bucketIdColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                final int bucketNameColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                final int mediaIdColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                final int nameColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                final String column = (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) ? MediaStore.Images.ImageColumns.DATE_MODIFIED : MediaStore.Images.ImageColumns.DATE_TAKEN;
                final int pathColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                final int dateColumnIndex = cursor.getColumnIndex(column);
                final int orientationColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                final int imageWidthColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                final int imageHeightColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
                final int sizeColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE);
                final int mimeColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE);

                // moveToFirst is not checked. On an empty page the first read throws into the
                // catch, and the empty list is returned.
                cursor.moveToFirst();
                do { // do the loop for each entry in the cursor
                    final int bucketId = cursor.getInt(bucketIdColumnIndex);
                    final String bucketName = cursor.getString(bucketNameColumnIndex);
                    final int id = cursor.getInt(mediaIdColumnIndex);
                    final String name = cursor.getString(nameColumnIndex);
                    final String imagePath = cursor.getString(pathColumnIndex);
                    final long date = cursor.getLong(dateColumnIndex);
                    final int orientation = cursor.getInt(orientationColumnIndex);
                    final int width = cursor.getInt(imageWidthColumnIndex);
                    final int height = cursor.getInt(imageHeightColumnIndex);
                    final long size = cursor.getLong(sizeColumnIndex);
                    final String mime = cursor.getString(mimeColumnIndex);


                    // Built from the row id on the external images URI, so it can be passed
                    // straight to getImageEntryFromUri or getFileSize.
                    final Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    // Rows without a file path are skipped. In a do-while loop, continue jumps to
                    // the moveToNext condition, so the loop moves on to the next row rather than
                    // repeating this one.
                    if (imagePath == null || imagePath.isEmpty()) {
                        continue;
                    }

                    final long fileSize = (size == 0) ? getFileSize(imageUri) : -1;
                    final TCMediaEntry imageEntry = new TCMediaEntry(
                            true,
                            imageUri,
                            id,
                            bucketId,
                            bucketName,
                            name,
                            imagePath,
                            date,
                            (fileSize != -1) ? fileSize : size,
                            mime,
                            false,
                            orientation,
                            width,
                            height
                    );
                    tcFileEntries.add(imageEntry);
                } while (cursor.moveToNext());
            }
        } catch (Exception ignored) { }

        closeCursor(cursor);

        return tcFileEntries;
    }

    /**
     * Video counterpart of getImages, with the same paging, path skipping and partial-result
     * behaviour. The query itself runs inside the try, so a query that throws also yields an empty
     * list.
     */
    public ArrayList<TCFileEntry> getVideos(int limit, int offset) {
        Cursor cursor = null;
        ArrayList<TCFileEntry> tcFileEntries = new ArrayList<>();

        try {
            cursor = getCursor(limit, offset, getVideoCollection(), videoProjection);

            if (cursor != null) {

                final int bucketIdColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID);
                final int bucketNameColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
                final int mediaIdColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID);
                final int nameColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME);
                final String column = (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) ? MediaStore.Video.VideoColumns.DATE_MODIFIED : MediaStore.Video.VideoColumns.DATE_TAKEN;
                final int pathColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                final int dateColumnIndex = cursor.getColumnIndex(column);
                final int orientationColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
                final int imageWidthColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH);
                final int imageHeightColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT);
                final int sizeColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE);
                final int mimeColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE);

                cursor.moveToFirst();
                do {
                    final int bucketId = cursor.getInt(bucketIdColumnIndex);
                    final String bucketName = cursor.getString(bucketNameColumnIndex);
                    final int id = cursor.getInt(mediaIdColumnIndex);
                    final String name = cursor.getString(nameColumnIndex);
                    String videoPath = cursor.getString(pathColumnIndex);
                    final long date = cursor.getLong(dateColumnIndex);
                    final long duration = cursor.getLong(orientationColumnIndex);
                    final int width = cursor.getInt(imageWidthColumnIndex);
                    final int height = cursor.getInt(imageHeightColumnIndex);
                    final long size = cursor.getLong(sizeColumnIndex);
                    final String mime = cursor.getString(mimeColumnIndex);


                    // Item URI on the external video collection, built from the row id.
                    final Uri imageUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    if (videoPath == null || videoPath.isEmpty()) {
                        continue;
                    }

                    final long fileSize = (size == 0) ? getFileSize(imageUri) : -1;
                    final TCMediaEntry videoEntry = new TCMediaEntry(
                            false,
                            imageUri,
                            id,
                            bucketId,
                            bucketName,
                            name,
                            videoPath,
                            date,
                            (fileSize != -1) ? fileSize : size,
                            mime,
                            false,
                            (int) duration / 1000,
                            width,
                            height
                    );

                    tcFileEntries.add(videoEntry);
                } while (cursor.moveToNext());
            }
        } catch (Exception ignored) {
        }

        closeCursor(cursor);

        return tcFileEntries;
    }

    /**
     * Pages a collection newest first. From Android 11 (R) paging and sorting go through
     * query-argument Bundle keys. Earlier versions append LIMIT and OFFSET to the sort-order
     * string, so limit 30 and offset 60 on Android 9 produce 'datetaken DESC LIMIT 30 OFFSET 60'.
     */
    private Cursor getCursor(int limit, int offset, Uri collection, String[] projection) {
        Cursor cursor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final Bundle bundle = new Bundle();
            bundle.putInt(ContentResolver.QUERY_ARG_OFFSET, offset);
            bundle.putInt(ContentResolver.QUERY_ARG_LIMIT, limit);
            bundle.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING); // newest first
            // Sorting uses the same version-dependent date column as the projections, so the page
            // order matches the date stored in each entry.
            bundle.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{getDateColumnName()});

            cursor = getContentResolver().query(collection, projection, bundle, new CancellationSignal());
        } else {
            cursor = getContentResolver().query(collection, projection, null, null, getDateColumnName() + " DESC" + " LIMIT " + limit + " OFFSET " + offset);
        }

        return cursor;
    }

    /**
     * From Android 10 (Q) the collection is addressed through the external volume name; older
     * versions use the fixed external content URI.
     */
    private Uri getImageCollection() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                ? MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    private Uri getVideoCollection() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                ? MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * DATE_MODIFIED above Android 9 and DATE_TAKEN up to it; this must stay in step with the date
     * columns in the projections and in the single-entry readers.
     */
    private String getDateColumnName() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) ? MediaStore.Images.ImageColumns.DATE_MODIFIED : MediaStore.Images.ImageColumns.DATE_TAKEN;
    }

    /**
     * Close that accepts null. A failure while closing is logged as a trace and not rethrown, so
     * it does not replace the caller's result.
     */
    private void closeCursor(Cursor cursor) {
        try {
            if (cursor != null)
                cursor.close();
        } catch (Exception ignored) {
            TraceHelper.printTraceMethodsNameSteps(TAG, 3);
        }
    }

    /*
     * Creates a MediaStore entry for the file in the shared folder matching the directory and returns its uri
     * */
    public static Uri createTargetUri(final File inputFile, final FileManager.Directory directory) {
        final Date currentDate = new Date();
        Uri targetUri = null;
        final Uri uriSource = Uri.fromFile(inputFile);
        // Extension and MIME type come from the source file name through MimeTypeMap. An unknown
        // extension gives a null MIME type for the picture and movie rows.
        String ext = MimeTypeMap.getFileExtensionFromUrl(uriSource.toString());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        ContentValues values = new ContentValues();
        String fileName;

        switch (directory) {
            case PICTURES:
                fileName = FileName.createForImage(inputFile.getName(), "");
                values.put(MediaStore.MediaColumns.TITLE, fileName);
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
                // DATE_ADDED and DATE_MODIFIED are stored in seconds (milliseconds divided by
                // 1000), while DATE_TAKEN keeps milliseconds; 5000 ms is stored as 5 and as 5000
                // respectively.
                values.put(MediaStore.MediaColumns.DATE_ADDED, currentDate.getTime() / 1000);
                values.put(MediaStore.MediaColumns.DATE_MODIFIED, currentDate.getTime() / 1000);
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, currentDate.getTime());
                // RELATIVE_PATH puts the row in a sub-folder of the shared Pictures directory; the
                // other cases use Movies and Download in the same way.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/ExampleApp");
                // insert returns the new row's URI, which becomes the result. This method writes
                // no file content into that row.
                targetUri = VCEngine.appInfo().getAppCtx().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                break;
            case MOVIES:
                fileName = FileName.createForVideo(inputFile.getName(), "");
                values.put(MediaStore.Video.Media.TITLE, fileName);
                values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Video.Media.MIME_TYPE, mime);
                values.put(MediaStore.MediaColumns.DATE_ADDED, currentDate.getTime() / 1000);
                values.put(MediaStore.Video.Media.DATE_TAKEN, currentDate.getTime());
                values.put(MediaStore.Video.Media.DATE_MODIFIED, currentDate.getTime() / 1000);
                values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/ExampleApp");
                targetUri = VCEngine.appInfo().getAppCtx().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                break;
            default:
                fileName = inputFile.getName();
                values.put(MediaStore.MediaColumns.TITLE, fileName);
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/*");
                values.put(MediaStore.MediaColumns.DATE_ADDED, currentDate.getTime() / 1000);
                values.put(MediaStore.Downloads.DATE_TAKEN, currentDate.getTime());
                values.put(MediaStore.Downloads.DATE_MODIFIED, currentDate.getTime() / 1000);
                values.put(MediaStore.Images.Media.RELATIVE_PATH, "Download/ExampleApp");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return VCEngine.appInfo().getAppCtx().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                }

                break;
        }

        return targetUri;
    }

    /**
     * Base for jobs that report whether they are in progress through an AtomicBoolean that any
     * thread can read.
     */
    private abstract class UpdateRunnable implements Runnable {
        protected final AtomicBoolean running = new AtomicBoolean(false);

        public boolean isRunning() {
            return running.get();
        }
    }

    /**
     * Scans the chat directory away from the media thread. Each run starts a new thread, which
     * builds entries for readable non-empty regular files, sorts them newest first and posts
     * EventOnFileEntriesLoaded through VCEngine's handler.
     */
    private class UpdateFilesRunnable extends UpdateRunnable {

        @Override
        public void run() {
            // The lock covers only starting the thread. The scan runs after run returns, and
            // running is set and cleared inside the new thread.
            synchronized (running) {
                new Thread(() -> {
                    running.set(true);

                    final ArrayList<TCFileEntry> tcFileEntries = new ArrayList<>();
                    File dir = FileManager.getINSTANCE().getChatDir();

                    final File[] files = dir.listFiles();
                    if (files != null) {
                        for (final File file : files) {
                            // Directories, unreadable files and zero-length files are left out.
                            // Each remaining file gets an image or plain entry from
                            // getTCFileEntryFromFile.
                            if (file.exists() && !file.isDirectory() && file.canRead() && file.length() > 0) {
                                TCFileEntry tcFileEntry = getTCFileEntryFromFile(file);

                                tcFileEntries.add(tcFileEntry);
                            }
                        }
                    }

                    try {
                        // Sorts by date, descending: entries dated 200 and 100 end up in the order
                        // [200, 100]. Equal dates keep their listing order, because List.sort is
                        // stable.
                        tcFileEntries.sort((t0, t1) -> {
                            if (t0.date < t1.date)
                                return 1;
                            else if (t0.date > t1.date)
                                return -1;

                            return 0;
                        });
                    } catch (IllegalArgumentException e) {
                        AppLogger.w(TAG, e.getMessage());
                    }

                    // The event is posted from VCEngine's handler rather than from this worker
                    // thread. The flag below is cleared once the post is queued, which can be
                    // before subscribers receive the event.
                    VCEngine.getHandler().post(() -> {
                        EventBus.getDefault().post(new EventOnFileEntriesLoaded(tcFileEntries));
                    });
                    running.set(false);
                }).start();
            }
        }
    }

    /**
     * Builds an entry for a local file, taking the MIME type only from the extension of the file
     * name. An image-typed file whose header decodes to positive dimensions becomes a TCMediaEntry
     * with its EXIF rotation. Every other file, including an image that fails to decode, becomes a
     * TCFileEntry.
     */
    public TCFileEntry getTCFileEntryFromFile (File file) {
        BitmapFactory.Options options;
        String mimeType;
        String fileName = file.getName();

        mimeType = FileType.getFullMimeType(fileName); // получить его по расширению файла.
        JniChatTypes.ItemType type = ChatManagerHelper.castToType(mimeType);
        if (type == JniChatTypes.ItemType.ITImage) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                // Passes no URI, id 0 and bucket -1, as getTCFileEntryFromUri does for entries
                // built from files rather than gallery rows.
                return new TCMediaEntry(true, null, 0, -1,
                        "",
                        fileName,
                        file.getAbsolutePath(),
                        file.lastModified(),
                        file.length(),
                        mimeType,
                        false,
                        ExifReader.getExifDegree(file),
                        options.outWidth, options.outHeight
                );
            }
        }

        return new TCFileEntry(null, 0, -1,
                "",
                fileName,
                file.getAbsolutePath(),
                file.lastModified(),
                file.length(),
                mimeType,
                false
        );
    }

    /**
     * Opens a read-only descriptor to ask for the actual byte count. Returns -1 when the URI
     * cannot be opened, and the entry builders then keep the stored size.
     */
    private long getFileSize(Uri uri) {
        long size = -1;
        ParcelFileDescriptor fileDescriptor = null;

        try {
            fileDescriptor = VCEngine.appInfo().getAppCtx().getContentResolver().openFileDescriptor(uri, "r");
            size = fileDescriptor.getStatSize();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Reached on both paths; closeFileDescriptor skips a null descriptor, which is what a
        // failed open leaves.
        closeFileDescriptor(fileDescriptor);

        return size;
    }

    /**
     * An IOException on close is rethrown as a RuntimeException, so callers of getFileSize see an
     * unchecked failure. The single-entry readers catch it through their Throwable handlers.
     */
    private void closeFileDescriptor(ParcelFileDescriptor parcelFileDescriptor) {
        try {
            if (parcelFileDescriptor != null) {
                parcelFileDescriptor.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Parses the last '/'-separated segment as an int, so '.../images/media/57' gives 57.
     * String.split drops trailing empty strings, so '.../57/' also gives 57. A non-numeric or
     * out-of-range segment gives -1.
     */
    private int getIdFromUri(Uri uri) {
        int id = -1;
        String uriString = uri.toString();
        String[] split = uriString.split("/");
        if (split.length > 0) {
            try {
                id = Integer.parseInt(split[split.length - 1]);
            } catch (NumberFormatException ignored) {}
        }

        return id;
    }

    /**
     * Every resolver access goes through the application context supplied by VCEngine.
     */
    private ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    private Context getContext() {
        return VCEngine.appInfo().getAppCtx();
    }
}
