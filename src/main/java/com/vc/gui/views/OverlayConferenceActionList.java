package com.vc.gui.views;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Vertical list of actions shown beside the floating conference window.
 */
public class OverlayConferenceActionList extends LinearLayout {

    public OverlayConferenceActionList(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
