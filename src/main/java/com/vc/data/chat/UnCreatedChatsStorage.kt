/*
 * One shared instance keeps an in-memory map from chat id to ChatData and announces additions and
 * removals with sticky EventBus events. Each instance registers on the bus when built, and
 * setInstance unregisters a replaced one. Logout events clear the map.
 */
package com.vc.data.chat

import androidx.annotation.Nullable
import com.vc.events.EventLocalLogout
import com.vc.events.EventLogoutNotify
import com.vc.events.chat.EventOnUnCreatedChatDraftAdded
import com.vc.events.chat.EventOnUnCreatedChatDraftRemoved
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * This class stored chats that are not created yet on server
 */
class UnCreatedChatsStorage private constructor() {

    private val chatDataHashSet = HashMap<String, ChatData>()

    companion object {
        private var instance: UnCreatedChatsStorage? = null

        // Creating the instance here also registers it on the bus through init.
        fun getInstance(): UnCreatedChatsStorage? {
            if (instance == null) {
                instance = UnCreatedChatsStorage()
            }
            return instance
        }

        fun setInstance(storage: UnCreatedChatsStorage?) {
            val old = instance
            // The old instance is unregistered only when it differs from the new one, so passing
            // the current instance keeps it subscribed.
            if (old != null && old !== storage) {
                EventBus.getDefault().unregister(old)
            }
            instance = storage
        }
    }

    init {
        EventBus.getDefault().register(this)
    }

    fun addChat(chatData: ChatData) {
        // An entry with the same chat id is replaced. The added event fires only for a new id, so
        // replacing a draft posts nothing.
        val oldItem = chatDataHashSet.put(chatData.chatId, chatData)
        if (oldItem == null) {
            EventBus.getDefault().postSticky(EventOnUnCreatedChatDraftAdded(chatData))
        }
    }

    fun removeChat(chatId: String, notify: Boolean) {
        val hashSetItem = chatDataHashSet.remove(chatId)
        if (hashSetItem != null && notify) {
            EventBus.getDefault().postSticky(EventOnUnCreatedChatDraftRemoved(chatId))
        }
    }

    @Nullable
    fun getChat(chatId: String): ChatData? {
        val chat = chatDataHashSet[chatId]
        // An entry without an existing draft is removed on read and reported as absent.
        if (chat != null && chat.chatDraft.isDraftExists) {
            return chat
        } else {
            chatDataHashSet.remove(chatId)
            return null
        }
    }

    fun getChats(): Collection<ChatData> {
        // Returns the map's live values view, not a copy.
        return chatDataHashSet.values
    }

    /**
     * Because the subscription is sticky, a logout event posted before registration still clears
     * the map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventLogoutNotify) {
        chatDataHashSet.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventLocalLogout) {
        chatDataHashSet.clear()
    }
}
