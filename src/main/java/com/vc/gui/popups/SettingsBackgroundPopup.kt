/*
 * Shows a small themed menu for one background image file, offering a full-screen camera preview
 * with that image applied or a confirmed delete. show() opens the menu and wires both actions, and
 * each action dismisses the menu before opening its own window. The preview path starts capture
 * through enablePreviewCam and stops it through closePreviewPopup, passing this popup as the
 * capture owner both times. The delete path hands the file to VirtualBackgroundHelper only after
 * the user confirms in a dialog. Colors come from the theme getters in setTheme and in the dialog
 * setup.
 */
package com.vc.gui.popups

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.prilavel.media.R
import com.vc.gui.activities.call.VirtualBackgroundHelper
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.opengl.GFXSelfviewSurface
import com.vc.hwlib.video.VideoDeviceManager
import com.vc.jnilib.data.DeviceConfig
import com.vc.model.VCEngine
import java.io.File

class SettingsBackgroundPopup(
    private var anchor: ViewGroup,
    private val file: File
) : ThemeChangeListener {
    /**
     * Inflated with the anchor as parent only for layout params, without attaching; the
     * PopupWindow below holds the view.
     */
    private val popupView =
        LayoutInflater.from(anchor.context).inflate(R.layout.settings_backgound_popup, anchor, false)
    /**
     * Wrap-content size and focusable, so the menu takes input focus while shown.
     */
    private val popupWindow = PopupWindow(
        popupView,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        true
    )
    private val backgroundHelper = VirtualBackgroundHelper(anchor.context)

    /**
     * Set only in showPreviewPopup, so it is read only after a preview has been opened.
     */
    private lateinit var gfxSelfViewSurface: GFXSelfviewSurface

    private val popupViewBackground = popupView.findViewById<LinearLayout>(R.id.popupViewBackground)
    private val previewButton = popupView.findViewById<TextView>(R.id.background_preview)
    private val deleteButton = popupView.findViewById<TextView>(R.id.background_delete)

    fun show() {
        popupWindow.isClippingEnabled = true
        // The drop-down offsets place the menu's corner at the anchor's centre, e.g. a 200x100
        // anchor gives x +100 and y 50 above its bottom edge.
        popupWindow.showAsDropDown(anchor, anchor.width / 2, -anchor.height / 2)

        // Listeners are attached on each show() call, replacing any earlier ones on the same
        // buttons.
        previewButton.setOnClickListener {
            popupWindow.dismiss()
            showPreviewPopup()
        }

        deleteButton.setOnClickListener {
            popupWindow.dismiss()
            showAlertDialog()
        }

        setTheme()
    }

    @SuppressLint("InflateParams")
    private fun showPreviewPopup() {
        // No parent is passed because the full-screen PopupWindow below sets the size itself.
        val constraintLayout =
            LayoutInflater.from(popupView.context).inflate(R.layout.virtual_bg_preview_popup, null)
        gfxSelfViewSurface =
            constraintLayout.findViewById<View>(R.id.gfx_fragment) as GFXSelfviewSurface
        // The camera and background are set up before the window appears, so the first frames
        // already show the chosen image.
        enablePreviewCam(gfxSelfViewSurface)
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        val focusable = true
        val popupWindow = PopupWindow(constraintLayout, width, height, focusable)
        popupWindow.isClippingEnabled = false
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0)

        // Back or outside dismissal also stops capture and clears the selfview background, not
        // just the back button.
        popupWindow.setOnDismissListener {
            closePreviewPopup()
        }

        val backgroundButton = constraintLayout.findViewById<View>(R.id.backLayout)
        backgroundButton.setOnClickListener {
            closePreviewPopup()
            popupWindow.dismiss()
        }
    }

    /**
     * Undoes enablePreviewCam: video off, capture stopped for the same owner object, and the
     * selfview background cleared with null.
     */
    private fun closePreviewPopup() {
        VideoDeviceManager.Instance().SetVideoEnabled(false, DeviceConfig.DeviceChangingCause.USER)
        VideoDeviceManager.Instance().StopCapture(this)
        VCEngine.getManagers().appLogic.jniManager.SetSelfviewBackground(false, null)
    }

    /**
     * Starts capture, shows the surface full size, reports the current camera permission, applies
     * the file as preview background, then enables video.
     */
    private fun enablePreviewCam(gfxSelfViewSurface: GFXSelfviewSurface) {
        VideoDeviceManager.Instance().RequestVideoState()
        VideoDeviceManager.Instance().StartCapture(this)
        gfxSelfViewSurface.setModeFull()
        gfxSelfViewSurface.visibility = View.VISIBLE
        val permissionGranted = isCameraPermissionGranted()
        VideoDeviceManager.Instance().SetCameraPermission(permissionGranted)
        // A second state request and capture start happen only with camera permission while the
        // conference manager is idle.
        if (permissionGranted && VCEngine.getManagers().appLogic.conferenceManager.isIdle) {
            VideoDeviceManager.Instance().RequestVideoState()
            VideoDeviceManager.Instance().StartCapture(this)
        }

        backgroundHelper.setBackgroundByPreview(file)
        VideoDeviceManager.Instance().SetVideoEnabled(true, DeviceConfig.DeviceChangingCause.USER)
    }

    private fun showAlertDialog() {
        val alertView =
            LayoutInflater.from(popupView.context).inflate(R.layout.dialog_delete_background, anchor, false)
        val alertBackground = alertView.findViewById<ConstraintLayout>(R.id.delete_bg_root)
        val positiveButton = alertView.findViewById<TextView>(R.id.positiveButton)
        val negativeButton = alertView.findViewById<TextView>(R.id.negativeButton)
        val title = alertView.findViewById<TextView>(R.id.title)
        val text = alertView.findViewById<TextView>(R.id.text)

        alertBackground.setBackgroundColor(getBackgroundColor())
        negativeButton.setTextColor(getPrimaryTextColor())
        title.setTextColor(getPrimaryTextColor())
        text.setTextColor(getPrimaryTextColor())

        val dialogBuilder = AlertDialog.Builder(popupView.context)
        dialogBuilder.setView(alertView)
        val dialog = dialogBuilder.show()

        // Confirming removes this file's background through the helper before closing the dialog.
        positiveButton.setOnClickListener {
            backgroundHelper.removeBackground(file)
            dialog.dismiss()
        }
        negativeButton.setOnClickListener {
            dialog.dismiss()
        }
    }

    private fun isCameraPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            VCEngine.appInfo().appCtx,
            android.Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun setTheme() {
        super.setTheme()
        popupViewBackground.setBackgroundColor(getBackgroundColor())
        previewButton.setBackgroundColor(getBackgroundColor())
        // Tints the first compound drawable (the left one) to match the text color.
        previewButton.compoundDrawables[0].setTint(getPrimaryTextColor())
        previewButton.setTextColor(getPrimaryTextColor())
        deleteButton.setBackgroundColor(getBackgroundColor())
        // Delete uses the second accent color, unlike the preview entry, which uses the primary
        // text color.
        deleteButton.setTextColor(getSecondAccentColor())
    }
}
