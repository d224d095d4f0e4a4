/*
 * Collects what a menu dialog needs: an ordered list of items, titles, an optional title drawable
 * and close icon, a listener, extras, a custom view, a customizer and dialog buttons. Callers
 * chain the setters, and each one returns the same instance. The customizer setter is the only one
 * that returns nothing, so it has to be called as a separate statement. The fields are
 * package-private, so only code in this package can read them.
 */
package com.vc.gui.dialogs.menu;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuDialogConfiguration {

    /**
     * Bundle key under which setPeerId stores the peer id in the extras.
     */
    public static final String MENU_EXTRA_PEER_ID = "MENU_EXTRA_PEER_ID";
    /**
     * Bit flag for the flags argument of the three-argument addMenuItem.
     */
    public static final int    MENU_FLAG_CUSTOM_ICON = 0x00000001;

    /**
     * Dialog identifiers: -1 marks no valid dialog, and the others are distinct values from 10
     * upward.
     */
    public static final int INVALID_DIALOG_ID                   = -1;
    public static final int CUSTOM_DIALOG_ID                    = 10;
    public static final int SET_AVATAR_DIALOG_ID                = 11;
    public static final int CONTACT_MENU_DIALOG_ID              = 12;
    public static final int GRID_USER_DIALOG_ID                 = 13;
    public static final int MSG_MENU_DIALOG_ID                  = 14;
    public static final int CALL_TYPE_DIALOG_ID                 = 15;
    public static final int GROUP_MENU_DIALOG_ID                = 16;
    public static final int CHAT_MSG_MENU_DIALOG_ID             = 17;
    public static final int CONFERENCE_MEMBER_DIALOG            = 18;
    public static final int CONFERENCE_AB_DIALOG                = 19;
    public static final int CHAT_AB_DIALOG                      = 20;
    public static final int USER_PHONE_INFO_DIALOG              = 21;

    public static final String MENU_DIALOG_PEER_NAME_EXTRA = "MENU_DIALOG_PEER_NAME_EXTRA";
    public static final String MENU_DIALOG_PEER_ID_EXTRA = "MENU_DIALOG_PEER_ID_EXTRA";
    public static final String MENU_DIALOG_GROUP_ID_EXTRA = "MENU_DIALOG_GROUP_ID_EXTRA";
    public static final String MENU_DIALOG_GROUP_NAME_EXTRA = "MENU_DIALOG_GROUP_NAME_EXTRA";
    public static final String MENU_DIALOG_CHAT_ID_EXTRA = "MENU_DIALOG_CHAT_ID_EXTRA";
    public static final String MENU_DIALOG_CHAT_ITEM_ID_EXTRA = "MENU_DIALOG_CHAT_ITEM_ID_EXTRA";
    public static final String MENU_DIALOG_ROW_TYPE_EXTRA = "MENU_DIALOG_ROW_TYPE_EXTRA";
    public static final String MENU_DIALOG_MSG_EXTRA = "MENU_DIALOG_MSG_EXTRA";
    public static final String DIALOG_ID_EXTRA = "DIALOG_ID_EXTRA";
    public static final String ARGS_EXTRA = "ARGS_EXTRA";
    public static final int DIALOG_BUTTON_OK = 501;
    public static final String MENU_DIALOG_PHONE_EXTRA = "MENU_DIALOG_PHONE_EXTRA";

    /**
     * Items are kept in the order they were added; the list itself is final and never reassigned.
     */
    final List<MenuDialogItem> mItems = new ArrayList<>();
    /**
     * Titles start as empty strings rather than null, so reading one before its setter runs gives
     * an empty string.
     */
    String                     mTitle = "";
    String                     mSmallTitle = "";
    Drawable                   mTitleDrawable;
    /**
     * Boxed so that null can mean no close icon has been set.
     */
    Integer                    closeIcon = null;
    boolean                    mDismissOnItemClick = true;
    MenuDialogListener         mListener;
    Bundle                     mExtras;

    MenuDialogCustomizer       mMenuCustomizer;
    View                       mCustomView;
    final List<MenuDialogButton> mMenuButtons  = new ArrayList<>();


    /**
     * Appends one item carrying the given flags; there is no check for an existing id, so adding
     * the same id twice gives two entries.
     */
    public MenuDialogConfiguration addMenuItem(final int itemID, String itemTitle, int flags){
        MenuDialogItem item = new MenuDialogItem(itemID, itemTitle, flags);
        mItems.add(item);
        return this;
    }

    public MenuDialogConfiguration addMenuItem(final int itemID, String itemTitle){
        MenuDialogItem item = new MenuDialogItem(itemID, itemTitle);
        mItems.add(item);
        return this;
    }

    public MenuDialogConfiguration setTitle(String title){
        mTitle = title;
        return this;
    }
    public MenuDialogConfiguration setSmallTitle(String title){
        mSmallTitle = title;
        return this;
    }

    public MenuDialogConfiguration setTitleDrawable(Drawable drawable){
        mTitleDrawable = drawable;
        return this;
    }

    public MenuDialogConfiguration setCloseIconDrawable(Integer drawable){
        closeIcon = drawable;
        return this;
    }

    public MenuDialogConfiguration setDismissOnItemClick(final boolean value){
        mDismissOnItemClick = value;
        return this;
    }

    /** set listener for menu dialog*/
    public MenuDialogConfiguration setMenuListener(MenuDialogListener listener){
        mListener = listener;
        return this;
    }

    /** save any extras for the menu dialog*/
    public MenuDialogConfiguration setExtras(Bundle extras){
        mExtras = extras;
        return this;
    }

    public MenuDialogConfiguration setCustomView(View view){
        mCustomView = view;
        return this;
    }

    /**
     * Creates the extras bundle on demand and writes the peer id into it; if a bundle came from
     * setExtras, the id goes into that same caller-supplied object. Calling setExtras afterwards
     * replaces the bundle and drops the id, so setExtras has to come first.
     */
    public MenuDialogConfiguration setPeerId(String peerId) {
        if (mExtras==null) {
            mExtras = new Bundle();
        }
        mExtras.putString(MENU_EXTRA_PEER_ID, peerId);
        return this;
    }

    /**
     * Appends the buttons in argument order after any added earlier; a call with no arguments
     * changes nothing.
     */
    public MenuDialogConfiguration addDialogButtons(MenuDialogButton... buttons){
        Collections.addAll(mMenuButtons, buttons );
        return this;
    }

    /** Set menu dialog customizer.
     * @param customizer dialog customizer
     */
    public void setmMenuCustomizer(MenuDialogCustomizer customizer){
        this.mMenuCustomizer = customizer;
    }


}
