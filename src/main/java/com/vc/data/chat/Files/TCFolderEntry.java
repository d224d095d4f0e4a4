/*
 * Groups TCFileEntry items of one bucket. They sit in an ordered list and, keyed by id, in a
 * SparseArray for lookups. Every method that adds or removes an entry updates both, so they hold
 * the same entries. addMediaEntryByDate keeps a newest-first order without resorting, and sort
 * restores that order for the whole list.
 */
package com.vc.data.chat.Files;

import android.util.SparseArray;

import com.vc.utils.log.AppLogger;

import java.util.ArrayList;

public class TCFolderEntry {

    private final String TAG = "Media adapter";
    public final int bucketId;
    public final String bucketName;

    public ArrayList<TCFileEntry> entries;
    public SparseArray<TCFileEntry> entryWithIds;

    public TCFolderEntry(int bucketId, String bucketName) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.entries = new ArrayList<>();
        this.entryWithIds = new SparseArray<>();
    }

    public void addMediaEntry(TCFileEntry entry) {
        // An id that is already present is ignored, so duplicates are never added.
        if (!entryExist(entry.id)) {
            entries.add(entry);
            entryWithIds.append(entry.id, entry);
        }
    }

    public int getIndexById(int id) {
        // A missing id gives a null entry, and indexOf(null) is -1 as long as the list holds no
        // null.
        final TCFileEntry fileEntry = entryWithIds.get(id);
        return entries.indexOf(fileEntry);
    }

    public int updateEntry(TCFileEntry entry) {
        // An entry with this id must already exist. Otherwise the index is -1 and set throws
        // IndexOutOfBoundsException.
        final int i = getIndexById(entry.id);
        entries.set(i, entry);
        entryWithIds.remove(entry.id);
        entryWithIds.put(entry.id, entry);
        AppLogger.i(TAG, "TCFolderEntry " + bucketName + ", updateEntry index - " + i);
        return i;
    }

    /**
     * Inserts before the first non-camera entry with an older date, so entries with an equal date
     * stay ahead of the new one. Example: camera, 50, 30 with a new date of 40 skips index 0,
     * passes 50 at index 1 and inserts at index 2. The returned value is that index. Ids are not
     * checked for duplicates here.
     */
    public int addMediaEntryByDate(TCFileEntry entry) {
        int i = 0;
        final long entryDate = entry.date;

        while (i <= entries.size()) {
            // Reaching the end means no older entry exists, so the entry is appended; the loop
            // always ends here or at an insert.
            if (i == entries.size()) {
                addMediaByIndex(i, entry);
                break;
            }
            if (entries.get(i) instanceof TCCameraEntry) {
                // camera entries are skipped when ordering by date
                i++;
                continue;
            }
            long dateI = entries.get(i).date;
            if (entryDate > dateI) {
                addMediaByIndex(i, entry);
                break;
            }
            i++;
        }
        AppLogger.i(TAG, "TCFolderEntry - " + bucketName + ", add index - " + i);
        return i;
    }

    public void addMediaByIndex(final int idx, TCFileEntry entry) {
        // On an empty list, add ignores idx, so an index above 0 does not throw.
        if (entries.isEmpty()) {
            entries.add(entry);
        } else {
            entries.add(idx, entry);
        }
        entryWithIds.append(entry.id, entry);
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    @Override
    public TCFolderEntry clone() {
        // The copy shares the same entry objects; only the list and the SparseArray are new.
        final TCFolderEntry clone = new TCFolderEntry(bucketId, bucketName);
        clone.entries.addAll(entries);
        clone.entryWithIds = entryWithIds.clone();
        return clone;
    }

    public void sort() {
        // Sorts a copy newest-first and refills the same list object, so holders of that reference
        // see the new order. The SparseArray is left as it is, since order does not matter there.
        final ArrayList<TCFileEntry> entriesCopy = new ArrayList<>(entries);
        entriesCopy.sort((o1, o2) -> {
            if (o1.date < o2.date) {
                return 1;
            }
            if (o1.date > o2.date) {
                return -1;
            }
            return 0;
        });
        entries.clear();
        entries.addAll(entriesCopy);
    }

    public boolean entryExist(int id) {
        return entryWithIds.get(id) != null;
    }

    public int removeEntryById(int entryId) {
        // Returns 0 both when the id is missing and when the entry was first in the list.
        int i = 0;
        final TCFileEntry tcFileEntry = entryWithIds.get(entryId);
        if (tcFileEntry != null) {
            i = (entries.indexOf(tcFileEntry));
            entries.remove(tcFileEntry);
            entryWithIds.delete(entryId);
        }
        return i;
    }
}
