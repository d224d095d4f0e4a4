/*
 * Shows the logged-in user's name and status, and a RecyclerView that showList() fills either with
 * the accepted peer and group lists or, while there is search text, with the search results in
 * title order. Each event that changes the address book calls requestContacts(), which coalesces
 * the calls into one requestContactsNow(). That method asks ContactGuiFiller for peers, and for
 * groups when they are shown, and counts the answers due in mAnswersDue. EventContactsLoaded
 * checks each answer against the contacts manager, keeps it or marks it for a new request, and
 * sends that request once no answers are due. Chats open as a fragment over the list, from
 * intents, launcher shortcuts, contact buttons or a sticky event, and a picked file is sent to the
 * chat that asked for it.
 */
package com.vc.gui.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.data.chat.ChatIntentData;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.data.contacts.ContactGuiFiller;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerStatusHelper;
import com.vc.data.contacts.abitems.ABGroupItem;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.CustomIntent;
import com.vc.events.EventAddSearchResults;
import com.vc.events.EventAllContactsUpdated;
import com.vc.events.EventAllGroupsUpdated;
import com.vc.events.EventContactDeleted;
import com.vc.events.EventContactsAdded;
import com.vc.events.EventContactsLoaded;
import com.vc.events.EventGroupCreated;
import com.vc.events.EventGroupDeleted;
import com.vc.events.EventGroupUserAdded;
import com.vc.events.EventGroupsUpdated;
import com.vc.events.EventLoginNotify;
import com.vc.events.EventMyDetailsArrived;
import com.vc.events.EventRequestSelectFile;
import com.vc.events.EventSearchLocalResults;
import com.vc.events.EventSearchServerResults;
import com.vc.events.EventShowChatFragment;
import com.vc.events.EventShowGroupsChanged;
import com.vc.events.EventSortModeChanged;
import com.vc.gui.dialogs.SortingContactsDialog;
import com.vc.gui.fragments.ChatFragment;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.logic.adapters.AddressBookAdapter;
import com.vc.gui.views.ContactMenu;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.MessageSender;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.model.search.SearchTypes;
import com.vc.utils.SearchUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The main screen of a logged-in user: their own name and status, the address book with its groups
 * and a search over it and the server's directory, and over them a chat page (EXTRA_CHAT_INTENT or a
 * contact's chat button); the menu sorts, opens the own profile and each
 * settings screen.
 */
public class MainActivity extends TCBaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Top-level menu ids; they stay below MENU_SETTINGS_SCREEN, so the settings range check can't
     * match them.
     */
    private static final int MENU_SETTINGS = 1;
    private static final int MENU_SORT = 2;
    private static final int MENU_PROFILE = 3;
    /** The settings submenu's items, one for each screen SettingsHoneycomb opens by its "CONTACTS" extra. */
    public static final int MENU_SETTINGS_SCREEN = 100;
    /**
     * Parallel to SETTINGS_TITLES by index: menu item MENU_SETTINGS_SCREEN + i opens
     * SETTINGS_TYPES[i] under the title SETTINGS_TITLES[i].
     */
    private static final String[] SETTINGS_TYPES = {"CALLS_AND_CONFERENCES", "MEMORY_AND_NETWORK", "NOTIFICATIONS_AND_SOUNDS", "ADVANCED_SETTINGS"};
    private static final int[] SETTINGS_TITLES = {R.string.calls, R.string.memory_and_network, R.string.notifications_and_sounds, R.string.title_settings_toolbar_more};

    private TextView mName;
    private TextView mStatus;
    private AddressBookAdapter mAdapter;
    /**
     * The last accepted peer answer, replaced whole; a rejected answer leaves it as it was.
     */
    private List<ABPeerItem> mPeers = new ArrayList<>();
    /**
     * The last accepted group answer, or empty while groups are hidden.
     */
    private List<AddressBookItem> mGroups = new ArrayList<>();
    /** Search results by their title order: address book first, then the server's. */
    private final Map<Integer, List<ABPeerItem>> mFound = new TreeMap<>();
    /**
     * The trimmed search text; when it is empty, the list shows the book instead of mFound.
     */
    private String mSearchText = "";
    /**
     * The chat that asked for a file, set before the picker starts and read when it returns.
     */
    private String mFileChatId;
    /**
     * Registered during construction, since a result launcher has to be registered before the
     * activity is started.
     */
    private final ActivityResultLauncher<String> mPickFile = registerForActivityResult(new ActivityResultContracts.GetContent(), this::sendFile);
    /**
     * Also used as the handler that mRequestContacts is posted to.
     */
    private RecyclerView mList;
    /** Many book events come together: one request answers them all. */
    private final Runnable mRequestContacts = this::requestContactsNow;
    /** ContactGuiFiller fills one shared list per kind: a new request waits for the answers to the last. */
    private int mAnswersDue;
    /**
     * Set when a request arrives while answers are still due, or when an answer doesn't match the
     * book; acted on when the last due answer has come.
     */
    private boolean mRequestAgain;
    /** The intent's chat (a launcher shortcut given to the closed app) opens once logged in, as links do. */
    private boolean mChatOnLogin;

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        mName = findViewById(R.id.tv_my_name);
        mStatus = findViewById(R.id.tv_my_status);
        mList = findViewById(R.id.rv_contacts);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AddressBookAdapter(this);
        mList.setAdapter(mAdapter);
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mSearchText = s.toString().trim();
                // Results for the previous text are dropped, so only answers for the new text fill
                // mFound.
                mFound.clear();
                // Empty text starts no search, and showList goes back to the book.
                if (!mSearchText.isEmpty())
                    MyProfile.getSearchHandler().search(mSearchText, SearchTypes.CONTACTS.ordinal());
                showList();
            }
        });
        register();
        // Without an online login, the intent's chat waits for a successful EventLoginNotify.
        if (VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode())
            openChat(getIntent());
        else
            mChatOnLogin = true;
    }

    @Override
    protected void onNewIntentImpl(Intent intent) {
        // Stored so that a chat deferred until login opens from the newest intent.
        setIntent(intent);
        openChat(intent);
    }

    @Override
    protected void onResumeImpl() {
        showMyProfile();
    }

    @Override
    protected void onDestroyImpl() {
        unregister();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLoginNotify event) {
        showMyProfile();
        requestContacts();
        if (mChatOnLogin && event.LoginResult.loggedIn()) {
            // Cleared so that later login notifications don't open the chat again.
            mChatOnLogin = false;
            openChat(getIntent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMyDetailsArrived event) {
        showMyProfile();
    }

    /**
     * Sticky subscribers also get the last such event when registering, so the first request goes
     * out as soon as one exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventAllContactsUpdated event) {
        requestContacts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventAllGroupsUpdated event) {
        requestContacts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventContactsAdded event) {
        requestContacts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventContactDeleted event) {
        requestContacts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventGroupsUpdated event) {
        requestContacts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventGroupDeleted event) {
        requestContacts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventGroupCreated event) {
        requestContacts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventGroupUserAdded event) {
        requestContacts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventSortModeChanged event) {
        requestContacts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventShowGroupsChanged event) {
        requestContacts();
    }

    /**
     * The peer list and the group list come back in this one event; a group list holds group items.
     * An answer that does not match the book (an older request's, or two requests mixed in
     * ContactGuiFiller's shared lists) is asked for again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventContactsLoaded event) {
        IContactsManager book = VCEngine.getManagers().getData().getContactsManager();
        // Answers that arrive before the own contact info exists are dropped.
        if (book.GetMyInfo() == null)
            return;
        // Copied because ContactGuiFiller refills shared lists, and this list may be kept as
        // mGroups.
        List<AddressBookItem> items = new ArrayList<>(event.getItems());
        Set<Object> ids = new HashSet<>();
        // Any group item marks the answer as the group list; an answer with none, including an
        // empty one, is treated as the peer list.
        if (items.stream().anyMatch(item -> item instanceof ABGroupItem)) {
            long headers = items.stream().filter(item -> item instanceof ABGroupItem).count();
            items.stream().filter(item -> item instanceof ABGroupItem)
                    .forEach(item -> ids.add(((ABGroupItem) item).getGroupInfo().GetId()));
            // Kept only if the group ids are distinct and their count is the book's group count
            // plus one: with 3 groups in the book, exactly 4 distinct group items.
            if (headers == ids.size() && headers == book.GetAllGroups().length + 1)
                mGroups = items;
            else
                mRequestAgain = true;
        } else {
            List<ABPeerItem> peers = new ArrayList<>();
            for (AddressBookItem item : items) {
                // Each item of a peer answer is cast to ABPeerItem.
                peers.add((ABPeerItem) item);
                ids.add(((ABPeerItem) item).getItemId());
            }
            Set<Object> inBook = new HashSet<>();
            for (ContactInfo contact : book.GetAllContacts())
                inBook.add(contact.GetId());
            // The own id is left out, so the answer must list every other contact exactly once:
            // for a book {me, a, b} it must be {a, b} with no repeats.
            inBook.remove(MyProfile.getMyId());
            if (peers.size() == ids.size() && ids.equals(inBook)) {
                peers.sort(Comparator.comparing(ABPeerItem::getItemDisplayName, String.CASE_INSENSITIVE_ORDER));
                if (new PreferencesManager(this).isSortByStatus())
                    peers.sort(Comparator.comparing(peer -> !peer.isOnline()));
                mPeers = peers;
            } else {
                mRequestAgain = true;
            }
        }
        // Runs on rejection too, showing the lists kept from before.
        showList();
        // Guarded so that an answer nobody asked for, such as a sticky one, can't make the count
        // negative.
        if (mAnswersDue > 0)
            mAnswersDue--;
        // A new request goes out only when no answers are due, so two requests don't mix in the
        // shared lists.
        if (mAnswersDue == 0 && mRequestAgain) {
            mRequestAgain = false;
            requestContacts();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventSearchLocalResults event) {
        SearchUtils.updateSearch(event.foundContacts, null, null, SearchTypes.CONTACTS.ordinal(), event.searchText, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventSearchServerResults event) {
        // Server results are filed under the current search text.
        SearchUtils.updateSearch(event.results, null, null, SearchTypes.CONTACTS.ordinal(), mSearchText, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAddSearchResults event) {
        // Results for an older search text are ignored.
        if (event.searchText.equals(mSearchText)) {
            // Replaces earlier results with the same title order; the TreeMap keeps them sorted by
            // that key for showList.
            mFound.put(event.titleOrder, event.results);
            showList();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SORT, Menu.NONE, R.string.sort_contacts);
        menu.add(Menu.NONE, MENU_PROFILE, Menu.NONE, R.string.my_profile);
        Menu settings = menu.addSubMenu(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.settings);
        for (int i = 0; i < SETTINGS_TYPES.length; i++)
            settings.add(Menu.NONE, MENU_SETTINGS_SCREEN + i, Menu.NONE, SETTINGS_TITLES[i]);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For item 101, screen is 1 and opens MEMORY_AND_NETWORK; any id outside 100 to 103 falls
        // through to the switch.
        int screen = item.getItemId() - MENU_SETTINGS_SCREEN;
        if (screen >= 0 && screen < SETTINGS_TYPES.length) {
            startActivity(new Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SETTINGS))
                    .putExtra("CONTACTS", SETTINGS_TYPES[screen]));
            return true;
        }
        switch (item.getItemId()) {
            case MENU_SORT:
                new SortingContactsDialog().show(getSupportFragmentManager(), TAG);
                return true;
            case MENU_PROFILE:
                ContactActions.showProfile(this, MyProfile.getMyId());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** The buttons of a contact row's ContactMenu. */
    public void onContactButtonClick(ABPeerItem peer, ContactMenu.ContactButton button, View anchor) {
        switch (button) {
            case CALL:
                // CALL opens the user popup menu anchored to the button instead of placing a call
                // directly.
                ContactActions.showPopupUserMenu(peer, false, anchor);
                break;
            case CHAT:
                // The chat is looked up from the peer's id.
                openChat(new ChatIntentData(ChatManagerHelper.getChatIdByPeerId(peer.getItemId()), true, peer.getItemId()));
                break;
            case PROFILE:
                ContactActions.showProfile(this, peer.getItemId());
                break;
            case ADD:
                ContactActions.addToAb(peer.getItemId());
                break;
            default:
                break;
        }
    }

    /** ChatBottomToolBar asks for the chat a forward from favourites came from. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventShowChatFragment event) {
        // Removed so that the next registration doesn't deliver it again.
        EventBus.getDefault().removeStickyEvent(event);
        openChat(event.chatIntentData);
    }

    /** FileAttachView's "select from files / gallery": the chosen file is sent to that chat. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRequestSelectFile event) {
        mFileChatId = event.chatId;
        // The gallery request picks images only; otherwise any type can be picked.
        mPickFile.launch(event.inGallery ? "image/*" : "*/*");
    }

    private void sendFile(Uri uri) {
        // GetContent gives null when nothing is picked.
        if (uri == null || mFileChatId == null)
            return;
        // Used as the name when the provider gives no display name.
        String name = uri.getLastPathSegment();
        long size = 0;
        // A missing column makes getColumnIndexOrThrow throw; the catch keeps whatever was read
        // before, and the size stays 0 if it wasn't read.
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
                size = cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE));
            }
        } catch (RuntimeException e) {
            // a plain file: its name is the last segment
        }
        MessageSender.getInstance().sendFileMessage(mFileChatId, "", new TCFileEntry(uri, 0, 0, "", name, uri.getPath(),
                System.currentTimeMillis(), size, getContentResolver().getType(uri), false), "", false, false);
    }

    /** The chat of EXTRA_CHAT_INTENT, or of a recent peer's launcher shortcut (ShortcutHelper: its id, peer and kind). */
    private void openChat(Intent intent) {
        ChatIntentData chat = intent.getParcelableExtra(CustomIntent.EXTRA_CHAT_INTENT);
        // The shortcut path needs ACTION_VIEW and a chat id; the p2p flag defaults to true when
        // the extra is missing.
        if (chat == null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.hasExtra(CustomIntent.EXTRA_CHAT_ID))
            chat = new ChatIntentData(intent.getStringExtra(CustomIntent.EXTRA_CHAT_ID),
                    intent.getBooleanExtra(CustomIntent.EXTRA_CHAT_ISP2P, true), intent.getStringExtra(CustomIntent.EXTRA_CHAT_PEER_ID));
        if (chat != null)
            openChat(chat);
    }

    /** The chat page over the contacts; one at a time, back returns to the contacts. */
    private void openChat(ChatIntentData chat) {
        // An empty chat id is resolved from the peer id.
        String chatId = chat.getChatId().isEmpty() ? ChatManagerHelper.getChatIdByPeerId(chat.getPeerId()) : chat.getChatId();
        // Pops any open chat page together with its back-stack entry, so only one chat is on the
        // stack.
        getSupportFragmentManager().popBackStackImmediate(ChatFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_chat_container, ChatFragment.newInstance(chatId, chat.isP2P()))
                .addToBackStack(ChatFragment.class.getSimpleName())
                .commit();
    }

    private void requestContacts() {
        // Removing before posting turns several calls in one main-loop pass into a single
        // requestContactsNow, for example the sticky events delivered at registration.
        mList.removeCallbacks(mRequestContacts);
        mList.post(mRequestContacts);
    }

    private void requestContactsNow() {
        if (VCEngine.getManagers().getData().getContactsManager().GetMyInfo() == null)
            return;
        if (mAnswersDue > 0) {
            // Answers are still due, so this request is deferred until the last one arrives.
            mRequestAgain = true;
            return;
        }
        // One answer is due for peers; a second is added when groups are requested.
        mAnswersDue = 1;
        ContactGuiFiller.INSTANCE.requestPeersList();
        if (new PreferencesManager(this).isShowGroups()) {
            mAnswersDue++;
            ContactGuiFiller.INSTANCE.requestGroupsList();
        } else {
            // With groups hidden, the old group list is cleared at once.
            mGroups = new ArrayList<>();
        }
        showList();
    }

    private void showList() {
        List<AddressBookItem> items = new ArrayList<>();
        if (mSearchText.isEmpty()) {
            items.addAll(mPeers);
            items.addAll(mGroups);
        } else {
            // The values come out in ascending title order, so address book results come before
            // the server's.
            mFound.values().forEach(items::addAll);
        }
        mAdapter.setItems(items);
    }

    private void showMyProfile() {
        // Without own contact info, the name and status keep their previous text.
        if (VCEngine.getManagers().getData().getContactsManager().GetMyInfo() == null)
            return;
        ContactInfo me = MyProfile.GetContact();
        mName.setText(me.GetDisplayName());
        mStatus.setText(PeerStatusHelper.getPeerStatusDescActiveTime(me));
    }
}
