package com.vc.gui.dialogs.menu;

/**
 * Marks an object that customizes a menu dialog; kept by MenuDialogConfiguration.
 */
public interface MenuDialogCustomizer {
}
