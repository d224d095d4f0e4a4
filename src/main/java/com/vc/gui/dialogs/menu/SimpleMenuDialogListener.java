package com.vc.gui.dialogs.menu;

/**
 * Listener for menus without dialog buttons: only item clicks need handling.
 */
public abstract class SimpleMenuDialogListener implements MenuDialogListener {
    @Override
    public void onMenuButtonClick(int buttonId) {
    }
}
