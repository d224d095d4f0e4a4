/*
 * Callbacks a chat screen gives chat logic: screen size, unread and loading indicators, date
 * display and chat identity.
 */
package com.vc.gui.logic;

import java.util.List;

public interface IChatView {
    int getScreenWidth();
    int getScreenHeight();
    void setVisibleFab(boolean visible);
    void updateUnreadView();
    void setDate(long date);
    void showLoading(boolean value);
    String getChatId();
    boolean isGroup();
    List<String> getParticipants();
}
