package com.vc.gui.logic.view;

import android.view.View;

import com.vc.data.enums.LayerType;

/**
 * A shared single instance that sets a view's layer type from a LayerType's id, passing no paint.
 */
public class ViewHelper {
    private static final ViewHelper INSTANCE = new ViewHelper();

    public static ViewHelper getInstance() {
        return INSTANCE;
    }

    public void setLayerType(View view, LayerType layerType) {
        view.setLayerType(layerType.getId(), null);
    }
}
