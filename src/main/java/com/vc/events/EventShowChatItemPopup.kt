/*
 * Event pairing a chat item's view with its native chat item.
 */
package com.vc.events

import android.view.View
import com.vc.jnilib.chat.JniChatItem

class EventShowChatItemPopup(val chatItemView : View, val chatItemJni: JniChatItem)
