/*
 * Gives out a toolbar view and lets the caller remove it.
 */
package com.vc.interfaces;

import android.view.View;

public interface ToolbarViewHolder {
    View getToolbar();

    void removeToolbar();
}
