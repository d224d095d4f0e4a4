/*
 * An AppCompatImageView for the crop screen that adds no behaviour of its own; both constructors
 * only pass their arguments to the superclass.
 */
package com.vc.gui.cropimage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image of the crop screen.
 */
public class CropImageView extends AppCompatImageView {

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
