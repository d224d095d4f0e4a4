package com.vc.gui.dialogs.menu;

import android.os.Bundle;

/**
 * Implemented by the target fragment or activity that supplies the menu for a dialog id.
 */
public interface MenuDialogCallBack {
    MenuDialogConfiguration onConfigureMenuDialog(int dialogId, Bundle args);
}
