/*
 * Reports how many items a holder has and how many are unread.
 */
package com.vc.interfaces;

public interface ItemsHolder {
    int getCount();

    int getUnreadCount();
}
