package com.vc.interfaces;

import android.view.View;

public interface ActionPanelHolder {
    /** The page's bottom panel, or null if it has none. */
    View getActionPanel();
}
