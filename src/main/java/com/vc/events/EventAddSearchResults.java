/*
 * Immutable bundle of one search outcome: the found peer items, the search type and title order as
 * plain ints, the query text and a web-chat flag. The list is stored as passed.
 */
package com.vc.events;

import com.vc.data.contacts.abitems.ABPeerItem;

import java.util.ArrayList;

public class EventAddSearchResults {
    public final ArrayList<ABPeerItem> results;
    public final int searchType;
    public final int titleOrder;
    public final String searchText;
    public final boolean isWebChat;

    public EventAddSearchResults(ArrayList<ABPeerItem> results, int searchType, int titleOrder, String searchText, boolean isWebChat) {
        this.results = results;
        this.searchType = searchType;
        this.titleOrder = titleOrder;
        this.searchText = searchText;
        this.isWebChat = isWebChat;
    }
}
