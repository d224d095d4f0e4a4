/*
 * Holds a menu row's text and image views and recolours them from the theme, with the text in the
 * primary text colour and the icon tinted in the secondary one.
 */
package com.vc.gui.dialogs.menu;

import android.widget.ImageView;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;

public class ViewHolder implements ThemeChangeListener {
    public TextView tvText;
    public ImageView ivImage;

    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();

        tvText.setTextColor(getColorAttr(R.attr.primaryText));
        ivImage.setColorFilter(getColorAttr(R.attr.secondaryText));
    }
}
