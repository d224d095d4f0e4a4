/*
 * Shows a non-focusable popup below an anchor view explaining that microphone or camera permission
 * is missing, with a button that opens this app's system settings page. The window is built once
 * during construction, with its text chosen by the request type. showCallPermissionRequestPopup
 * then places it with a vertical offset that depends on the request place.
 */
package com.vc.gui.popups

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import com.prilavel.media.R

class PermissionRequestPopup(
    private var popupView: View,
    private val anchor: View,
    private val activity: ComponentActivity,
    private val type: RequestType,
    private val place: RequestPlace,
    private val resultLauncher: ActivityResultLauncher<Intent>
) {
    /**
     * Built during construction, so popupView must already contain the description and button
     * views; the click lambdas read this property only later, once it is set.
     */
    private var popupWindow = initPopupWindow()

    enum class RequestType {
        AUDIO_REQUEST,
        VIDEO_REQUEST
    }

    enum class RequestPlace {
        CALL_ACTIVITY,
        PLACE_RECEIVE_CALL
    }

    fun showCallPermissionRequestPopup() {
        when(place) {
            RequestPlace.CALL_ACTIVITY -> {
                // The negative offset lifts the popup by a multiple of the anchor's measured
                // height. For example, an anchor of 100 px gives -185 px here and -170 px below;
                // an unmeasured anchor with height 0 gives no shift.
                popupWindow.showAsDropDown(anchor, 0,
                    (-anchor.measuredHeight * CALL_HEIGHT_COEFFICIENT).toInt()
                )
            }
            RequestPlace.PLACE_RECEIVE_CALL -> {
                popupWindow.showAsDropDown(anchor, 0,
                    (-anchor.measuredHeight * PLACE_RECEIVE_HEIGHT_COEFFICIENT).toInt()
                )
            }
            else -> {}
        }
    }

    private fun initPopupWindow(): PopupWindow {
        val description = popupView.findViewById<TextView>(R.id.description)
        val button = popupView.findViewById<Button>(R.id.button)

        when(type) {
            RequestType.AUDIO_REQUEST -> {
                description.setText(R.string.conference_mic_permission_request)
                button.setOnClickListener {
                    openAppSettings()
                    popupWindow.dismiss()
                }
            }
            RequestType.VIDEO_REQUEST -> {
                description.setText(R.string.conference_cam_permission_request)
                button.setOnClickListener {
                    openAppSettings()
                    popupWindow.dismiss()
                }
            }
        }

        val popupWindow = PopupWindow(popupView,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            false
        ).apply {
            height = LinearLayout.LayoutParams.WRAP_CONTENT
            width = LinearLayout.LayoutParams.MATCH_PARENT
            isOutsideTouchable = true
            // Clipping is disabled so the upward offset may position the window beyond the normal
            // screen bounds.
            isClippingEnabled = false
        }

        return popupWindow
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun setOnDismissListener(callback: PopupWindow.OnDismissListener) {
        popupWindow.setOnDismissListener(callback)
    }

    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI selects this app's own details page in the system settings.
        val uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri
        // Launching through the supplied launcher lets the caller receive a result when the user
        // returns from settings.
        resultLauncher.launch(intent)
    }

    companion object {
        const val CALL_HEIGHT_COEFFICIENT = 1.85
        const val PLACE_RECEIVE_HEIGHT_COEFFICIENT = 1.7
    }
}
