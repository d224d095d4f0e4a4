/*
 * Holds one chat text search: the query string and the chat items that matched it, with an item
 * list that is never null.
 */
package com.vc.gui.logic;

import com.vc.jnilib.chat.JniChatItem;

import java.util.ArrayList;

public class ChatTxtSearchResult {

    private String searchTxt;
    private final ArrayList<JniChatItem> items;

    public ChatTxtSearchResult(String searchTxt, ArrayList<JniChatItem> items){
        this.searchTxt = searchTxt;
        this.items = makeNonNull(items);
    }

    public ChatTxtSearchResult(){
        this.searchTxt = "";
        this.items = new ArrayList<>();
    }

    /**
     * Turns a null list into a new empty one; a non-null list is returned as is, not copied, so
     * the caller's list becomes the held list.
     */
    private ArrayList<JniChatItem> makeNonNull(ArrayList<JniChatItem> items) {
        if(items == null)
            items = new ArrayList<>();
        return items;
    }

    public String getSearchTxt() {
        return searchTxt;
    }

    public ArrayList<JniChatItem> getItems() {
        return makeNonNull(items);
    }

    public void setSearchTxt(String searchTxt) {
        this.searchTxt = searchTxt;
    }

    public void clear() {
        searchTxt = "";
        items.clear();
    }

    /**
     * Copies the given items into the held list, so later changes to the argument do not reach
     * this result.
     */
    public void setItems(ArrayList<JniChatItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }
}
