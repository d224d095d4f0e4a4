/*
 * Hands out a click listener for each element of a contact row, six in all, and takes the clicks.
 * onClick gets the element's ContactElementType, and onContactButtonClick gets the contact and the
 * ContactMenu button pressed.
 */
package com.vc.interfaces.observer;

import android.view.View;

import com.vc.gui.views.ContactMenu;
import com.vc.interfaces.ContactHolder;
import com.vc.listeners.ContactElementType;

public interface OnContactElementClickListener {
    View.OnClickListener getAvatarClickListener();

    View.OnClickListener getChatNotificationClickListener();

    View.OnClickListener getCallNotificationClickListener();

    View.OnClickListener getAddNotificationClickListener();

    View.OnClickListener getDeleteNotificationClickListener();

    View.OnClickListener getGroupChatClickListener();

    /** Gets the clicked view, whose tag is the row's ContactHolder. */
    void onClick(View v, ContactElementType type);

    void onContactButtonClick(ContactHolder contact, ContactMenu.ContactButton button);
}
