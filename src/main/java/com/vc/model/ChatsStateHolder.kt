/*
 * A lazily created singleton keeps each chat's scroll position, saved Parcelable state and list
 * height, keyed by chat id. It registers itself on the default EventBus, and entries are dropped
 * when a chat is deleted or its history is cleared.
 */
package com.vc.model

import android.os.Parcelable
import com.vc.events.chat.EventOnChatDeleted
import com.vc.events.chat.EventOnChatHistoryCleared
import com.vc.events.chat.EventOnMessageRemoved
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.HashMap

/**
 * This class saves chat scroll state.
 */
class ChatsStateHolder private constructor() {
    private val chatHM = HashMap<String, SavedChatState>()

    init {
        // The isRegistered check stops EventBus from throwing on a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun saveSate(chatId: String, position: Int, savedState: Parcelable, recycleHeight: Int) {
        // Saving again for the same chat replaces the earlier entry.
        chatHM[chatId] = SavedChatState(position, savedState, recycleHeight)
    }

    fun getSavedState(chatId: String): SavedChatState {
        val savedState = chatHM[chatId]

        // This never returns null: an unknown chat gives position 0, null state and height 0, so
        // stateIsEmpty is true.
        return savedState ?: SavedChatState(0, null, 0)
    }

    fun removeSavedSate(chatId: String) {
        chatHM.remove(chatId)
    }

    /**
     * sticky = true means a matching sticky event posted before registration is still delivered
     * when registration happens.
     */
    @Subscribe(sticky = true)
    fun onEventMainThread(event: EventOnMessageRemoved?) {
    }

    @Subscribe(sticky = true)
    fun onEventMainThread(event: EventOnChatDeleted) {
        chatHM.remove(event.chatId)
    }

    @Subscribe(sticky = true)
    fun onEventMainThread(event: EventOnChatHistoryCleared) {
        chatHM.remove(event.chatId)
    }

    companion object {
        private var instance: ChatsStateHolder? = null

        fun getInstance(): ChatsStateHolder? {
            if (instance == null) {
                instance = ChatsStateHolder()
            }
            return instance
        }
    }
}
