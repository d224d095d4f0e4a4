/*
 * Carries what is needed to open a chat (chat id, peer id and a p2p flag) as a Parcelable. Null
 * ids become empty strings. Construction logs an error when both ids are empty but still builds
 * the object.
 */
package com.vc.data.chat

import android.os.Parcel
import android.os.Parcelable
import com.vc.utils.log.AppLogger

class ChatIntentData(
    chatId: String?,
    val isP2P: Boolean,
    peerId: String?,
) : Parcelable {
    val chatId: String = chatId ?: ""
    val peerId: String = peerId ?: ""

    init {
        checkValues()
    }

    /**
     * Fields are read in the order writeToParcel writes them: chat id, flag, peer id.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readByte() != 1.toByte(),
        parcel.readString()
    )

    private fun checkValues() {
        if (chatId.isEmpty() && peerId.isEmpty()) {
            AppLogger.e("ChatIntentData", "Chat id and the peer id cannot be empty!")
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(chatId)
        dest.writeInt(if (isP2P) 0 else 1)
        dest.writeString(peerId)
    }

    companion object CREATOR : Parcelable.Creator<ChatIntentData> {
        override fun createFromParcel(parcel: Parcel): ChatIntentData {
            return ChatIntentData(parcel)
        }

        override fun newArray(size: Int): Array<ChatIntentData?> {
            return arrayOfNulls(size)
        }
    }
}
