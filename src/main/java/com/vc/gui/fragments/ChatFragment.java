/*
 * Shows one chat's messages in a reversed RecyclerView and keeps that view in step with chat
 * events for the same chat. onCreateView reads the chat id from the arguments, wires the list, the
 * bottom toolbar and the attachment button, and creates a ChatItemsLoader with this fragment as
 * its ItemsHolder. The EventBus registration made there is undone in onDestroyView. Message events
 * for this chat ask the loader to update; the EventGetItemsCallback reply then replaces mItems,
 * redraws the list and advances the read marker. A long tap goes through MenuDialogFragment, which
 * calls back onConfigureMenuDialog to build that message's menu.
 */
package com.vc.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.prilavel.media.databinding.FragmentChatBinding;
import com.vc.data.chat.Files.ChatFileManager;
import com.vc.data.chat.Files.IFileHolder;
import com.vc.data.chat.Files.IProcessView;
import com.vc.data.chat.MessageMenuItems;
import com.vc.data.enums.FileTransferState;
import com.vc.data.chat.VisibleChatsHolder;
import com.vc.events.CustomIntent;
import com.vc.events.chat.EventScrollToFirstItem;
import com.vc.events.chat.EventGetItemsCallback;
import com.vc.events.chat.EventOnChatReadMarkerUpdated;
import com.vc.events.chat.EventOnMessageAdded;
import com.vc.events.chat.EventOnMessageDelivered;
import com.vc.events.chat.EventOnMessageEdited;
import com.vc.events.chat.EventOnMessageRemoved;
import com.vc.gui.dialogs.menu.MenuDialogCallBack;
import com.vc.gui.dialogs.menu.MenuDialogConfiguration;
import com.vc.gui.dialogs.menu.MenuDialogFragment;
import com.vc.gui.dialogs.menu.SimpleMenuDialogListener;
import com.vc.gui.logic.ChatItemsLoader;
import com.vc.gui.views.ChatItemStatusView;
import com.vc.interfaces.ItemsHolder;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.ChatItemsHolder;
import com.vc.utils.FileManager;
import com.vc.utils.LibUtils;
import com.vc.utils.convertvalues.DateTimeHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat page of the main screen: the chat's messages, newest at the bottom, loaded through
 * ChatItemsLoader, and ChatBottomToolBar to write; a long tap on a message opens its menu.
 */
public class ChatFragment extends Fragment implements ItemsHolder, MenuDialogCallBack {
    /**
     * Argument key for whether the chat is peer-to-peer; the value is passed straight to the
     * bottom toolbar.
     */
    private static final String ARG_P2P = "p2p";

    private FragmentChatBinding mBinding;
    /**
     * Created in onCreateView and released in onDestroyView, the same span during which the
     * fragment is registered for events.
     */
    private ChatItemsLoader mLoader;
    /**
     * Read from the arguments in onCreateView. Every event handler that filters by chat compares
     * the event against this id.
     */
    private String mChatId;
    /** Newest first, as GetItemsCallback hands them over. */
    private List<JniChatItem> mItems = new ArrayList<>();
    /**
     * Reads mItems on each call, so replacing that list is enough as long as notifyDataSetChanged
     * follows.
     */
    private final MessageAdapter mAdapter = new MessageAdapter();

    public static ChatFragment newInstance(String chatId, boolean isP2P) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString(CustomIntent.EXTRA_CHAT_ID, chatId);
        args.putBoolean(ARG_P2P, isP2P);
        fragment.setArguments(args);
        return fragment;
    }

    public String getChatId() {
        return mChatId;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mChatId = requireArguments().getString(CustomIntent.EXTRA_CHAT_ID);
        mBinding = FragmentChatBinding.inflate(inflater, container, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        // Reverse layout puts position 0 at the bottom. Since mItems is newest first, the newest
        // message sits at the bottom and scrollToPosition(0) reaches it.
        layoutManager.setReverseLayout(true);
        mBinding.rvChatMsg.setLayoutManager(layoutManager);
        mBinding.rvChatMsg.setAdapter(mAdapter);
        mBinding.chatBottomToolbar.setChatValues(mChatId, requireArguments().getBoolean(ARG_P2P));
        mBinding.chatBottomToolbar.setupViewMode(ViewMode.Base);
        mBinding.chatBottomToolbar.findViewById(R.id.btn_chat_show_attach_panel).setOnClickListener(v -> {
            // Opens the attachment sheet as a child fragment, passing the chat id under the same
            // key this fragment reads.
            ChatAttachmentFragment attach = new ChatAttachmentFragment();
            Bundle args = new Bundle();
            args.putString(CustomIntent.EXTRA_CHAT_ID, mChatId);
            attach.setArguments(args);
            attach.show(getChildFragmentManager(), ChatAttachmentFragment.class.getSimpleName());
        });
        // When ChatItemsHolder is in forward mode, the toolbar starts with its forward view shown.
        if (ChatItemsHolder.getInstance().isForwardMode())
            mBinding.chatBottomToolbar.showForwardView();
        // A P2P chat is titled with the peer's display name and a group chat with the group title;
        // onDestroyView restores the app name.
        requireActivity().setTitle(ChatManagerHelper.isP2PChat(mChatId)
                ? LibUtils.getInstance().getDisplayName(ChatManagerHelper.getPeerIdByChatId(mChatId))
                : ChatManagerHelper.getGroupChatTitle(mChatId));
        mLoader = new ChatItemsLoader(mChatId, this);
        // Sticky events are delivered during registration and their handlers call mLoader.update,
        // so the loader has to exist before this line.
        EventBus.getDefault().register(this);
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this chat as on screen only while the fragment is resumed; onPause clears the mark
        // with an empty string.
        VisibleChatsHolder.getInstance().setVisibleChatId(mChatId);
    }

    @Override
    public void onPause() {
        VisibleChatsHolder.getInstance().setVisibleChatId("");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unregistering first keeps event handlers from touching the loader or binding while they
        // are torn down below.
        EventBus.getDefault().unregister(this);
        mLoader.release();
        mBinding.rvChatMsg.setAdapter(null);
        mBinding.chatBottomToolbar.onDestroyView();
        requireActivity().setTitle(R.string.app_name);
        super.onDestroyView();
    }

    @Override
    public int getCount() {
        // Size of the list from the last callback, or 0 before the first one arrives.
        return mItems.size();
    }

    @Override
    public int getUnreadCount() {
        return ChatManagerHelper.getUnreadCountOld(mChatId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventGetItemsCallback event) {
        // Item callbacks for other chats are ignored.
        if (!mChatId.equals(event.ChatId))
            return;
        // The event's list replaces mItems outright rather than being merged, so the adapter shows
        // exactly the loader's latest result.
        mItems = event.items;
        mAdapter.notifyDataSetChanged();
        // Reports the new count back to the loader and clears its task once the result is applied.
        mLoader.setLastItemCount(mItems.size());
        mLoader.clearTask();
        // Everything shown is read: the marker moves to the newest message of the others.
        for (JniChatItem item : mItems) {
            // mItems is newest first, so the first item not written by the user is the newest
            // incoming message. With items [mine A, theirs B, theirs C], B becomes the read marker
            // unless it already is. If every item is the user's own, nothing is marked.
            if (!item.isMy) {
                // Skipping the call when the marker already points at this item keeps each reload
                // from resending the same marker.
                if (!item.id.equals(ChatManagerHelper.getUserReadMarkerItemId(mChatId)))
                    ChatManagerHelper.setReadDoneToChat(mChatId, item.id);
                // Only the newest incoming message matters, so the loop stops at the first one
                // whether or not the marker was set.
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnMessageAdded event) {
        // A new message only triggers a reload; the list itself changes when the loader's callback
        // arrives.
        if (mChatId.equals(event.jniChatItem.chatId))
            mLoader.update();
    }

    /**
     * Sticky subscription: the latest sticky-posted event of this type is handed over again at
     * registration, so a change made while this chat was closed still triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventOnMessageDelivered event) {
        if (mChatId.equals(event.chatId))
            mLoader.update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventOnMessageRemoved event) {
        if (mChatId.equals(event.chatId))
            mLoader.update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventOnMessageEdited event) {
        if (mChatId.equals(event.chatId))
            mLoader.update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventOnChatReadMarkerUpdated event) {
        // Read state is worked out in bind through isReadByOthers, so redrawing the rows is enough
        // and no reload is requested.
        if (mChatId.equals(event.chatId))
            mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventScrollToFirstItem event) {
        // The handler checks no chat id, so it scrolls this list to its newest message whenever
        // the event is posted.
        mBinding.rvChatMsg.scrollToPosition(0);
    }

    /** The menu of a long-tapped message (MessageMenuItems). */
    @Override
    public MenuDialogConfiguration onConfigureMenuDialog(int dialogId, Bundle args) {
        // The message is looked up again by the id in the dialog arguments. If it is no longer
        // found, the menu gets an empty title and no items.
        JniChatItem item = ChatManagerHelper.getItem(mChatId, args.getString(MenuDialogConfiguration.MENU_DIALOG_CHAT_ITEM_ID_EXTRA));
        MenuDialogConfiguration config = new MenuDialogConfiguration().setTitle(item == null ? "" : item.text);
        if (item == null)
            return config;
        // Item ids are MessageMenuItems ordinals, which the listener turns back into constants
        // with values()[itemId]; an id outside that range would throw.
        config.addMenuItem(MessageMenuItems.REPLY.ordinal(), getString(R.string.reply))
                .addMenuItem(MessageMenuItems.FORWARD.ordinal(), getString(R.string.forward))
                .addMenuItem(MessageMenuItems.COPY.ordinal(), getString(R.string.chat_copy_message))
                .addMenuItem(MessageMenuItems.DELETE.ordinal(), getString(R.string.delete_btn));
        // The listener captures the message found above, so each action applies to the message as
        // it was when the menu was built.
        return config.setMenuListener(new SimpleMenuDialogListener() {
            @Override
            public void onMenuItemClick(int itemId) {
                ChatItemsHolder holder = ChatItemsHolder.getInstance();
                switch (MessageMenuItems.values()[itemId]) {
                    case REPLY:
                        // The reply target is kept in ChatItemsHolder and the toolbar switches to
                        // its reply view.
                        holder.holdReply(item);
                        mBinding.chatBottomToolbar.showReplyView();
                        break;
                    case FORWARD:
                        // The chat to forward to is chosen on the main screen.
                        holder.clear();
                        // After clearing, the holder holds forward mode with only this message,
                        // and popping the back stack leaves the chat screen so a target chat can
                        // be picked.
                        holder.setForwardMode(mChatId);
                        holder.addItem(item);
                        getParentFragmentManager().popBackStack();
                        break;
                    case COPY:
                        // The copy action uses the same shared holder, so clearing it first leaves
                        // only this message to be copied.
                        holder.clear();
                        holder.addItem(item);
                        holder.copyMessagesTxt();
                        break;
                    case DELETE:
                        ChatManagerHelper.deleteMessage(mChatId, item.id, item.isMy);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {
        @NonNull
        @Override
        public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is inflated from chat_message_item without being attached to the parent;
            // RecyclerView adds it.
            return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
            holder.bind(mItems.get(position));
        }

        @Override
        public void onViewRecycled(@NonNull MessageHolder holder) {
            // Detaches the recycled row from its file holder so that transfer updates stop
            // reaching a row that may next show another message.
            if (holder.mFile != null)
                holder.mFile.detachListeners(holder);
            holder.mFile = null;
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    /** A message's row; a file message's row shows its transfer and takes taps for the file. */
    private class MessageHolder extends RecyclerView.ViewHolder implements IProcessView {
        private final TextView mSender;
        private final TextView mText;
        private final ChatItemStatusView mStatus;
        private final ProgressBar mFileProgress;
        private IFileHolder mFile;

        MessageHolder(View view) {
            super(view);
            mSender = view.findViewById(R.id.tv_msg_sender);
            mText = view.findViewById(R.id.tv_msg_text);
            mStatus = view.findViewById(R.id.iv_msg_status);
            mFileProgress = view.findViewById(R.id.pb_msg_file);
        }

        void bind(JniChatItem item) {
            mSender.setText(LibUtils.getInstance().getDisplayName(item.peerId) + "  "
                    + DateTimeHelper.getFullDateString(item.time));
            // A file message shows the file's name; any other message shows its text after
            // JniChatManager.ReplaceTags.
            mText.setText(ChatManagerHelper.isChatFileItem(item) ? item.GetFileInfo().name : JniChatManager.ReplaceTags(item.text));
            // The bubble colour comes from a theme attribute, chosen for own or others' messages
            // and resolved through the status view.
            itemView.setBackgroundColor(mStatus.getColorAttr(item.isMy ? R.attr.chatCloudMe : R.attr.chatCloudYou));
            mStatus.setVisibility(item.isMy ? View.VISIBLE : View.GONE);
            if (item.isMy) {
                // A message that is not delivered gets Waiting; a delivered message gets Readed
                // when isReadByOthers is true and Delivered otherwise. The status name doubles as
                // the content description.
                ChatItemStatusView.Status status = !item.delivered ? ChatItemStatusView.Status.Waiting
                        : isReadByOthers(item) ? ChatItemStatusView.Status.Readed : ChatItemStatusView.Status.Delivered;
                mStatus.setItemStatus(status);
                mStatus.setContentDescription(status.name());
            }
            // The long-tap bundle carries only the message id, and onConfigureMenuDialog resolves
            // the message again when the menu is built.
            itemView.setOnLongClickListener(v -> {
                Bundle args = new Bundle();
                args.putString(MenuDialogConfiguration.MENU_DIALOG_CHAT_ITEM_ID_EXTRA, item.id);
                MenuDialogFragment.showMenuDialog(ChatFragment.this, MenuDialogConfiguration.CHAT_MSG_MENU_DIALOG_ID, args);
                return true;
            });
            bindFile(item);
        }

        private void bindFile(JniChatItem item) {
            // A rebound holder may now show a different message, so its old file listeners,
            // progress bar and click handler are reset first.
            if (mFile != null)
                mFile.detachListeners(this);
            mFile = null;
            mFileProgress.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
            if (!ChatManagerHelper.isChatFileItem(item))
                return;
            ChatFileManager files = ChatFileManager.getInstance();
            // The file holder from ChatFileManager drives this row's progress bar through the
            // IProcessView callbacks below; the first listener passed here does nothing with its
            // value.
            mFile = files.getFileHolder(item);
            mFile.attachListeners(wrapper -> { }, this);
            // A downloaded file opens; otherwise a tap starts or stops its transfer.
            itemView.setOnClickListener(v -> {
                if (files.isItemFileDownloaded(item))
                    FileManager.openForView(files.getFileHolder(item).getFile());
                else
                    files.onFileClick(item);
            });
        }

        @Override
        public void onProcessStateChange(FileTransferState state) {
            // The bar shows only while waiting or transferring in either direction, and every
            // other state hides it.
            boolean running = state == FileTransferState.WAITING || state == FileTransferState.RUN_DOWNLOAD
                    || state == FileTransferState.RUN_UPLOAD;
            mFileProgress.setVisibility(running ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onTotalSizeChange(int totalSize) {
            // Sets the bar's range in the units the file holder reports, so the values from
            // onProcessChanged fill it in proportion.
            mFileProgress.setMax(totalSize);
        }

        @Override
        public void onProcessChanged(int process) {
            mFileProgress.setProgress(process);
        }

        /** Read when the others' read marker is at this message or a later one. */
        private boolean isReadByOthers(JniChatItem item) {
            // mItems is newest first, so walking from the front meets later messages before this
            // one. With items [C, B, A] and the marker at B, the walk for A reaches B first, so A
            // is read. For C the walk reaches C itself before the marker, so C is not read.
            String marker = JniChatManager.GetInstance().GetChatReadMarker(mChatId);
            for (JniChatItem newer : mItems) {
                if (newer.id.equals(marker))
                    return true;
                if (newer == item)
                    return false;
            }
            // Reached only when neither the marker nor this message is found in mItems.
            return false;
        }
    }
}
