/*
 * Tints drawables and recolors view backgrounds. Both getColoredDrawable overloads pass the color
 * through getColorAttr and apply an SRC_IN blend filter. The view methods edit the
 * GradientDrawable already set as the view's background and assign it back.
 */
package com.vc.utils

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.prilavel.media.R
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.VCEngine

object DrawableHelper : ThemeChangeListener {
    /**
     * Changes the passed drawable in place and returns that same instance rather than a copy.
     */
    fun getColoredDrawable(drawable: Drawable, color: Int): Drawable {
        val colorAttr = getColorAttr(color)
        // SRC_IN keeps the drawable's alpha shape and replaces its colors with the filter color.
        val colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(colorAttr, BlendModeCompat.SRC_IN)
        drawable.colorFilter = colorFilter
        return drawable
    }

    fun getColoredDrawable(drawableId: Int, color: Int): Drawable? {
        val context = VCEngine.appInfo().appCtx
        // Returns null if the resource cannot be loaded, before any filter is built.
        val drawable = ContextCompat.getDrawable(context, drawableId) ?: return null
        val colorAttr = getColorAttr(color)
        val colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(colorAttr, BlendModeCompat.SRC_IN)
        drawable.colorFilter = colorFilter
        return drawable
    }

    fun changeStrokeColor(view: View, color: Int) {
        // The cast throws if the background is not a GradientDrawable.
        val drawable = view.background as GradientDrawable
        // The stroke width is the two_dip dimension in pixels, truncated by toInt.
        drawable.setStroke(
            view.context.resources.getDimension(R.dimen.two_dip).toInt(),
            color
        )
        view.background = drawable
    }

    fun changeSolidColor(view: View, color: Int) {
        val drawable = view.background as GradientDrawable
        drawable.setColor(color)
        view.background = drawable
    }
}
