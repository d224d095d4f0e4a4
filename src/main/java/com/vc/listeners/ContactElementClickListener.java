/*
 * Turns taps on the separate parts of a contact item into one callback. Each prebuilt
 * View.OnClickListener forwards the clicked view, tagged with a fixed ContactElementType, to the
 * two-argument onClick that concrete subclasses supply. Views get these listeners through the
 * getters, and onContactButtonClick is a no-op default.
 */
package com.vc.listeners;

import android.view.View;

import com.vc.gui.views.ContactMenu;
import com.vc.interfaces.ContactHolder;
import com.vc.interfaces.observer.OnContactElementClickListener;

/**
 * Empty implementation OnContactElementClickListener (for onContactButtonClick needs to be redefined).
 */
public abstract class ContactElementClickListener implements OnContactElementClickListener {

    /**
     * Built once per instance, and its getter returns this same object, so wiring a view twice
     * attaches an identical listener rather than a new one.
     */
    private final View.OnClickListener avatarClickListener          = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The outer-class qualifier is required. Inside the anonymous class the name onClick
            // resolves to its own onClick(View), which hides the outer method, so an unqualified
            // two-argument call would not compile.
            ContactElementClickListener.this.onClick(v, ContactElementType.AVATAR);
        }
    };
    private final View.OnClickListener chatClickListener            = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactElementClickListener.this.onClick(v, ContactElementType.CHAT_NOTIFICATION);
        }
    };
    private final View.OnClickListener callClickListener            = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactElementClickListener.this.onClick(v, ContactElementType.CALL_NOTIFICATION);
        }
    };
    private final View.OnClickListener addContactClickListener      = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactElementClickListener.this.onClick(v, ContactElementType.ADD_CONTACT);
        }
    };
    private final View.OnClickListener deleteContactClickListener   = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactElementClickListener.this.onClick(v, ContactElementType.DELETE_CONTACT);
        }
    };

    private final View.OnClickListener mGroupChatClickListener   = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactElementClickListener.this.onClick(v, ContactElementType.GROUP_CHAT);
        }
    };

    public ContactElementClickListener() {
    }

    @Override
    public View.OnClickListener getAvatarClickListener() {
        return avatarClickListener;
    }

    @Override
    public View.OnClickListener getChatNotificationClickListener() {
        return chatClickListener;
    }

    @Override
    public View.OnClickListener getCallNotificationClickListener() {
        return callClickListener;
    }

    @Override
    public View.OnClickListener getAddNotificationClickListener() {
        // Despite the getter's name, this listener tags clicks as ADD_CONTACT.
        return addContactClickListener;
    }

    @Override
    public View.OnClickListener getDeleteNotificationClickListener() {
        return deleteContactClickListener;
    }

    @Override
    public View.OnClickListener getGroupChatClickListener() {
        return  mGroupChatClickListener;
    }

    /**
     * Does nothing by default; subclasses override it only when they react to contact menu
     * buttons.
     */
    @Override
    public void onContactButtonClick(ContactHolder contact, ContactMenu.ContactButton button) {
    }
}
