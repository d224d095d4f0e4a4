/*
 * Keeps the process-wide selection of chat messages and the mode the chat screen is in (normal,
 * reply, forward or edit), shared through a lazily created singleton. addItem skips items whose id
 * is already held, and a registered listener receives the new count after adds, removals and
 * clear. copyMessagesTxt turns the selection into clipboard text and then calls clear, which
 * resets the selection, the forward source chat and the mode to normal.
 */
package com.vc.model;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;

import com.vc.data.contacts.ContactInfo;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.utils.convertvalues.DateTimeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatItemsHolder {

    public interface ItemsCountChangeListener {
        void onSelectedCountChange(int size);
    }

    private static ChatItemsHolder Instance;

    private final List<JniChatItem> selectedItems = new ArrayList<>();
    private ItemsCountChangeListener listener;
    private String forwardFromChat = "";
    private Mode currentMode = Mode.NORMAL;

    private ChatItemsHolder() {
    }

    /**
     * Creates the single instance on the first call and returns that same one afterwards.
     */
    public static ChatItemsHolder getInstance() {
        if (Instance == null) {
            Instance = new ChatItemsHolder();
        }
        return Instance;
    }

    public void addItem(JniChatItem item) {
        if (wasNotAdded(item)) {
            selectedItems.add(item);
            notifyListener();
        }
    }

    public void addItems(ArrayList<JniChatItem> selectedContent) {
        for (JniChatItem item : selectedContent) {
            addItem(item);
        }
    }

    public void removeItem(JniChatItem item) {
        // Removal relies on JniChatItem.equals, unlike addItem, which compares ids; the listener
        // is notified even when nothing was removed.
        selectedItems.remove(item);
        notifyListener();
    }

    /**
     * Returns the first held item and throws IndexOutOfBoundsException when the selection is
     * empty.
     */
    public JniChatItem getItem() {
        return selectedItems.get(0);
    }

    public boolean itemsInNotEmpty(){
        return !selectedItems.isEmpty();
    }

    /**
     * Sorts the held list in place by JniChatItem's natural order and returns that same list, so a
     * caller's changes alter the selection.
     */
    public List<JniChatItem> getSelectedItems() {
        Collections.sort(selectedItems);
        return selectedItems;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onSelectedCountChange(selectedItems.size());
        }
    }

    public void setListener(ItemsCountChangeListener listener) {
        this.listener = listener;
    }

    public void clear() {
        selectedItems.clear();
        forwardFromChat = "";
        currentMode = Mode.NORMAL;
        notifyListener();
    }

    public void setForwardMode(String chatId) {
        forwardFromChat = chatId;
        currentMode = Mode.FORWARD;
    }

    public void setReplyMode() {
        currentMode = Mode.REPLY;
    }

    public void setEditMode() {
        currentMode = Mode.EDIT;
    }
    
    /**
     * Replaces the selection with the single replied-to item; unlike addItem, it does not notify
     * the listener.
     */
    public void holdReply(JniChatItem item){
        selectedItems.clear();
        currentMode = Mode.REPLY;
        selectedItems.add(item);
    }

    public void copyMessagesTxt() {
        Collections.sort(selectedItems);
        StringBuilder sb = new StringBuilder();
        // With several items, each becomes a name, a bracketed date and the text, separated by a
        // blank line. A single item is copied as its text alone with the HTML converted. An empty
        // selection makes get(0) throw.
        if (selectedItems.size() > 1) {
            for (int i = 0; i < selectedItems.size(); i++) {
                sb.append(makeCopyTxt(selectedItems.get(i)));
                if (i != selectedItems.size() - 1) {
                    sb.append("\n");
                    sb.append("\n");
                }
            }
        } else {
            sb.append(Html.fromHtml(selectedItems.get(0).text, Html.FROM_HTML_MODE_LEGACY));
        }
        String copyTxt = sb.toString();
        ClipboardManager clipboard = (ClipboardManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(ChatItemsHolder.class.getSimpleName(), copyTxt);
        clipboard.setPrimaryClip(clip);
        // Copying ends the selection: clear also resets the mode to normal and notifies the
        // listener with 0.
        clear();
    }

    private String makeCopyTxt(JniChatItem item) {
        StringBuilder sb = new StringBuilder();
        ContactInfo contactInfo = VCEngine.getManagers().getData().getContactsManager().GetContact(item.peerId);
        // The name is left out when the contact is unknown or has an empty display name, so that
        // entry then starts with " [".
        if (contactInfo != null && !contactInfo.GetDisplayName().isEmpty()) {
            sb.append(contactInfo.GetDisplayName());
        }
        sb.append(" [")
                .append(DateTimeHelper.getYearMonthDayHourMinStr(item.time))
                .append("]")
                .append("\n")
                .append(Html.fromHtml(item.text));
        return sb.toString();
    }

    public boolean isForwardMode() {
        return currentMode == Mode.FORWARD;
    }

    public boolean isReplyMode() {
        return currentMode == Mode.REPLY;
    }

    public boolean isEditMode() {
        return currentMode == Mode.EDIT;
    }

    public boolean isNormalMode() {
        return currentMode == Mode.NORMAL;
    }

    public String getForwaredFromChatId() {
        return forwardFromChat;
    }

    /**
     * Duplicates are detected by equal id strings, so two item objects with the same id count as
     * one.
     */
    private boolean wasNotAdded(JniChatItem newItem){
        for (JniChatItem item : selectedItems){
            if (item.id.equals(newItem.id)) return false;
        }
        return true;
    }


    private enum Mode {
        NORMAL,
        REPLY,
        FORWARD,
        EDIT
    }

}
