/*
 * Opens and closes a single ChatAttachmentFragment dialog for one chat. The chat id travels in the
 * dialog arguments, and a fixed tag lets hideAttachment find the dialog again. The isShow flag
 * blocks a second show until hideAttachment or the dialog's destroy callback clears it.
 */
package com.vc.gui.logic

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.vc.events.CustomIntent
import com.vc.gui.fragments.ChatAttachmentFragment
import com.vc.interfaces.OnDestroyDialogListener

class AttachmentFragmentController(val chatId: String, private val fragmentManager: FragmentManager) :
    OnDestroyDialogListener {

    private val TAG = "ChatAttachmentFragment"

    private var isShow = false

    fun showAttachment() {
        if(!isShow) {
            val dialog = ChatAttachmentFragment()
            // Registering as the destroy listener resets isShow when the dialog closes by any
            // other route, so a later showAttachment still works.
            dialog.addOnDestroyListener(this)
            val b = Bundle()
            b.putString(CustomIntent.EXTRA_CHAT_ID, chatId)
            dialog.arguments = b
            dialog.show(fragmentManager.beginTransaction(), TAG)
            isShow = true
        }
    }

    fun hideAttachment() {
        val fragment = fragmentManager.findFragmentByTag(TAG)
        if (fragment is ChatAttachmentFragment) {
            fragment.dismiss()
        }
        isShow = false
    }

    override fun onDestroy() {
        isShow = false
    }
}
