/*
 * Builds a URL span whose URL comes from JniChatManager for "@" plus the user id within the chat.
 * It is drawn in the theme's primary colour with no underline.
 */
package com.vc.model

import android.text.TextPaint
import android.text.style.URLSpan
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.JniChatManager

/**
 * This class creates object responsible for highlighting nicknames in text.
 */
class MentionUrlSpan(var userId: String, chatId: String?) :
    URLSpan(JniChatManager.GetInstance().MsgTextFromInput(castUserId(userId), chatId)), ThemeChangeListener {
    override fun updateDrawState(textPaint: TextPaint) {
        // The colour is set before super, because URLSpan's drawing copies linkColor into the text
        // colour.
        textPaint.linkColor = getPrimaryColor()
        super.updateDrawState(textPaint)
        // The underline is cleared after super, because super turns it on.
        textPaint.isUnderlineText = false
    }

    companion object {
        private fun castUserId(userId: String): String {
            return "@$userId"
        }
    }

    init {

        // The public property ends up prefixed, so "alice" is stored as "@alice".
        this.userId = castUserId(userId)
    }
}
