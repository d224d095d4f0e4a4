/*
 * Brief bottom banner in a chat screen that shows an icon and a message for one of the
 * ChatBottomNotificationType cases, then hides itself. show() looks up the child views on first
 * use, ignores calls while the banner is visible, starts the fade timing, and fills in the icon
 * and text for the type. The banner fades in, stays, fades out and ends as GONE, which lets the
 * next show() call through.
 */
package com.vc.gui.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.prilavel.media.R
import com.vc.model.VCEngine

@SuppressLint("ViewConstructor")
class ChatBottomNotification @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var ivBottomNotification: ImageView? = null
    private var tvBottomNotification: TextView? = null
    /**
     * Guards initializeViews so the child lookups run once, on the first show().
     */
    private var initialized: Boolean = false

    fun show(type: ChatBottomNotificationType) {
        // Lookups wait until show() because the child views exist only after the layout has been
        // inflated into this view.
        if (!initialized) {
            initializeViews()
        }
        // A request made while the banner is still on screen is dropped, not queued, even if it is
        // of another type.
        if (this.visibility == View.VISIBLE) {
            return
        }
        // Timing: fade in over 300 ms; at 3000 ms from now fade out over 300 ms, so the banner is
        // GONE at about 3300 ms.
        startHideNotificationTask()
        when (type) {
            ChatBottomNotificationType.FORWARD_TO_FAV_CHAT -> setupUiAsForwardToFavChatType()
            ChatBottomNotificationType.MESSAGE_WAS_DELETED -> setupUiAsMessageWasDeletedType()
            ChatBottomNotificationType.CHAT_WAS_MUTED -> setupUiAsChatWasMutedType()
            ChatBottomNotificationType.CHAT_WAS_UNMUTED -> setupUiAsChatWasUnMutedType()
            ChatBottomNotificationType.MESSAGE_IS_UNAVAILABLE -> setupUiAsMessageIsUnavailable()
        }
    }

    private fun setupUiAsForwardToFavChatType() {
        setDrawable(R.drawable.ic_favourites)
        setText(R.string.forwarded_to_fav_chat)
    }

    private fun setupUiAsMessageWasDeletedType() {
        setDrawable(R.drawable.ic_delete_outline)
        setText(R.string.current_message_was_deleted)
    }

    private fun setupUiAsChatWasMutedType() {
        setDrawable(R.drawable.ic_mute)
        setText(R.string.chat_notifications_are_disabled)
    }

    private fun setupUiAsChatWasUnMutedType() {
        setDrawable(R.drawable.ic_menu_unmute)
        setText(R.string.chat_notifications_are_enabled)
    }

    private fun setupUiAsMessageIsUnavailable() {
        setDrawable(R.drawable.ic_info)
        setText(R.string.current_message_is_unavailable)
    }

    private fun setText(stringId: Int) {
        tvBottomNotification?.text = context.getString(stringId)
    }

    private fun setDrawable(drawableId: Int) {
        // mutate() gives this view its own drawable state, so the white tint does not change other
        // users of the same resource.
        val drawable =
            ContextCompat.getDrawable(VCEngine.appInfo().appCtx, drawableId)?.mutate()
        drawable?.let { DrawableCompat.setTint(it, Color.WHITE) }
        ivBottomNotification?.setImageDrawable(drawable)
    }

    private fun initializeViews() {
        ivBottomNotification = this.findViewById(R.id.iv_bottom_notification)
        tvBottomNotification = this.findViewById(R.id.tv_bottom_notification)
        initialized = true
    }

    private fun startHideNotificationTask() {
        this.visibility = View.VISIBLE
        this.alpha = 0f
        this.animate().alpha(1f).setDuration(BOTTOM_NOTIFICATION_ANIMATION_DURATION).start()
        // The delay counts from show(), not from the end of the fade-in.
        handler.postDelayed({
            this.animate().alpha(0f).setDuration(BOTTOM_NOTIFICATION_ANIMATION_DURATION)
                .withEndAction { this.visibility = View.GONE }
                .start()
        }, BOTTOM_NOTIFICATION_SHOWING_TIME
        )
    }

    companion object {
        private const val BOTTOM_NOTIFICATION_SHOWING_TIME: Long = 3000
        private const val BOTTOM_NOTIFICATION_ANIMATION_DURATION: Long = 300
        const val BOTTOM_NOTIFICATION_TYPE: String = "BOTTOM_NOTIFICATION_TYPE"
    }
}
