/*
 * Describes one menu list entry: an id, display text and an optional icon resource, fixed at
 * construction, plus a flag value that can change later.
 */
package com.vc.gui.dialogs.menu;

public class MenuDialogItem {
    private final int mIconResId;
    private final String mText;
    private final int mId;
    private int mFlags;

    public MenuDialogItem(int id, String text, int iconResId) {
        this.mId = id;
        this.mText = text;
        this.mIconResId = iconResId;
    }

    /**
     * Icon resource 0 means no icon. Flags start at 0 in every constructor except the
     * four-argument one.
     */
    public MenuDialogItem(int id, String text) {
        this.mId = id;
        this.mText = text;
        this.mIconResId = 0;
    }

    public MenuDialogItem(int id, String textResId, int iconResId, int flags) {
        this(id, textResId, iconResId);
        this.mFlags = flags;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public int getId() {
        return mId;
    }

    public int getFlags() {
        return mFlags;
    }

    public void setFlags(int flags) {
        this.mFlags = flags;
    }

    public String getText() {
        return mText;
    }

}
