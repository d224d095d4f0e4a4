/*
 * Starts a lookup of chats, calls or contacts for a typed text through the native chat, call and
 * contacts managers, and turns result arrays into address book items marked as search rows. search
 * sets an in-progress state that only searchFinished clears, so isInProgress reports true from a
 * started search until that call. All three create methods pass each item through the same marking
 * step, and chat results can be headed by the user's own favourites chat. isNeedPseudoContact
 * decides whether the raw text should also be offered as a contact.
 */
package com.vc.model.search;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.prilavel.media.R;
import com.vc.data.chat.ChatData;
import com.vc.data.chat.ChatDataCreator;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.ABTitle;
import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniPersonalContext;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.contacts.ContactNormalizer;
import com.vc.utils.log.TraceHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchHandler {

    /**
     * Passed to TraceHelper so each search call traces its text.
     */
    private static final boolean PRINT_LOG = true;

    /**
     * Only search and searchFinished write this; it starts IDLE.
     */
    private SearchState mState = SearchState.IDLE;

    public boolean search(String searchText, int searchRules) {
        TraceHelper.printTraceMethodName(PRINT_LOG, searchText);

        // Empty or null text returns false and leaves the state untouched, so a search already in
        // progress keeps its state.
        if (TextUtils.isEmpty(searchText)) {
            return false;
        }

        searchText = ContactNormalizer.mapSearchInputIfNeed(searchText);

        mState = SearchState.IN_PROGRESS;

        // searchRules is a position in SearchTypes' declared order, not a flag set; an index
        // outside that range makes List.get throw before any lookup starts.
        SearchTypes type = SearchTypes.getEntries().get(searchRules);
        switch (type) {
            case CHATS:
            case FORWARD:
                getJniChatManager().FindChat(searchText);
                // In Android TV mode chat and call searches skip the contacts lookup, while
                // CONTACTS and ADD_CONTACTS always run it.
                if (!ConfigurationHelper.isAndroidTvMode()) {
                    getContactsManager().FindUser(searchText);
                }
                break;
            case CALLS:
                getJniManager().FindLastCalls(searchText);
                if (!ConfigurationHelper.isAndroidTvMode()) {
                    getContactsManager().FindUser(searchText);
                }
                break;
            case CONTACTS:
            case ADD_CONTACTS:
                getContactsManager().FindUser(searchText);
                break;
        }

        // True means a lookup was started, not that anything was found.
        return true;
    }

    public ArrayList<ABPeerItem> createSearchContactsABPeerItems(
            ContactInfo[] contactsResults, String searchText) {
        ArrayList<ABPeerItem> contactsResultList = new ArrayList<>();
        // The array must not be null; null entries are skipped, so the list can be shorter than
        // the array.
        for (ContactInfo contact : contactsResults) {
            if (contact != null) {
                ABPeerItem peer = ABPeerItem.CREATOR.createAbPeerItem(contact);
                setSearchPeerOptions(peer, searchText);
                contactsResultList.add(peer);
            }
        }
        return contactsResultList;
    }

    public ArrayList<ABPeerItem> createSearchChatsABPeerItems(
            JniPersonalContext[] chatsResults, String searchText) {
        ArrayList<ABPeerItem> chatsResultList = new ArrayList<>();
        // With the new chat API a matching favourites chat is placed first, ahead of the native
        // results.
        if (ChatManagerHelper.isNewChatApi()) {
            ABPeerItem favouriteChat = createFavouriteChatIfNeed(searchText);
            if (favouriteChat != null) {
                chatsResultList.add(favouriteChat);
            }
        }
        for (JniPersonalContext chat : chatsResults) {
            // Entries with an empty chat id are dropped along with nulls.
            if (chat != null && !chat.chatId.isEmpty()) {
                ChatData chatData = new ChatDataCreator().create(chat);
                ABPeerItem peer = ABPeerItem.CREATOR.createAbPeerItem(chatData);
                setSearchPeerOptions(peer, searchText);
                chatsResultList.add(peer);
            }
        }
        return chatsResultList;
    }

    /**
     * Matches the text case-insensitively as a substring of the localized favourites label, so
     * "fav" or "OUR" both hit "Favourites". Returns the real favourites chat when one exists;
     * otherwise it builds a placeholder chat only for texts of two or more characters, so "f"
     * alone yields null while "fa" yields the placeholder.
     */
    @Nullable
    public ABPeerItem createFavouriteChatIfNeed(@NonNull String searchText) {
        Context context = VCEngine.appInfo().getAppCtx();
        String favouriteString = ContextCompat.getString(context, R.string.favourites);

        if (favouriteString.toLowerCase().contains(searchText.toLowerCase())) {
            JniChatManager jniChatManager = getJniChatManager();
            // The favourites chat id is derived from the user's own profile id, so it is a chat
            // with oneself.
            String favouriteChatId = jniChatManager.PeerIdChat(MyProfile.getMyId());
            JniPersonalContext favouriteChat = jniChatManager.IsChatExist(favouriteChatId) ? jniChatManager.GetChat(favouriteChatId) : null;
            ABPeerItem favoriteChatABItem = null;

            if (favouriteChat == null && searchText.length() >= 2) {
                ChatData chatData = new ChatDataCreator().createPseudoFavouriteChat();
                favoriteChatABItem = ABPeerItem.CREATOR.createAbPeerItem(chatData);
            } else if (favouriteChat != null) {
                ChatData chatData = new ChatDataCreator().create(favouriteChat);
                favoriteChatABItem = ABPeerItem.CREATOR.createAbPeerItem(chatData);
            }

            if (favoriteChatABItem != null) {
                setSearchPeerOptions(favoriteChatABItem, searchText);
                return favoriteChatABItem;
            }
        }
        return null;
    }

    public ArrayList<ABPeerItem> createSearchCallsABPeerItems(
            CallInfoJni[] callsResults, String searchText) {
        ArrayList<ABPeerItem> chatsResultList = new ArrayList<>();
        for (CallInfoJni call : callsResults) {
            if (call != null) {
                ABPeerItem peer = ABPeerItem.CREATOR.createAbPeerItem(call);
                setSearchPeerOptions(peer, searchText);
                chatsResultList.add(peer);
            }
        }
        return chatsResultList;
    }

    /**
     * Puts the result under no section title, tags it as a search row and records the text it was
     * found by.
     */
    private static void setSearchPeerOptions(ABPeerItem peerItem,
                                             @NonNull String searchText) {
        peerItem.setTitleOrderValue(ABTitle.TitleType.NONE.getOrderValue());
        peerItem.setItemType(AddressBookItem.ItemType.SEARCH);
        peerItem.setFoundByText(searchText);
    }

    /**
     * Examples: "+123" and "a@b" pass, "a@" fails for ending in '@', "+" fails for being one
     * character, "#a b" fails for its space.
     */
    public boolean isNeedPseudoContact(@NonNull List<ABPeerItem> searchResults, @NonNull String text) {
        // Compares case-insensitively with each result's id, so text that already names a found
        // item never adds a pseudo contact.
        boolean isTextARealId = searchResults.stream().map(ABPeerItem::getItemId)
                .anyMatch(text::equalsIgnoreCase);
        // Because && binds tighter than ||, the '@' test is one whole alternative, while the
        // length and no-space checks apply to every prefix case.
        return !isTextARealId && (text.startsWith("+") || text.startsWith("#") ||
                text.startsWith("\\c\\") || text.startsWith("https://") ||
                text.contains("@") && !text.endsWith("@")) && text.length() > 1 && !text.contains(" ");
    }

    public boolean isInProgress() {
        return mState == SearchState.IN_PROGRESS;
    }

    /**
     * Must be called to clear the state set by search; nothing in this class calls it.
     */
    public void searchFinished() {
        mState = SearchState.IDLE;
    }

    private IContactsManager getContactsManager() {
        return VCEngine.getManagers().getData().getContactsManager();
    }

    private JniMethodConvention getJniManager() {
        return VCEngine.getManagers().getAppLogic().getJniManager();
    }

    private JniChatManager getJniChatManager() {
        return JniChatManager.GetInstance();
    }

    private enum SearchState {
        IDLE,
        IN_PROGRESS
    }
}
