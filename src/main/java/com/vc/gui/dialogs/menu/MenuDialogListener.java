package com.vc.gui.dialogs.menu;

/**
 * Receives the id of the menu item or dialog button that was pressed.
 */
public interface MenuDialogListener {
    void onMenuItemClick(int itemId);

    void onMenuButtonClick(int buttonId);
}
