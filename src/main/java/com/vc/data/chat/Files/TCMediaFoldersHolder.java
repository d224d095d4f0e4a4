/*
 * Keeps an in-memory index of device images and videos grouped into folders by bucket id, plus one
 * gallery folder under GALLERY_ID that receives every entry. A background pass pages through the
 * image and video queries 500 at a time and drops zero-size and trashed items. It trims both pages
 * to a shared date boundary so the merged result stays newest first, then files each entry into
 * its bucket folder and the gallery. Single-entry changes and removals are applied directly to the
 * same SparseArray. Every change is announced as a sticky EventBus event, so subscribers that
 * register later still receive the latest one.
 */
package com.vc.data.chat.Files;

import android.util.SparseArray;

import com.prilavel.media.R;
import com.vc.data.enums.MediaEntryAction;
import com.vc.events.EventOnMediaEntriesUpdated;
import com.vc.events.EventOnMediaEntryUpdate;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class TCMediaFoldersHolder {
    private final String TAG = TCMediaFoldersHolder.class.getSimpleName();
    private static TCMediaFoldersHolder Instance;
    /**
     * Integer.MIN_VALUE is the smallest possible key, so the gallery sorts first in the
     * SparseArray and takes index 0 in getFoldersNames and getIndexOfId.
     */
    public static int GALLERY_ID = Integer.MIN_VALUE;
    /**
     * Read from the app context when the class loads, so VCEngine must already hold an app context
     * before this class is first touched.
     */
    public static final String GALLERY_NAME = VCEngine.appInfo().getAppCtx().getString(R.string.gallery_str);
    /**
     * Page size for each image and video query; a page that comes back this full is taken as a
     * sign that more rows may follow.
     */
    private final int DEF_COUNT_OF_MEDIA_QUERY = 500;
    private final SparseArray<TCFolderEntry> tcMediaFolderEntries;
    /**
     * One worker thread, so fetch passes never run in parallel; queued passes run one after
     * another.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Set by the pass while it works, so fetch can skip queuing another one.
     */
    private final AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * Query offsets for the next image and video page; fetch advances them and clear resets them.
     */
    private int countOfImages = 0;
    private int countOfVideos = 0;
    /**
     * Set once a pass has paged to the end; fetchIfNeed does nothing while it is true.
     */
    private boolean fetched = false;

    /**
     * Lazily creates the single instance, taking the lock only while none exists yet.
     */
    public static TCMediaFoldersHolder getInstance() {
        if (Instance == null) {
            synchronized (TCMediaFoldersHolder.class) {
                if (Instance == null) {
                    Instance = new TCMediaFoldersHolder();
                }
            }
        }
        return Instance;
    }

    /**
     * Starts with just the gallery folder, so getGalleryFolder returns non-null even before any
     * fetch.
     */
    private TCMediaFoldersHolder() {
        tcMediaFolderEntries = new SparseArray<>();
        checkFolderExistsIfNotCreate(tcMediaFolderEntries, GALLERY_ID, GALLERY_NAME);
    }

    /**
     * Skips when a pass has already completed or storage cannot be read; a later call tries again.
     */
    public void fetchIfNeed() {
        if (!fetched && MediaContentObserver.getInstance().canReadStorage()) {
            fetch();
        }
    }

    /**
     * Recreates the gallery after emptying, so later lookups still find it; the next fetchIfNeed
     * pages again from offset zero.
     */
    public void clear() {
        tcMediaFolderEntries.clear();
        countOfImages = 0;
        countOfVideos = 0;
        checkFolderExistsIfNotCreate(tcMediaFolderEntries, GALLERY_ID, GALLERY_NAME);
        fetched = false;
    }

    /**
     * Returns the live array at once; a fetch started here fills it on the worker thread, so
     * callers should listen for EventOnMediaEntriesUpdated rather than expect full content.
     */
    public SparseArray<TCFolderEntry> getMediaFolderEntries() {
        fetchIfNeed();
        return tcMediaFolderEntries;
    }

    private void fetch() {
        // Checked on the caller thread, while the flag itself is set inside the task below.
        if (isRunning.get()) {
            return;
        }
        executor.execute(() -> {
            isRunning.set(true);
            AppLogger.i(TAG, "Start collect");
            boolean hasMore;
            // Each round reads one page of each kind from the current offsets, keeps the
            // non-broken entries, and commits only those down to a shared date, so a later round
            // cannot bring items newer than ones already added.
            do {
                ArrayList<TCFileEntry> images = MediaContentObserver.getInstance().getImages(DEF_COUNT_OF_MEDIA_QUERY, countOfImages);
                ArrayList<TCFileEntry> videos = MediaContentObserver.getInstance().getVideos(DEF_COUNT_OF_MEDIA_QUERY, countOfVideos);
                // Uses raw sizes, before filtering, to judge whether a page came back full.
                int max = Math.max(images.size(), videos.size());
                ArrayList<TCFileEntry> keptImages = new ArrayList<>(images);
                ArrayList<TCFileEntry> keptVideos = new ArrayList<>(videos);
                removeBroken(keptVideos);
                removeBroken(keptImages);
                // When both filtered lists are empty, the whole raw pages count as consumed and
                // nothing is collected.
                int usedImages = images.size();
                int usedVideos = videos.size();
                if (!keptImages.isEmpty() || !keptVideos.isEmpty()) {
                    // This is the same cut date that collectEntries computes from these lists.
                    // Example: images end at date 60 and videos at 80, so the cut is 80; images
                    // newer than 80 are used now and the rest are read again next round.
                    long dateOfEarlyEntry = getEarlyDate(keptImages, keptVideos);
                    usedImages = countEntriesUpToDate(images, keptImages, dateOfEarlyEntry);
                    usedVideos = countEntriesUpToDate(videos, keptVideos, dateOfEarlyEntry);
                }
                // Another round is queried while either list filled its page or was cut by date.
                // Example: 500 images and 120 videos give a second round.
                hasMore = max == DEF_COUNT_OF_MEDIA_QUERY
                        || usedImages < images.size() || usedVideos < videos.size();
                // Offsets advance by the raw entries up to the cut date, filtered ones included,
                // so filtered entries do not shift the next query.
                countOfImages += usedImages;
                countOfVideos += usedVideos;
                collectEntries(keptImages, keptVideos);
                // Posts after every round, so listeners can show the first pages before the pass
                // ends.
                notifyOnChanged();
            } while (hasMore);
            // Set only after the loop ends, so fetchIfNeed keeps starting passes until one reaches
            // the end of both queries.
            fetched = true;
            AppLogger.i(TAG, "Stop collect");
            isRunning.set(false);
        });
    }

    /**
     * Drops entries with zero size or a trashed flag; removing through the iterator avoids
     * skipping items while deleting.
     */
    private void removeBroken(ArrayList<TCFileEntry> entries) {
        for (Iterator<TCFileEntry> iterator = entries.iterator(); iterator.hasNext(); ) {
            TCFileEntry tcFileEntry = iterator.next();
            if (tcFileEntry.size == 0 || tcFileEntry.isTrashed) {
                iterator.remove();
            }
        }
    }

    /**
     * Counts the leading raw entries that collectEntries keeps for this date, or that are dropped
     * as broken before it.
     */
    private int countEntriesUpToDate(ArrayList<TCFileEntry> raw, ArrayList<TCFileEntry> kept, long date) {
        // True when the kept list ends exactly on the cut date, the case where
        // cropEntriesListByDate keeps that list whole, so raw entries on that date count too.
        boolean whole = !kept.isEmpty() && kept.get(kept.size() - 1).date == date;
        int count = 0;
        // Counts only the leading run; broken raw entries newer than the cut are counted, so the
        // offset skips them. Example: raw dates 100, 90, 85, 70 with cut 80 and whole false give
        // 3, and the next query starts at the 70 entry.
        for (TCFileEntry entry : raw) {
            if (entry.date > date || (whole && entry.date == date)) {
                count++;
            } else {
                break;
            }
        }
        return count;
    }

    /**
     * Expects both lists newest first. They are trimmed to the later of their two last dates,
     * merged and sorted newest first, and each entry is appended to its bucket folder and to the
     * gallery.
     */
    public void collectEntries(ArrayList<TCFileEntry> images,
                               ArrayList<TCFileEntry> videos) {
        // Nothing to add; this also keeps getEarlyDate from reading an empty list.
        if (images.isEmpty() && videos.isEmpty()) {
            return;
        }
        checkFolderExistsIfNotCreate(tcMediaFolderEntries, GALLERY_ID, GALLERY_NAME);
        long dateOfEarlyEntry = getEarlyDate(images, videos);
        images = cropEntriesListByDate(images, dateOfEarlyEntry);
        videos = cropEntriesListByDate(videos, dateOfEarlyEntry);
        ArrayList<TCFileEntry> mediaEntries = new ArrayList<>(images);
        mediaEntries.addAll(videos);

        // Newest first; List.sort is stable, so items with the same date keep images ahead of
        // videos.
        mediaEntries.sort((o1, o2) -> {
            if (o1.date < o2.date) {
                return 1;
            } else if (o1.date > o2.date) {
                return -1;
            } else {
                return 0;
            }
        });

        for (int i = 0; i < mediaEntries.size(); i++) {
            // Each entry must be a TCMediaEntry to supply bucket fields; a bucket's folder is
            // created the first time its id appears.
            TCMediaEntry mediaEntry = (TCMediaEntry) mediaEntries.get(i);
            checkFolderExistsIfNotCreate(tcMediaFolderEntries, mediaEntry.bucketId, mediaEntry.bucketName);
            tcMediaFolderEntries.get(mediaEntry.bucketId).addMediaEntry(mediaEntry);
            getGalleryFolder().addMediaEntry(mediaEntry);
        }
    }

    /**
     * Returns the later of the two lists' last dates; with newest-first input this is the oldest
     * date both pages still cover. At least one list must be non-empty.
     */
    private long getEarlyDate(ArrayList<TCFileEntry> images, ArrayList<TCFileEntry> videos) {
        if (images.isEmpty()) {
            return videos.get(videos.size() - 1).date;
        }
        if (videos.isEmpty()) {
            return images.get(images.size() - 1).date;
        }
        return Math.max(images.get(images.size() - 1).date, videos.get(videos.size() - 1).date);
    }

    /**
     * Keeps the leading entries newer than date. It returns the list unchanged when its last entry
     * falls on date, and empties the passed list itself when date is newer than its first entry.
     * Example: dates 100, 90, 80, 70 with date 85 give 100, 90.
     */
    private ArrayList<TCFileEntry> cropEntriesListByDate(ArrayList<TCFileEntry> entries, long date) {
        if (entries.isEmpty()) return entries;
        if (date == entries.get(entries.size() - 1).date) {
            return entries;
        }
        if (date > entries.get(0).date) {
            entries.clear();
            return entries;
        }
        ArrayList<TCFileEntry> croppedList = new ArrayList<>();
        if (date <= entries.get(0).date && date >= entries.get(entries.size() - 1).date) {
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).date > date) {
                    croppedList.add(entries.get(i));
                } else {
                    break;
                }
            }
        }
        entries = new ArrayList<>(croppedList);
        return entries;
    }

    /**
     * Adds an empty folder only when the id is missing, so existing entries are never replaced.
     */
    private void checkFolderExistsIfNotCreate(SparseArray<TCFolderEntry> mediaFolderEntries, int bucketId, String bucketName) {
        if (mediaFolderEntries.get(bucketId) == null) {
            mediaFolderEntries.set(bucketId, new TCFolderEntry(bucketId, bucketName));
        }
    }

    /**
     * Applies one changed entry to the gallery first and then to its bucket folder. An id already
     * present is updated and a new one is inserted by date, and each folder gets its own Change or
     * Add event with the index that folder returns.
     */
    public void entryChanged(TCMediaEntry tcMediaEntry) {
        int index;
        checkFolderExistsIfNotCreate(tcMediaFolderEntries, GALLERY_ID, GALLERY_NAME);
        checkFolderExistsIfNotCreate(tcMediaFolderEntries, tcMediaEntry.bucketId, tcMediaEntry.bucketName);
        if (isEntryExists(GALLERY_ID, tcMediaEntry.id)) {
            index = updateEntry(GALLERY_ID, tcMediaEntry);
            notifyOnEntryChanged(GALLERY_ID, index);
        } else {
            index = addNewEntry(GALLERY_ID, tcMediaEntry);
            notifyOnEntryAdded(GALLERY_ID, index);
        }
        if (isEntryExists(tcMediaEntry.bucketId, tcMediaEntry.id)) {
            index = updateEntry(tcMediaEntry.bucketId, tcMediaEntry);
            notifyOnEntryChanged(tcMediaEntry.bucketId, index);
        } else {
            index = addNewEntry(tcMediaEntry.bucketId, tcMediaEntry);
            notifyOnEntryAdded(tcMediaEntry.bucketId, index);
        }
    }

    private int updateEntry(int folderId, TCMediaEntry mediaEntry) {
        TCFolderEntry tcFolderEntry = tcMediaFolderEntries.get(folderId);
        return tcFolderEntry.updateEntry(mediaEntry);
    }

    private int addNewEntry(int folderId, TCMediaEntry mediaEntry) {
        TCFolderEntry tcFolderEntry = tcMediaFolderEntries.get(folderId);
        return tcFolderEntry.addMediaEntryByDate(mediaEntry);
    }

    private int addToFolder(int folderId, TCMediaEntry mediaEntry) {
        TCFolderEntry tcFolderEntry = tcMediaFolderEntries.get(folderId);
        return tcFolderEntry.addMediaEntryByDate(mediaEntry);
    }

    private boolean isEntryExists(int folderId, int entryId) {
        TCFolderEntry tcFolderEntry = tcMediaFolderEntries.get(folderId);
        return tcFolderEntry.entryExist(entryId);
    }

    private void addToFolder(TCMediaEntry tcMediaEntry) {
        TCFolderEntry tcFolderEntry = tcMediaFolderEntries.get(tcMediaEntry.bucketId);
        tcFolderEntry.addMediaEntryByDate(tcMediaEntry);
    }

    /**
     * Non-null after construction or clear, since both create the gallery.
     */
    public TCFolderEntry getGalleryFolder() {
        return tcMediaFolderEntries.get(GALLERY_ID);
    }

    /**
     * Walks every folder, the gallery included, and removes the id wherever it is found, posting
     * one Remove event per folder with the index it held there.
     */
    public void entryRemoved(int entryId) {
        for (int i = 0; i < tcMediaFolderEntries.size(); i++) {
            int key = tcMediaFolderEntries.keyAt(i);
            TCFolderEntry tcFolderEntry = tcMediaFolderEntries.get(key);
            if (tcFolderEntry.entryExist(entryId)) {
                int index = tcFolderEntry.removeEntryById(entryId);
                notifyOnEntryRemoved(tcFolderEntry.bucketId, index);
            }
        }
    }

    private void notifyOnChanged() {
        // Sticky post: EventBus keeps the latest event of this type for subscribers that register
        // later.
        EventBus.getDefault().postSticky(
                new EventOnMediaEntriesUpdated());
    }

    private void notifyOnEntryChanged(int folderId, int i) {
        EventBus.getDefault().postSticky(
                new EventOnMediaEntryUpdate(folderId, i, MediaEntryAction.Change));
    }

    private void notifyOnEntryAdded(int folderId, int i) {
        EventBus.getDefault().postSticky(
                new EventOnMediaEntryUpdate(folderId, i, MediaEntryAction.Add));
    }

    private void notifyOnEntryRemoved(int folderId, int i) {
        EventBus.getDefault().postSticky(
                new EventOnMediaEntryUpdate(folderId, i, MediaEntryAction.Remove));
    }

    /**
     * Names follow ascending key order, the same order getIndexOfId reports, so a position in this
     * list matches that index.
     */
    public ArrayList<String> getFoldersNames() {
        ArrayList<String> foldersNames = new ArrayList<>();
        for (int i = 0; i < tcMediaFolderEntries.size(); i++) {
            int key = tcMediaFolderEntries.keyAt(i);
            TCFolderEntry tcFolderEntry = tcMediaFolderEntries.get(key);
            foldersNames.add(tcFolderEntry.bucketName);
        }
        return foldersNames;
    }

    /**
     * Index in key order, or a negative value when the bucket id is absent.
     */
    public int getIndexOfId(int bucketId) {
        return tcMediaFolderEntries.indexOfKey(bucketId);
    }
}
