/*
 * Keeps one process-wide collection of content waiting to be shared: file entries, a text and a
 * flag for sharing right away. Callers add files and text, test what is present, then empty it
 * with clear or, keeping the text, with deleteFiles.
 */
package com.vc.data;

import com.vc.data.chat.Files.TCFileEntry;

import java.util.ArrayList;
import java.util.List;

public class MediaForShareHolder {

    private static MediaForShareHolder holder;
    private final List<TCFileEntry> tcFileEntries = new ArrayList<>();
    /**
     * Starts empty rather than null; the has checks call isEmpty on it, so setPlainText must not
     * be given null.
     */
    private String plainText = "";
    private boolean shareImmediately;

    public boolean isShareImmediately() {
        return shareImmediately;
    }

    public void setShareImmediately(boolean shareImmediately) {
        this.shareImmediately = shareImmediately;
    }

    public String getPlainText() {
        return plainText;
    }

    public void setPlainText(String plainText) {
        this.plainText = plainText;
    }

    /**
     * Creates the holder on the first call, with no locking, and returns that same one afterwards;
     * nothing here sets it back to null.
     */
    public static MediaForShareHolder getInstance() {
        if (holder == null) {
            holder = new MediaForShareHolder();
        }
        return holder;
    }

    public void addTCFileEntry(TCFileEntry tcFileEntry) {
        tcFileEntries.add(tcFileEntry);
    }

    /**
     * Returns the holder's own list, so changes made by the caller change what gets shared.
     */
    public List<TCFileEntry> getTcFileEntries() {
        return tcFileEntries;
    }

    public boolean hasDataToShare() {
        return !tcFileEntries.isEmpty() || !plainText.isEmpty();
    }

    public boolean hasFilesToShare() {
        return !tcFileEntries.isEmpty();
    }

    public boolean hasTextToShare() {
        return !plainText.isEmpty();
    }

    /**
     * Does not reset shareImmediately, so the flag survives clear.
     */
    public void clear() {
        tcFileEntries.clear();
        plainText = "";
    }

    public void deleteFiles() {
        tcFileEntries.clear();
    }
}
