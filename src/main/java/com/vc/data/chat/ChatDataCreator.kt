/*
 * Builds ChatData objects from four sources: a native personal context, a page object, a
 * favourites chat keyed by the user's own id, and a placeholder for a chat that does not exist
 * yet. Each method fills the positional constructor arguments first. Some methods then patch
 * title, peerId or ownerId afterwards, looking up names through the contacts, chat manager and
 * display-name helpers.
 */
package com.vc.data.chat

import com.prilavel.media.R
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.MyProfile
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniChatTypes
import com.vc.jnilib.chat.JniPersonalContext
import com.vc.jnilib.data.ChatV2PageJni
import com.vc.model.VCEngine
import com.vc.utils.LibUtils

class ChatDataCreator {
    fun create(jniPersonalContext: JniPersonalContext): ChatData {
        val chatData = ChatData(jniPersonalContext.chatId,
                                jniPersonalContext.title,
                                jniPersonalContext.type.ordinal,
                                "",
                                null,
                                jniPersonalContext.chatItem,
                                jniPersonalContext.chatReadMarker,
                                jniPersonalContext.userReadMarker,
                                jniPersonalContext.unreadCount)
        if (chatData.isFavouritesChat) {
            chatData.title = VCEngine.appInfo().getAppCtx().getString(R.string.favourites)
        }

        // Non-p2p chats always get an empty peer id.
        if (!chatData.isP2P) {
            chatData.peerId = ""
        } else {
            // For a p2p chat the context title doubles as the peer id. If the title is empty, the
            // native chat manager is asked for the peer id by chat id instead.
            chatData.peerId = jniPersonalContext.title.let {
                if (it.isEmpty()) {
                    JniChatManager.GetInstance().ChatPeerId(jniPersonalContext.chatId)
                } else {
                    jniPersonalContext.title
                }
            }
        }

        when {
            // Branches are checked in order, so favourites wins over p2p. A group chat gets a
            // looked-up title only when its own title is empty; a non-empty title is kept.
            chatData.isFavouritesChat -> {
                chatData.title = VCEngine.appInfo().getAppCtx().getString(R.string.favourites)
            }
            chatData.isP2P -> {
                // The p2p title is replaced by the display name of the peer id. For example, a
                // context title of a user id becomes that user's display name.
                chatData.title = LibUtils.getInstance().getDisplayName(chatData.peerId)
            }
            chatData.title.isEmpty() -> {
                chatData.title = ChatManagerHelper.getGroupChatTitle(chatData.chatId)
            }
        }
        chatData.ownerId = jniPersonalContext.owner

        return chatData
    }

    fun create(chatV2PageJni: ChatV2PageJni): ChatData {
        // A multi-recipient page becomes a symmetric chat titled "conference" with an empty peer
        // id. Any other page becomes a p2p chat whose page id is also its peer id. Read markers
        // are left empty, and the last item and unread count come from the page id.
        val chatData = ChatData(chatV2PageJni.pageId,
                                if (chatV2PageJni.isMultiRecipient) VCEngine.appInfo().getAppCtx().getString(R.string.conference) else chatV2PageJni.title,
                                if (chatV2PageJni.isMultiRecipient) JniChatTypes.ChatType.symmetric.ordinal else JniChatTypes.ChatType.p2p.ordinal,
                                if (chatV2PageJni.isMultiRecipient) "" else chatV2PageJni.pageId,
                                null,
                                ChatManagerHelper.getLastItemOfChatOld(chatV2PageJni.isMultiRecipient, chatV2PageJni.pageId),
                                "",
                                "",
                                ChatManagerHelper.getUnreadCountOld(chatV2PageJni.pageId))
        chatData.ownerId = ""

        return chatData
    }

    fun createPseudoFavouriteChat(): ChatData {
        // The user's own id serves as both the chat id and the peer id of the favourites chat.
        val favoritesChatId = MyProfile.getMyId()
        return ChatData(favoritesChatId,
                        VCEngine.appInfo().getAppCtx().getString(R.string.favourites),
                        JniChatTypes.ChatType.favorites.ordinal,
                        favoritesChatId,
                        null,
                        null,
                        "",
                        "",
                        0)
    }

    fun createNotExistingChatData(chatId: String, is2P2: Boolean): ChatData {
        val chatData = ChatData(chatId,
                                "",
                                (if (is2P2) JniChatTypes.ChatType.p2p.ordinal else JniChatTypes.ChatType.symmetric.ordinal),
                                "",
                                null,
                                null,
                                "",
                                "",
                                0)

        // Only p2p placeholders get a peer id and title, both taken from the contacts manager. If
        // no contact is found, the safe calls set both to null.
        if (is2P2) {
            val peerId: String? = ChatManagerHelper.getPeerIdByChatId(chatId)
            val contactInfo: ContactInfo? = VCEngine.getManagers().getData().getContactsManager().GetContact(peerId)
            chatData.peerId = contactInfo?.GetId()
            chatData.title = contactInfo?.GetDisplayName()
        }

        return chatData
    }
}
