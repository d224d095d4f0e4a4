/*
 * Builds the recent and history lists of the address book from chats and the call log, both
 * fetched through the engine's JNI manager. getRecent reads a page of chats and a block of calls,
 * removes calls that repeat each other, then settles each call–chat pair for the same peer or
 * conference by keeping the newer one, converts both to recent ABPeerItem entries and sorts them
 * newest first. getCalls returns calls only, and the two search methods scan a large block of
 * history and keep items whose id contains the search text. All methods are static and store
 * nothing between calls.
 */
package com.vc.data.db;

import com.vc.data.chat.ChatData;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.events.CallInfo;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class RecentContactsManager {

    /**
     * Used only as an initial list capacity; the lists returned may hold more items.
     */
    public static final int RECENT_CONTACTS_CAPACITY = 24;
    public static final int STANDART_LARGE_LIMIT_VALUE_CALLS = 1000;
    /**
     * Calls requested per page: the page number is multiplied by it, so page 3 asks for 30 calls.
     */
    private static final int CHAT_PAGE_CHATS_COUNTS = 10;
    public static final int STANDART_LIMIT_VALUE_CHATS = 1000;
    public static int READ_TYPE_ALL = 0;
    public static int READ_TYPE_UNREAD = 2;
    private static final int SEARCH_PAGE_LIMIT = 1000;

    public static List<CallInfo> getUserCalls(String peerId, int count) {
        List<CallInfo> callInfos = new ArrayList<>(count);
        CallInfoJni callChildren[] = VCEngine.getManagers().getAppLogic().getJniManager().LastCallsGetList(peerId, READ_TYPE_ALL, count);
        // A null array from the JNI layer yields an empty list instead of an exception.
        if (callChildren != null) {
            for (CallInfoJni callInfoJni : callChildren) {
                callInfos.add(new CallInfo(callInfoJni));
            }
        }
        return callInfos;
    }

    public static List<ABPeerItem> getRecent(int pageN, boolean isForwardMode) {
        // Create result array
        List<ABPeerItem> recentContacts = new ArrayList<>(RECENT_CONTACTS_CAPACITY);
        ArrayList<ChatData> chatsDataList = ChatManagerHelper.getChatsDataList(pageN, 0);

        // In forward mode calls are left out entirely, and only chats the user can write to
        // remain.
        if (isForwardMode) {
            removeWhoCantWrite(chatsDataList);
        } else {
            JniMethodConvention jni = VCEngine.getManagers().getAppLogic().getJniManager();
            // The count grows with the page number, so page 2 passes 20 rather than an offset.
            CallInfoJni[] callsArray = jni.LastCallsGetList(READ_TYPE_ALL, pageN * CHAT_PAGE_CHATS_COUNTS);
            callsArray = callsArray != null ? callsArray : new CallInfoJni[0];
            List<CallInfoJni> calls = new ArrayList<>(Arrays.asList(callsArray));
            // Calls are deduplicated among themselves first, so removeDuplicates matches chats
            // only against the calls that survive.
            removeCallDuplicates(calls);
            removeDuplicates(calls, chatsDataList);
            convertCallInfoToPeers(calls, recentContacts);
        }
        // Convert chat data to peers
        convertChatDataListToPeers(chatsDataList, recentContacts);

        //Sort by lastDate
        recentContacts.sort(((o1, o2) -> Long.compare(o2.getLastDate(), o1.getLastDate())));

        return recentContacts;
    }

    private static void removeWhoCantWrite(ArrayList<ChatData> chatDataList) {
        // Filters in place: the list is cleared and refilled, so the caller's own reference ends
        // up holding only chats for which canWriteToChat, given whether the chat is not P2P,
        // returns true.
        ArrayList<ChatData> canWriteList = new ArrayList<>(chatDataList.size());
        for (ChatData chatData : chatDataList) {
            if (ChatManagerHelper.canWriteToChat(chatData.chatId, !chatData.isP2P())) {
                canWriteList.add(chatData);
            }
        }
        chatDataList.clear();
        chatDataList.addAll(canWriteList);
    }

    private static void convertCallInfoToPeers(List<CallInfoJni> calls, List<ABPeerItem> peers) {
        for (CallInfoJni callInfoJni : calls) {
            if (callInfoJni.getM_conferenceCallId().isEmpty() && callInfoJni.getM_conferenceId().isEmpty()) {
                // Unattached call, ignored
                continue;
            }
            // convertCallToPeer returns null for a multi call without a conference call id, so
            // only non-null peers are added.
            ABPeerItem ABPeerItem = convertCallToPeer(callInfoJni);
            if (ABPeerItem != null) peers.add(ABPeerItem);
        }
    }

    private static ABPeerItem convertCallToPeer(CallInfoJni callInfoJni) {
        // A multi-party call needs a conference call id to form a peer and yields null without
        // one; other calls are converted and flagged as recent.
        if (callInfoJni.isMulti()) {
            if (callInfoJni.getM_conferenceCallId() == null || callInfoJni.getM_conferenceCallId().isEmpty()) {
                return null;
            }
        }
        // Create new peer
        ABPeerItem callItem = ABPeerItem.CREATOR.createAbPeerItem(callInfoJni);
        callItem.setRecent(true);
        return callItem;
    }

    public static void convertChatDataListToPeers(List<ChatData> chatDataList, List<ABPeerItem> peers) {
        ArrayList<String> subscribeIds = new ArrayList<>();
        // Each chat becomes one peer, appended in list order; any sorting is left to the caller.
        for (ChatData chatData : chatDataList) {
            // Convert
            ABPeerItem peerItem = ABPeerItem.CREATOR.createAbPeerItem(chatData);
            peers.add(peerItem);

            // Collect ids for status subscription only if not in ab yet
            String peerId = peerItem.getNormalizedPeerId();
            if (!VCEngine.getManagers().getData().getContactsManager().IsInAB(peerId)) {
                switch(peerItem.getItemType()) {
                    case CHAT:
                        subscribeIds.add(peerId);
                }
            }
        }
    }

    /**
     * Unlike getRecent, no chats are matched and the result is not sorted; it keeps the order of
     * the converted calls.
     */
    public static List<ABPeerItem> getCalls(int chatDBPageNumber, boolean removeDuplicates) {
        List<ABPeerItem> contacts = new ArrayList<>(RECENT_CONTACTS_CAPACITY);
        CallInfoJni[] callsArray = VCEngine.getManagers().getAppLogic().getJniManager().LastCallsGetList(READ_TYPE_ALL, chatDBPageNumber * CHAT_PAGE_CHATS_COUNTS);
        callsArray = callsArray != null ? callsArray : new CallInfoJni[0];
        List<CallInfoJni> calls = new ArrayList<>(Arrays.asList(callsArray));
        if (removeDuplicates) {
            removeCallDuplicates(calls);
        }
        convertCallInfoToPeers(calls, contacts);
        return contacts;
    }

    public static void removeCallDuplicates(List<CallInfoJni> calls) {
        // The loops walk a snapshot, so removing from calls does not shift the indexes being
        // walked; removing an element that is already gone changes nothing.
        List<CallInfoJni> copy = new ArrayList<>(calls);
        for (int i = 0; i < copy.size(); i++) {
            // Search duplicates
            CallInfoJni callInfoI = copy.get(i);
            if (callInfoI.shouldIgnore()) {
                calls.remove(callInfoI);
                continue;
            }

            // Starting at i and skipping i == j means each pair is checked once, with j after i.
            for (int j = i; j < copy.size(); j++) {
                if (i == j) {
                    continue;
                }
                CallInfoJni callInfoJ = copy.get(j);
                if (callInfoJ.shouldIgnore()) {
                    calls.remove(callInfoJ);
                    continue;
                }

                // On Android TV only ignored calls are removed, and calls to the same peer all
                // stay.
                if (ConfigurationHelper.isAndroidTvMode()) {
                    continue;
                }

                // Determine if should be the same
                boolean isp2p = callInfoI.isP2P() && callInfoJ.isP2P();
                // Two P2P calls match by peer id; any pair with a non-P2P call matches by full id.
                boolean shouldBeTheSame = isp2p ? callInfoI.getPeerId().equals(callInfoJ.getPeerId())
                        : callInfoI.getIdFull().equals(callInfoJ.getIdFull());
                if (shouldBeTheSame) {
                    if (callInfoI.getM_endTime() > callInfoJ.getM_endTime()) {
                        calls.remove(callInfoJ);
                    } else {
                        calls.remove(callInfoI);
                    }
                }
            }
        }
    }

    private static void removeDuplicates(List<CallInfoJni> calls, List<ChatData> chatDataList) {

        // Search for duplicates
        List<CallInfoJni> copyCalls = new ArrayList<>(calls);
        List<ChatData> copyChats = new ArrayList<>(chatDataList);
        for (CallInfoJni callInfoJni : copyCalls) {
            for (ChatData chatData : copyChats) {

                // Determine if should be the same
                boolean isp2p = callInfoJni.isP2P() && chatData.isP2P();
                // A P2P call and a P2P chat match by peer id; otherwise the call's full id must
                // equal the chat id.
                boolean shouldBeTheSame = isp2p ? callInfoJni.getPeerId().equals(chatData.peerId)
                        : callInfoJni.getIdFull().equals(chatData.chatId);
                if (shouldBeTheSame) {
                    if (callInfoJni.getM_endTime() > chatData.lastMessage.time) {
                        // Call end time is bigger, should be first in the list
                        chatDataList.remove(chatData);
                    } else {
                        // Chat last message time is bigger, should be first in the list
                        calls.remove(callInfoJni);
                    }
                    // The call stops at its first matching chat, so each call removes at most one
                    // chat or itself. A call ending at 500 against a last message at 400 drops the
                    // chat; equal times drop the call.
                    break;
                }
            }
        }
    }

    public static List<ABPeerItem> searchInCallHistory(String searchText) {
        List<ABPeerItem> results = new ArrayList<>();
        // Get calls
        CallInfoJni[] callsArray = VCEngine.getManagers().getAppLogic().getJniManager().LastCallsGetList(RecentContactsManager.READ_TYPE_ALL, SEARCH_PAGE_LIMIT * CHAT_PAGE_CHATS_COUNTS);
        callsArray = callsArray != null ? callsArray : new CallInfoJni[0];
        List<CallInfoJni> calls = new ArrayList<>(Arrays.asList(callsArray));

        for (CallInfoJni call : calls) {
            // Multi calls are searched by conference call id and others by peer id; contains is
            // case-sensitive, an empty search text matches every call, and calls are not
            // deduplicated here.
            String id = call.isMulti() ? call.getM_conferenceCallId() : call.getPeerId();
            if (id.contains(searchText)) {
                ABPeerItem callPeer = convertCallToPeer(call);
                if (callPeer != null) results.add(callPeer);
            }
        }
        return results;
    }


    public static List<ABPeerItem> searchInHistory(String searchText) {
        List<ABPeerItem> results = new ArrayList<>();
        ArrayList<ChatData> chatsDataList = ChatManagerHelper.getChatsDataList(SEARCH_PAGE_LIMIT, 0);

        // Get calls
        JniMethodConvention jni = VCEngine.getManagers().getAppLogic().getJniManager();
        CallInfoJni[] callsArray = jni.LastCallsGetList(READ_TYPE_ALL, SEARCH_PAGE_LIMIT * CHAT_PAGE_CHATS_COUNTS);
        callsArray = callsArray != null ? callsArray : new CallInfoJni[0];
        List<CallInfoJni> calls = new ArrayList<>(Arrays.asList(callsArray));
        removeCallDuplicates(calls);
        removeDuplicates(calls, chatsDataList);

        // Chats are added first and the surviving calls after them; the list is not sorted by
        // date.
        for (ChatData chatData : chatsDataList) {
            ABPeerItem peer = ABPeerItem.CREATOR.createAbPeerItem(chatData);
            results.add(peer);
        }

        for (CallInfoJni call : calls) {
            ABPeerItem callPeer = convertCallToPeer(call);
            if (callPeer != null) {
                results.add(callPeer);
            }
        }

        // The filter runs after conversion, so the match is on each peer's item id rather than on
        // the raw call or chat fields.
        return results.stream().filter(it -> it.getItemId().contains(searchText)).collect(Collectors.toList());
    }

}
