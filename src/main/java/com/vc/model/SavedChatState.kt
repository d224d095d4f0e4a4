/*
 * Holds one chat's saved scroll state; it counts as empty only when the Parcelable is null.
 */
package com.vc.model

import android.os.Parcelable

/**
 * Class for saving chat state.
 */
class SavedChatState(val position: Int, val savedState: Parcelable?, val recycleHeight: Int) {
    fun stateIsEmpty(): Boolean {
        return savedState == null
    }

    fun stateIsNotEmpty(): Boolean {
        return savedState != null
    }
}
