/*
 * Lets the user dismiss an image dialog by dragging the avatar and releasing it. A touch listener
 * on the ZoomImageAttacher measures the avatar position against the raw pointer. On a
 * single-pointer release it either puts the avatar back at its start or dismisses the dialog. The
 * dialog is the one passed in or, failing that, the first DialogFragment found by walking down
 * from a navigation host fragment. changeDialogAlpha fades the dialog window background the
 * further a position lies from the start.
 */
package com.vc.gui.logic

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.prilavel.media.R
import com.vc.gui.views.zoom_image.ZoomImageAttacher
import com.vc.model.VCEngine
import kotlin.math.abs
import kotlin.math.max

class ImageSwipeController(
    context: Context,
    container: ViewGroup,
    avatar: View,
    viewAttacher: ZoomImageAttacher,
    swipedDialog: DialogFragment?
) {

    private var imageContext: Context = context
    var initialY: Float = 0f
    var stopPosition: Int = 0
    var swipedDialogFragment: DialogFragment? = swipedDialog

    init {
        swipedDialogFragment = swipedDialog ?: getDialog()
        // At this point initialY and stopPosition are still 0, so the ratio is NaN and rounds to
        // 0, which gives full opacity.
        changeDialogAlpha(0f)

        val screenSize = imageContext.resources.displayMetrics.heightPixels
        // The avatar's top and height are known only after layout. For example, a 2000 px screen
        // and a 400 px avatar give a stopPosition of 900.
        container.post {
            initialY = avatar.top.toFloat()
            stopPosition = screenSize / 4 + avatar.height
        }

        viewAttacher.setOnTouchListener(object: View.OnTouchListener {
            var dY: Float = 0F

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val eventY = event.rawY
                if(event.action == MotionEvent.ACTION_DOWN) {
                    // This offset makes avatarPosition equal the avatar's top at touch-down; after
                    // that it moves with the finger.
                    dY = avatar.top - eventY
                }
                val avatarPosition = eventY + dY
                if (event.action == MotionEvent.ACTION_UP && event.pointerCount == 1) {
                    // A release within stopPosition either way, or one where dismissing is not
                    // available, snaps the avatar back and restores full opacity.
                    if (avatarPosition > -stopPosition && avatarPosition < stopPosition || !viewAttacher.isDismissAvailable()) {
                        avatar.y = initialY
                        changeDialogAlpha(initialY)
                    } else {
                        swipedDialogFragment?.dismiss()
                    }
                }
                return true
            }
        })
    }

    fun changeDialogAlpha(deltaY: Float) {
        // For example, with initialY 100, deltaY 460 and stopPosition 900, the ratio is 0.4, so
        // alpha is 153. Beyond stopPosition the result turns negative and is clamped to 0.
        val imageDeltaY: Double = 1.0 - (Math.round(abs(initialY - deltaY) / stopPosition * 10.0) / 10.0)
        val alpha = max((255 * imageDeltaY).toInt(), 0)
        val background = ColorUtils.setAlphaComponent(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), R.color.media_background_color), alpha)
        swipedDialogFragment?.dialog?.window?.setBackgroundDrawable(ColorDrawable(background))
    }

    private fun getDialog(): DialogFragment? {

        var activity: Context = imageContext
        // Unwraps ContextWrapper layers until it reaches the Activity.
        while (activity !is Activity && activity is ContextWrapper) {
            activity = activity.baseContext
        }
        val baseFragment = (activity as AppCompatActivity).supportFragmentManager.fragments
        var navHost: Any? = if(baseFragment.firstOrNull()?.javaClass?.name == NAV_HOST_FRAGMENT) {
            baseFragment[0]
        } else
            null

        // Descends through the first child fragment at each level, giving null if a level is
        // empty.
        while (navHost !is DialogFragment) {
            if(navHost != null) {
                navHost = (navHost as Fragment).childFragmentManager.fragments.firstOrNull()
                if (navHost == null) {
                    return null
                }
            } else
                return null
        }

        return navHost as DialogFragment?
    }

    companion object {
        private const val NAV_HOST_FRAGMENT = "androidx.navigation.fragment.NavHostFragment"
    }
}
