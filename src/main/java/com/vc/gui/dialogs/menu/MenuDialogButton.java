package com.vc.gui.dialogs.menu;

/**
 * A button in the bottom row of a menu dialog. A text resource id of 0 leaves the button blank.
 */
public class MenuDialogButton {
    private final int mId;
    private final int mTextResId;

    public MenuDialogButton(int id, int textResId) {
        mId = id;
        mTextResId = textResId;
    }

    public int getId() {
        return mId;
    }

    public int getTextResId() {
        return mTextResId;
    }
}
