/*
 * Presents a full-screen grid of virtual call background choices. The grid holds a no-background
 * tile, a blur tile, one tile per background file from the view model, and an add tile while fewer
 * than eight files exist. The window is shown as soon as the object is constructed, but tiles are
 * added only by showSelectCallBackgroundPopup. reDrawPopup reloads the file list and rebuilds the
 * grid from scratch. Choosing a tile tells the CallViewModel which background to use and dismisses
 * the popup, while the add tile launches an image picker through the supplied contract.
 */
package com.vc.gui.popups

import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.content.res.AppCompatResources
import androidx.gridlayout.widget.GridLayout
import com.google.android.material.card.MaterialCardView
import com.prilavel.media.R
import com.vc.data.preference.PreferencesManager
import com.vc.gui.activities.call.CallViewModel
import java.io.File

class SelectCallBackgroundPopup (
    private var popupView: View,
    private var parent: View,
    private var viewModel: CallViewModel,
    private var contract: ActivityResultLauncher<String>
) {
    /**
     * Tile width is the parent width divided by this value, and the height is that width times
     * HEIGHT_MULTIPLE. For example, a 1080 px parent gives tiles 135 px wide and 256 px high.
     */
    private var WIDTH_DIVIDER = 8
    private var HEIGHT_MULTIPLE = 1.9

    /**
     * Initialised before gridLayout and files; initPopupWindow needs only popupView and parent,
     * which are already set as constructor properties.
     */
    private var popupWindow = this.initPopupWindow()

    private var gridLayout = popupView.findViewById<View>(R.id.grid) as GridLayout

    private var files = viewModel.getAllBackgrounds()

    private var prefManager = PreferencesManager(parent.context)

    private fun initPopupWindow(): PopupWindow {
        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true).apply {
            showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 0)
            isClippingEnabled = true
        }
        return popupWindow
    }

    fun showSelectCallBackgroundPopup() {
        fillGridLayout(popupWindow)
    }

    private fun fillGridLayout(popupWindow: PopupWindow) {

        // A tap on the popup's root area, outside any tile, closes the popup.
        popupView.findViewById<View>(R.id.root).setOnClickListener {
            popupWindow.dismiss()
        }

        val buttonNo = initNoButton(gridLayout)
        val buttonAdd = initAddButton(gridLayout)
        val buttonBlur = initSetBlurButton(gridLayout)

        // The no-background and blur tiles always come first in grid order; the add tile is
        // created here but appended only after all the file tiles.
        gridLayout.addView(buttonNo)
        gridLayout.addView(buttonBlur)

        for (file in files) {
            val button = LayoutInflater.from(parent.context).inflate(R.layout.background_item, gridLayout, false) as MaterialCardView

            // The stroke starts at zero so that only the tile of the current background shows a
            // border.
            button.strokeWidth = 0

            val background = button.findViewById<ImageView>(R.id.imageBackground)
            background.setImageURI(Uri.fromFile(file))
            background.scaleType = ImageView.ScaleType.CENTER_CROP

            setChildSize(button)

            if (viewModel.isCurrentVirtualBackground(file)) {
                button.strokeColor = parent.resources.getColor(R.color.Accent_1, null)
                button.strokeWidth = 3
            }

            gridLayout.addView(button)

            button.setOnClickListener {
                viewModel.setBackground(file)
                popupWindow.dismiss()
            }
        }

        // The add button is offered only while fewer than 8 backgrounds exist
        if (files.size < 8) {
            gridLayout.addView(buttonAdd)
        }

        popupView.findViewById<View>(R.id.root).setOnClickListener {
            popupWindow.dismiss()
        }
    }

    private fun initNoButton(gridLayout: GridLayout): MaterialCardView {
        val button = LayoutInflater.from(parent.context).inflate(R.layout.background_item, gridLayout, false) as MaterialCardView

        val icon = button.findViewById<ImageView>(R.id.imageBackground)
        icon.scaleType = ImageView.ScaleType.CENTER
        icon.setImageDrawable(AppCompatResources.getDrawable(popupView.context, R.drawable.no_background))

        setChildSize(button)

        // The view model reports its current mode as a string; NONE marks that no virtual
        // background is active, and the tile is then tinted in the accent colour.
        if (viewModel.getCurrentVirtualBackground() == "NONE") {
            icon.setColorFilter(parent.resources.getColor(R.color.Accent_1, null))
            button.strokeColor = parent.resources.getColor(R.color.Accent_1, null)
        }

        button.setOnClickListener {
            viewModel.disableVirtualBackground()
            popupWindow.dismiss()
        }

        return button
    }

    private fun initSetBlurButton(gridLayout: GridLayout): MaterialCardView {
        val button = LayoutInflater.from(parent.context).inflate(R.layout.background_item, gridLayout, false) as MaterialCardView

        val icon = button.findViewById<ImageView>(R.id.imageBackground)
        icon.scaleType = ImageView.ScaleType.CENTER
        icon.setImageDrawable(AppCompatResources.getDrawable(popupView.context, R.drawable.blur_background))
        // Unlike the other tiles, the blur tile gets its own card background drawable.
        button.background = AppCompatResources.getDrawable(popupView.context, R.drawable.blur_button_background)

        if (viewModel.getCurrentVirtualBackground() == "BLUR") {
            icon.setColorFilter(parent.resources.getColor(R.color.Accent_1, null))
            button.strokeColor = parent.resources.getColor(R.color.Accent_1, null)
        }

        setChildSize(button)

        button.setOnClickListener {
            viewModel.setBackgroundBlur()
            popupWindow.dismiss()
        }

        return button
    }

    private fun initAddButton(gridLayout: GridLayout): MaterialCardView {
        val button = LayoutInflater.from(parent.context).inflate(R.layout.background_item, gridLayout, false) as MaterialCardView

        val icon = button.findViewById<ImageView>(R.id.imageBackground)
        icon.scaleType = ImageView.ScaleType.CENTER
        icon.setImageDrawable(AppCompatResources.getDrawable(popupView.context, R.drawable.ic_add))

        setChildSize(button)

        // The add tile keeps the popup open and launches the picker filtered to image MIME types.
        button.setOnClickListener {
            contract.launch(PICK_BACKGROUND_TYPE)
        }

        return button
    }

    private fun setChildSize(button: MaterialCardView) {
        // With more than one file, each tile gets fresh GridLayout params with weight 1 on both
        // axes so the tiles spread evenly. Otherwise the params created at inflation, from
        // gridLayout as root, are kept and only resized.
        if (files.size > 1) {
            val param = GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, GridLayout.CENTER, 1F),
                GridLayout.spec(GridLayout.UNDEFINED, GridLayout.CENTER, 1F)
            )
            param.setGravity(Gravity.CENTER_HORIZONTAL)

            param.width = parent.width / WIDTH_DIVIDER
            param.height = (param.width * HEIGHT_MULTIPLE).toInt()
            button.layoutParams = param
        } else {
            button.layoutParams.width = parent.width / WIDTH_DIVIDER
            button.layoutParams.height = (button.layoutParams.width * HEIGHT_MULTIPLE).toInt()
        }
    }

    fun reDrawPopup() {
        updateFiles()
        // fillGridLayout only appends tiles, so the old ones must be removed first or every tile
        // would appear twice.
        gridLayout.removeAllViews()
        gridLayout.invalidate()
        fillGridLayout(popupWindow)
    }

    private fun updateFiles() {
        // Refreshed so that both the tile list and the eight-file limit for the add tile reflect
        // backgrounds added since construction.
        files = viewModel.getAllBackgrounds()
    }

    companion object {
        private const val PICK_BACKGROUND_TYPE = "image/*"
    }
}
