/*
 * Attachment-menu page that lists the user's peers, filters them by a typed query and, when a row
 * is tapped, opens a confirmation dialog that sends the peer's profile link as a text message to
 * the chat currently visible. Typing drives a 300 ms debounced search. Peer lists and search
 * results arrive as EventBus events, and each one replaces the adapter's whole list, sorted by
 * display name. The view is subscribed only from visible() until invisible() or detachment, and
 * setParentFragment must be called before any row is tapped.
 */
package com.vc.gui.views.attach_menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.data.chat.VisibleChatsHolder;
import com.vc.data.contacts.ContactGuiFiller;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.events.EventAddSearchResults;
import com.vc.events.EventPeersForChatLoaded;
import com.vc.events.EventSearchLocalResults;
import com.vc.gui.dialogs.menu.SendContactDialog;
import com.vc.gui.fragments.ChatAttachmentFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.SimpleToolbar;
import com.vc.interfaces.ActionPanelHolder;
import com.vc.interfaces.ToolbarViewHolder;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.MessageSender;
import com.vc.model.VCEngine;
import com.vc.model.search.SearchTypes;
import com.vc.utils.ConcurrencyUtils;
import com.vc.utils.SearchUtils;
import com.vc.utils.txt.LinkHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each list update swaps in a whole new sorted list, so the adapter refreshes every row at once
 * rather than item by item.
 */
@SuppressLint("NotifyDataSetChanged")
public class ContactAttachView extends FrameLayout implements ToolbarViewHolder,
        ActionPanelHolder, ThemeChangeListener, ViewVisibilityListener {

    private ChatAttachmentFragment parentFragment;
    private SimpleToolbar mToolbar;
    private ContactAdapter contactAdapter;

    private EditText etSearch;

    private AppCompatImageView btnClearTxt;
    private AppCompatImageView ivSearch;

    /**
     * Only assigned, never mutated in place; the adapter reads whatever list the field points to
     * when a row is bound or counted.
     */
    private CopyOnWriteArrayList<ABPeerItem> mContactList;

    /**
     * Set by showContact before the dialog opens; the dialog's send action does nothing while this
     * is null.
     */
    private ABPeerItem selectedPeer;

    public ContactAttachView(@NonNull Context context) {
        super(context);
        mContactList = new CopyOnWriteArrayList<>();
        init();
    }

    public ContactAttachView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContactList = new CopyOnWriteArrayList<>();
        init();
    }

    public ContactAttachView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContactList = new CopyOnWriteArrayList<>();
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.contact_attach_view_layout, this);
        RecyclerView rvContacts = rootView.findViewById(R.id.rv_contacts);
        etSearch = rootView.findViewById(R.id.et_search);
        btnClearTxt = rootView.findViewById(R.id.btn_clear_txt);
        ivSearch = rootView.findViewById(R.id.iv_search);
        // Clearing the text fires onTextChanged, which restores the full peer list through
        // searchIfNeed.
        btnClearTxt.setOnClickListener(view -> etSearch.setText(""));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke stores the query, shows the clear button only for non-empty text
                // and restarts the search delay.
                searchTxt = charSequence.toString();
                hideClearTxtButton(searchTxt.isEmpty());
                searchIfNeed();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        contactAdapter = new ContactAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvContacts.setLayoutManager(layoutManager);
        rvContacts.setAdapter(contactAdapter);
        setTheme();
    }

    /**
     * Must be called before a row is tapped: showContact uses this fragment's child fragment
     * manager and dismisses the fragment after sending.
     */
    public void setParentFragment(ChatAttachmentFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public View getActionPanel() {
        // This page offers no action panel.
        return null;
    }

    @Override
    public View getToolbar() {
        if (mToolbar == null) {
            mToolbar = new SimpleToolbar(getContext());
            mToolbar.setTitle(getResources().getString(R.string.contact_str));
        }
        return mToolbar;
    }

    /**
     * Keeps the cached toolbar, so getToolbar returns the same instance on later calls.
     */
    @Override
    public void removeToolbar() {

    }

    private void hideClearTxtButton(boolean hide) {
        btnClearTxt.setVisibility(hide ? GONE : VISIBLE);
    }

    /**
     * Remembers the tapped peer and shows SendContactDialog for it. On confirm, the peer's id and
     * display name are turned into a profile link by LinkHelper and sent as text to the chat that
     * VisibleChatsHolder reports as visible, and then the whole attachment fragment is dismissed.
     * The last send argument is the negation of ChatManagerHelper.isP2PChat for that chat id.
     */
    public void showContact(ABPeerItem peer) {
        selectedPeer = peer;
        FragmentManager fm = parentFragment.getChildFragmentManager();
        SendContactDialog sendContactDialog = SendContactDialog.getInstance(peer);
        sendContactDialog.setClickListener(view -> {
            String chatId = VisibleChatsHolder.getInstance().getVisibleChatId();
            ABPeerItem selected = getSelectContact();
            if (selected != null) {
                String id = peer.getPeerId();
                String dn = peer.getItemDisplayName();
                String contactLink = LinkHelper.newProfileUrl(id, dn);
                MessageSender.getInstance().sendTxtMessage(chatId, contactLink, !ChatManagerHelper.isP2PChat(chatId));
                parentFragment.dismiss();
            }
        });
        // The dialog is tagged with the parent fragment's simple class name.
        sendContactDialog.show(fm.beginTransaction(), parentFragment.getClass().getSimpleName());
    }

    public ABPeerItem getSelectContact() {
        return selectedPeer;
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactAttachViewHolder> {

        @NonNull
        @Override
        public ContactAttachViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.attach_contact_list_item_layout, null);
            return new ContactAttachViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ContactAttachViewHolder holder, int position) {
            holder.bind(mContactList.get(position));
        }

        @Override
        public int getItemCount() {
            return mContactList.size();
        }


        /**
         * Copies the incoming list, sorts the copy by display name and points the field at it, so
         * the caller's list is left untouched and no reader ever sees a half-sorted list.
         */
        public void updateContacts(ArrayList<ABPeerItem> contacts) {
            CopyOnWriteArrayList<ABPeerItem> contactsSortedList = new CopyOnWriteArrayList<>(contacts);
            contactsSortedList.sort(Comparator.comparing(ABPeerItem::getItemDisplayName));
            mContactList = contactsSortedList;
            notifyDataSetChanged();
        }
    }

    private class ContactAttachViewHolder extends RecyclerView.ViewHolder implements ThemeChangeListener {

        private final AvatarView avatarView;
        private final TextView tvName;
        private final TextView tvEmail;

        public ContactAttachViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvEmail = itemView.findViewById(R.id.tv_email);
        }

        /**
         * The peer id fills the second text line; tapping the row opens the send dialog for this
         * peer.
         */
        public void bind(ABPeerItem peer) {
            avatarView.setRoundedBitmapById(peer.getItemId());
            tvName.setText(peer.getItemDisplayName());
            tvName.setTextColor(getPrimaryTextColor());
            tvEmail.setText(peer.getPeerId());
            tvEmail.setTextColor(getSecondaryTextColor());
            itemView.setOnClickListener(view -> showContact(peer));
        }
    }

    private String searchTxt = "";
    /**
     * Created once so that removeCallbacks can find and cancel the same instance that postDelayed
     * queued.
     */
    private final Runnable mSearchRunnable = this::search;

    /**
     * Cancels any queued search first. Empty text restores the full list from ContactGuiFiller at
     * once; otherwise the search runs 300 ms later. Typing "ann" quickly therefore queues three
     * times, but only the last one survives to run.
     */
    private void searchIfNeed() {
        VCEngine.getHandler().removeCallbacks(mSearchRunnable);
        if (searchTxt.isEmpty()) {
            contactAdapter.updateContacts(ContactGuiFiller.INSTANCE.getPeerList());
        } else {
            VCEngine.getHandler().postDelayed(mSearchRunnable, 300);
        }
    }

    private void search() {
        // Checks again at run time so that an empty query is never sent to the search handler.
        if (!searchTxt.isEmpty()) {
            MyProfile.getSearchHandler().search(searchTxt, SearchTypes.CONTACTS.ordinal());
        }
    }

    @Override
    public void setTheme() {
        // Applies the interface's default theming first, then tints the search field, its icon and
        // the clear button with the theme's text colors; init calls this only after all of these
        // views are looked up.
        ThemeChangeListener.super.setTheme();
        etSearch.setTextColor(getPrimaryTextColor());
        etSearch.setHintTextColor(getSecondaryTextColor());
        ivSearch.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getSecondaryTextColor(), BlendModeCompat.SRC_IN));
        btnClearTxt.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getSecondaryTextColor(), BlendModeCompat.SRC_IN));
    }

    /**
     * Sticky, so a peer list posted before registration is still delivered once visible()
     * registers; removing the sticky event afterwards stops it being delivered again on the next
     * registration. The list update is submitted to an executor, which posts it to VCEngine's
     * handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventPeersForChatLoaded event) {
        ConcurrencyUtils.provideExecutor().submit(() -> {
            VCEngine.getHandler().post(() -> {
                contactAdapter.updateContacts((ArrayList) event.getResult());
            });
        });
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventSearchLocalResults event) {
        // Local matches are handed to SearchUtils together with the current query, limited to the
        // contacts search type.
        SearchUtils.updateSearch(event.foundContacts, null, null,
                SearchTypes.CONTACTS.ordinal(), searchTxt, false);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Not sticky: results posted while the view is unsubscribed are never delivered to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAddSearchResults event) {
        ConcurrencyUtils.provideExecutor().submit(() -> {
            VCEngine.getHandler().post(() -> {
                contactAdapter.updateContacts(event.results);
            });
        });
    }

    @Override
    public void visible() {
        registerEvent();
        // Requests the peer list only when there is no query and nothing is shown yet; the answer
        // arrives as EventPeersForChatLoaded.
        if (searchTxt.isEmpty() && contactAdapter.getItemCount() == 0) {
            ContactGuiFiller.INSTANCE.requestPeersListForChat();
        }
    }

    @Override
    public void invisible() {
        unregisterEvents();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribes so the bus no longer holds or calls a detached view.
        unregisterEvents();
        super.onDetachedFromWindow();
    }

    private void registerEvent() {
        // The isRegistered checks let visible() and invisible() be called repeatedly, since
        // EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
