package com.vc.gui.logic

/**
 * Callback interface that takes a user id and a display name.
 */
interface UserClickListener {
    fun onUserClick(userId: String, displayName: String)
}
