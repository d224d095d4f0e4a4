/*
 * Wraps the Android View layer-type integers as enum values. Each constant stores the framework
 * integer taken from the nested Consts class, which copies View.LAYER_TYPE_HARDWARE, SOFTWARE and
 * NONE, and getId returns it.
 */
package com.vc.data.enums;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public enum LayerType {

    HARDWARE (Consts.LAYER_TYPE_HARDWARE),
    NONE (Consts.LAYER_TYPE_NONE),
    SOFTWARE (Consts.LAYER_TYPE_SOFTWARE),
    ;

    private final int mId;

    LayerType(int id) {
        this.mId = id;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static final class Consts {

        private static final int LAYER_TYPE_HARDWARE = View.LAYER_TYPE_HARDWARE;
        private static final int LAYER_TYPE_SOFTWARE = View.LAYER_TYPE_SOFTWARE;
        private static final int LAYER_TYPE_NONE     = View.LAYER_TYPE_NONE;
    }

    public int getId() {
        return this.mId;
    }
    
}
