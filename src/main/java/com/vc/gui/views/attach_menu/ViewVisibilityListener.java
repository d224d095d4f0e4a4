/*
 * Callbacks telling an implementing view it became visible or invisible.
 */
package com.vc.gui.views.attach_menu;

public interface ViewVisibilityListener {
    void visible();
    void invisible();
}
