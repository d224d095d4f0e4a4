/*
 * A message composer bar for a chat screen: it holds the text input with send and attach buttons,
 * a banner for reply, forward and edit actions, and an arrow bar for stepping through search
 * results. The action mode comes from the shared ChatItemsHolder singleton, and onClick uses that
 * mode to choose how the text is sent. Typed text is saved as a draft 30 seconds after the last
 * change, and saved drafts are restored in setChatValues. The bar registers with EventBus in init
 * and unregisters in onDestroyView. setChatValues must set the chat id before drafts, permissions
 * or sends can work.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.data.chat.ChatData;
import com.vc.data.chat.ChatDataCreator;
import com.vc.data.chat.ChatDraft;
import com.vc.data.chat.UnCreatedChatsStorage;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventShowChatFragment;
import com.vc.events.EventThemeChange;
import com.vc.events.chat.EventOnChatDraftAdded;
import com.vc.events.chat.EventScrollToChatItem;
import com.vc.events.chat.EventScrollToFirstItem;
import com.vc.gui.dialogs.ShareReactionsStatisticConferenceDialog;
import com.vc.gui.fragments.ViewMode;
import com.vc.gui.logic.ChatTxtSearchResult;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.ChatPermissionHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.MessageSender;
import com.vc.model.ChatItemsHolder;
import com.vc.model.ClientRights;
import com.vc.model.VCEngine;
import com.vc.utils.ChatUtils;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.LibUtils;
import com.vc.utils.SoftKeyboardUtils;
import com.vc.utils.log.AppLogger;
import com.vc.utils.txt.EditTextFormatWrapper;
import com.vc.utils.txt.FormatHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatBottomToolBar extends RelativeLayout implements View.OnClickListener, ThemeChangeListener {
    private static final String TAG = "ChatBottomToolBar";
    /**
     * Debounce delay for saving drafts. Each text change cancels pending callbacks and schedules
     * updateDraft again, so a draft is written only after 30 s without edits, or when updateDraft
     * is called directly.
     */
    private final int UPDATE_DRAFT_DELAY_MS = 30000;

    protected View mView;
    protected ChatToolbarButton btnSendMsg;
    protected ChatToolbarButton btnShowAttachPanel;
    private ImageButton btnNextUp;
    private ImageButton btnNextDown;
    private TextView tvMsgs;
    private final ArrayList<ChatToolbarButton> buttonsList = new ArrayList<ChatToolbarButton>();
    private EditTextFormatWrapper editTextFormatWrapper;

    private View attachPanel;
    private View chatItemActionContainer;
    private ImageView ivItemAction;
    private TextView tvItemActionTitle;
    private TextView tvItemActionSubTitle;
    private ImageView ivItemActionClosed;
    private Context mContext;

    /**
     * Shared reply, forward or edit selection. Its mode decides what the send button does, and it
     * is cleared after sends and when the banner is closed.
     */
    private ChatItemsHolder itemsHolder = ChatItemsHolder.getInstance();

    /**
     * Stays empty until setChatValues runs; drafts, sends and file permission checks all key on
     * this id.
     */
    private String chatId = "";
    private boolean isP2PChat;
    private Handler handler;
    private View baseView;
    private View msgNavView;
    private View readOnlyView;
    /**
     * One-shot flag set before text is changed by code (draft load, edit restore, edit send). The
     * next onTextChanged then skips scheduling a draft save and resets the flag.
     */
    private boolean ignoringTextChanged = false;


    public ChatBottomToolBar(Context context) {
        super(context);
        init(context);
    }

    public ChatBottomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatBottomToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Loads any saved draft first, which may put the holder in reply mode, then sets the send
     * button from the current text or forward mode.
     */
    public void setChatValues(String chatId, boolean isP2P) {
        this.chatId = chatId;
        this.isP2PChat = isP2P;
        setDraftIfExists();
        readyToSend(!editTextFormatWrapper.getText().trim().isEmpty() || itemsHolder.isForwardMode());
    }

    /**
     * Views must be inflated and bound before the wrapper, listeners and setTheme use them.
     * EventBus registration runs first, before any view exists.
     */
    private void init(Context context) {
        register();
        handler = new Handler(Looper.getMainLooper());
        mContext = context;
        mView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_chat_toolbar, this, false);
        addView(mView);

        baseView = findViewById(R.id.chat_bottom_base_view);
        msgNavView = findViewById(R.id.chat_bottom_search_view);
        readOnlyView = findViewById(R.id.chat_bottom_read_only_view);
        attachPanel = findViewById(R.id.chat_attach_panel);

        btnSendMsg = mView.findViewById(R.id.chat_action_button);

        btnSendMsg.setOnClickListener(this);

        btnShowAttachPanel = mView.findViewById(R.id.btn_chat_show_attach_panel);
        btnShowAttachPanel.setOnClickListener(this);

        buttonsList.add(btnSendMsg);
        buttonsList.add(btnShowAttachPanel);

        editTextFormatWrapper = new EditTextFormatWrapper(mView.findViewById(R.id.et_chat_message));

        String reactionsMessage = ShareReactionsStatisticConferenceDialog.getChatMessage();
        // A non-empty pending reactions statistics message is put into the input, and sending is
        // enabled at once.
        if (!reactionsMessage.equals("")) {
            editTextFormatWrapper.setText(reactionsMessage);
            readyToSend(true);
        }

        ((EditText) mView.findViewById(R.id.et_chat_message)).addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sending is allowed when the trimmed text is non-empty or forward mode is on,
                // since forwarded items can go without text.
                readyToSend(!s.toString().trim().isEmpty() || itemsHolder.isForwardMode());
                // Passing null removes every pending callback on this handler, and the handler
                // only ever holds draft saves, so only the latest change survives the debounce.
                handler.removeCallbacksAndMessages(null);
                // In edit mode no draft is saved, because the input holds the text of the message
                // being edited.
                if (ignoringTextChanged || itemsHolder.isEditMode()) {
                    ignoringTextChanged = false;
                } else {
                    handler.postDelayed(() -> updateDraft(), UPDATE_DRAFT_DELAY_MS);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnNextUp = mView.findViewById(R.id.btn_chat_msg_up);
        btnNextUp.setOnClickListener(navigationBtnClickListener);
        btnNextDown = mView.findViewById(R.id.btn_chat_msg_down);
        btnNextDown.setOnClickListener(navigationBtnClickListener);
        tvMsgs = mView.findViewById(R.id.tv_chat_msg_counts);

        chatItemActionContainer = mView.findViewById(R.id.chat_item_action_container);
        ivItemAction = mView.findViewById(R.id.iv_item_action);
        tvItemActionTitle = mView.findViewById(R.id.tv_item_action_title);
        tvItemActionSubTitle = mView.findViewById(R.id.tv_item_action_sub_title);
        ivItemActionClosed = mView.findViewById(R.id.iv_item_action_closed);
        // Closing the banner cancels the current action. resetActionViewText restores the text
        // from before the edit, or rewrites the draft without a reply id, and then clears the
        // holder.
        ivItemActionClosed.setOnClickListener(v -> {
            resetActionViewText();
            hideActionView();
            editTextFormatWrapper.requestFocus();
        });

        // On Android TV the input does not take focus by itself.
        if (!ConfigurationHelper.isAndroidTvMode()) {
            editTextFormatWrapper.requestFocus();
        }

        if (VCEngine.getConfig().isDebug) {
            setLongListenerForDebug();
        }

        editTextFormatWrapper.parseMediaForShare();
        setTheme();
    }

    public void hideActionView() {
        chatItemActionContainer.setVisibility(View.GONE);
    }

    /**
     * In edit mode this restores the text saved by showEditView and clears the title; the flag
     * keeps that restore from scheduling a draft save. In reply mode it keeps the draft text but
     * drops its reply id. The holder is cleared in every case.
     */
    public void resetActionViewText() {
        if (itemsHolder.isEditMode()) {
            ignoringTextChanged = true;
            editTextFormatWrapper.restoreText();
            tvItemActionTitle.setText("");
        } else if (itemsHolder.isReplyMode()) {
            new ChatDraft(chatId).updateDraft(editTextFormatWrapper.getText(), "");
        }
        itemsHolder.clear();
    }

    /**
     * A stored draft comes first. Otherwise the draft kept on a not-yet-created chat in
     * UnCreatedChatsStorage is used; updateDraft puts chats with no messages there.
     */
    private void setDraftIfExists() {
        final ChatDraft chatDraft = new ChatDraft(chatId);
        if (chatDraft.isDraftExists()) {
            setDraft(chatDraft);
        } else {
            ChatData unCreatedChatData = UnCreatedChatsStorage.Companion.getInstance().getChat(chatId);
            if (unCreatedChatData != null && unCreatedChatData.getChatDraft().isDraftExists()) {
                setDraft(unCreatedChatData.getChatDraft());
            }
        }
    }

    public void setDraft(ChatDraft chatDraft) {
        setDraftText(chatDraft.getDraftText());
        setDraftReplyMsg(chatDraft.getReplyMsgId());
    }

    private void setDraftText(String draftStr) {
        // Skipping equal text leaves the input and the ignore flag alone. Otherwise the flag stops
        // the loaded text from being saved again as a draft.
        if (draftStr.equals(editTextFormatWrapper.getText())) {
            return;
        }
        ignoringTextChanged = true;
        editTextFormatWrapper.setDraftText(draftStr);
    }

    private void setDraftReplyMsg(String replyMsgId) {
        // An empty id means the draft has no reply. An id whose item can no longer be found is
        // ignored, and reply mode is not entered.
        if (!replyMsgId.isEmpty()) {
            JniChatItem replyItem = ChatManagerHelper.getItem(chatId, replyMsgId);
            if (replyItem != null) {
                itemsHolder.holdReply(replyItem);
                showReplyView();
            }
        }
    }

    public void addMention(String userId, String selectedUserName) {
        editTextFormatWrapper.addMention(userId, selectedUserName);
    }

    private void setSendFileBtnVisible() {
        // The attach button is visible only when all four checks pass: new chat API, chat
        // permission to send files, the client's sendFiles right, and not TV mode.
        btnShowAttachPanel.setVisibility(
                (ChatManagerHelper.isNewChatApi() && ChatPermissionHelper.canSendFile(chatId)
                        && ClientRights.currentRights().sendFiles && !ConfigurationHelper.isAndroidTvMode()) ? VISIBLE : GONE);
    }

    /**
     * Send and attach never show as ready together. When there is content, attach is hidden;
     * otherwise its visibility is worked out again from permissions.
     */
    private void readyToSend(boolean ready) {
        if (ready) {
            btnSendMsg.setActive(true);
            btnShowAttachPanel.setVisibility(GONE);
        } else {
            setSendFileBtnVisible();
            btnSendMsg.setActive(false);
        }
    }

    @Override
    public void onClick(View view) {
        final int btnId = view.getId();
        // Clicks do nothing while send is inactive. The mode is checked in this order: reply,
        // forward, edit, then plain text. Afterwards resetActionViewText restores the pre-edit
        // text in edit mode and clears the holder.
        if (btnSendMsg.isActive() && (btnId == R.id.chat_action_button)) {
            String msgText = editTextFormatWrapper.getText();

            if (itemsHolder.isReplyMode()) {
                sendReplyMsg(msgText);
                // Clearing the text here means resetActionViewText then writes an empty draft with
                // no reply id.
                editTextFormatWrapper.clearText();
            } else if (itemsHolder.isForwardMode()) {
                sendForwardMessages(msgText);
            } else if (itemsHolder.isEditMode()) {
                // Sending the edit leaves the edited text in the input; resetActionViewText then
                // swaps it back for the saved text, and this flag stops that swap from saving a
                // draft.
                ignoringTextChanged = true;
                sendEditableMsg(msgText);
            } else {
                sendTxtMsg(msgText);
                editTextFormatWrapper.clearText();
            }
            hideActionView();
            resetActionViewText();
            EventBus.getDefault().post(new EventScrollToFirstItem());
        }
    }

    private void sendEditableMsg(final String msgTxt) {
        // An empty edit is not sent. Chat data is looked up by the edited item's own chat id,
        // while the edit goes to the current chatId.
        if (!msgTxt.isEmpty()) {
            ChatData chatData = ChatManagerHelper.getChatData(itemsHolder.getItem().chatId);
            MessageSender.getInstance().editMessage(chatId, itemsHolder.getItem().id, msgTxt, chatData.peerId, "");
        }
    }

    private void sendReplyMsg(final String msgTxt) {
        // An empty reply is dropped, but the caller still clears the input and the reply state.
        if (!msgTxt.isEmpty()) {
            MessageSender.getInstance().replyToMessage(itemsHolder.getItem(), msgTxt);
        }
    }

    private void sendForwardMessages(final String msgTxt) {
        // The text goes along with the forwarded items. The peer id is passed only for P2P chats,
        // and an empty string for group chats. If chat data is missing, nothing is sent, but the
        // holder is still cleared.
        launchForwardedChatFragmentIfNeed();

        ChatData chatData = ChatManagerHelper.getChatData(chatId);
        if (chatData != null) {
            MessageSender.getInstance().sendForwardMessages(chatId, itemsHolder.getSelectedItems(), msgTxt,
                    chatData.isP2P() ? chatData.peerId : "");
        }
        itemsHolder.clear();
    }

    private void launchForwardedChatFragmentIfNeed() {
        // Only when forwarding out of the favourites chat: this posts a sticky event to open the
        // chat of the first selected item, unless that chat is also a favourites chat. At least
        // one item must be selected.
        if (ChatManagerHelper.isFavouriteChat(chatId)) {
            final JniChatItem firstSelectedItem = itemsHolder.getSelectedItems().get(0);
            final String itemChatId = firstSelectedItem.chatId;
            if (!ChatManagerHelper.isFavouriteChat(itemChatId)) {
                EventBus.getDefault().postSticky(new EventShowChatFragment(itemChatId, ChatManagerHelper.isP2PChat(itemChatId), ChatManagerHelper.getPeerIdByChatId(itemChatId)));
            }
        }
    }

    /**
     * Public and free of view access, so the debug loop can call it from a background thread.
     */
    public void sendTxtMsg(final String msgTxt) {
        MessageSender.getInstance().sendTxtMessage(chatId, msgTxt, !isP2PChat);
    }

    private void setButtonsInactive() {
        for (ChatToolbarButton button : buttonsList) {
            button.setActive(false);
        }
    }

    /**
     * Current search matches and the index of the shown one; each new search starts at index 0.
     */
    private ArrayList<JniChatItem> itemFound = new ArrayList<>();
    private int curPosition = 0;

    /**
     * A new result resets to the first match and scrolls to it. An empty result only shows the "no
     * matches" text.
     */
    public void setFoundResult(ChatTxtSearchResult searchResult) {
        curPosition = 0;
        itemFound.clear();

        itemFound.addAll(searchResult.getItems());
        updateNavView();
        if (!itemFound.isEmpty()) {
            EventBus.getDefault().post(new EventScrollToChatItem(itemFound.get(0).id));
        }

    }

    private void updateNavView() {
        // The counter is 1-based: with 3 matches at curPosition 0 it shows 1 of 3. With two or
        // more matches, up is disabled at the last one and down at the first. One match or none
        // disables both.
        int viewInt = 0;
        if (!itemFound.isEmpty()) {
            viewInt = curPosition + 1;
            tvMsgs.setText(FormatHelper.format(VCEngine.appInfo().getAppCtx(), R.string.chat_msg_nav_text, viewInt, itemFound.size()));
        } else {
            tvMsgs.setText(mContext.getString(R.string.chat_search_result_no_maches_str));
        }

        if (itemFound.size() > 1) {
            if (viewInt == itemFound.size()) { //need show only down
                setNavigationBtnActive(btnNextUp, false);
                setNavigationBtnActive(btnNextDown, true);
            } else if (curPosition == 0) { //need show only up
                setNavigationBtnActive(btnNextUp, true);
                setNavigationBtnActive(btnNextDown, false);
            } else { //need show up and down
                setNavigationBtnActive(btnNextUp, true);
                setNavigationBtnActive(btnNextDown, true);
            }
        } else {
            setNavigationBtnActive(btnNextUp, false);
            setNavigationBtnActive(btnNextDown, false);
        }
    }

    private void setNavigationBtnActive(ImageButton btn, Boolean isActive) {
        final Drawable drawable = btn.getDrawable();
        if (drawable != null) {
            // mutate() keeps the tint from spreading to other views sharing the drawable's state.
            // Clickability follows the active state, so a greyed arrow ignores taps.
            drawable.mutate().setColorFilter(isActive ? getPrimaryColor() : getDisabledTextColor(),
                    PorterDuff.Mode.SRC_IN);
            btn.setImageDrawable(drawable);
        }
        btn.setClickable(isActive);
    }

    /**
     * Up moves to a higher index and down to a lower one, each wrapping around: with 3 matches, up
     * from index 2 goes to 0 and down from 0 goes to 2. The keyboard is hidden first, and the list
     * scrolls before the counter updates.
     */
    private final OnClickListener navigationBtnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            SoftKeyboardUtils.hideSoftKeyboard(v);
            if ((itemFound == null) || (itemFound.isEmpty())) {
                return;
            }

            if (v.getId() == R.id.btn_chat_msg_up) {
                curPosition++;
                if (curPosition > itemFound.size() - 1) {
                    curPosition = 0;
                }
            } else if (v.getId() == R.id.btn_chat_msg_down) {
                curPosition--;
                if (curPosition < 0) {
                    curPosition = itemFound.size() - 1;
                }
            }

            AppLogger.d(TAG, "Navigation button click, items = " + itemFound.size() + "scroll to " + curPosition);

            EventBus.getDefault().post(new EventScrollToChatItem(itemFound.get(curPosition).id));
            updateNavView();
        }
    };

    public void updateDraft() {
        // Cancels any pending debounced save so the same draft is not written twice.
        handler.removeCallbacksAndMessages(null);
        final ChatDraft chatDraft = new ChatDraft(chatId);
        String draftText = editTextFormatWrapper.getText();
        // While replying, the held item's id is used; otherwise the reply id already stored in the
        // draft is kept.
        String replyId = itemsHolder.isReplyMode() && itemsHolder.itemsInNotEmpty() ? itemsHolder.getItem().id : chatDraft.getReplyMsgId();
        // A chat with no messages also keeps its draft on a ChatData in UnCreatedChatsStorage,
        // taken from existing data or newly created. An empty draft removes that chat from the
        // storage instead.
        if (ChatManagerHelper.isChatEmpty(chatId)) {
            if (!draftText.isEmpty()) {
                chatDraft.updateDraft(draftText, replyId);
                ChatData chatData = ChatManagerHelper.getChatData(chatId);
                if (chatData == null) {
                    chatData = new ChatDataCreator().createNotExistingChatData(chatId, isP2PChat);
                }
                chatDraft.updateWithoutJni(draftText, replyId);
                chatData.setDraft(chatDraft);
                UnCreatedChatsStorage.Companion.getInstance().addChat(chatData);
            } else {
                UnCreatedChatsStorage.Companion.getInstance().removeChat(chatId, true);
            }
        } else {
            chatDraft.updateDraft(draftText, replyId);
        }
    }

    public void onDestroyView() {
        // A forward selection survives the destruction of this view; any other selection is
        // cleared. EventBus is then unregistered.
        if (!ChatItemsHolder.getInstance().isForwardMode()) {
            ChatItemsHolder.getInstance().clear();
        }
        unregister();
    }

    public void closeAttachPanel() {
        attachPanel.setVisibility(View.GONE);
    }

    public void setupViewMode(ViewMode mode) {
        AppLogger.i(TAG, "Setup view mode - " + mode.name());
        // Selected only hides the action banner. Base brings back the input and re-checks send.
        // ReadOnly shows the read-only hint. Search shows the arrows and closes the attach panel.
        // Any other mode changes nothing.
        switch (mode) {
            case Selected:
                chatItemActionContainer.setVisibility(View.GONE);
                break;
            case Base:
                readOnlyView.setVisibility(GONE);
                baseView.setVisibility(VISIBLE);
                msgNavView.setVisibility(GONE);
                readyToSend(!editTextFormatWrapper.getText().trim().isEmpty() || itemsHolder.isForwardMode());
                break;
            case ReadOnly:
                readOnlyView.setVisibility(VISIBLE);
                baseView.setVisibility(GONE);
                msgNavView.setVisibility(GONE);
                setTextByMode(mode);
                break;
            case Search:
                readOnlyView.setVisibility(GONE);
                msgNavView.setVisibility(VISIBLE);
                baseView.setVisibility(GONE);
                attachPanel.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    private void setTextByMode(ViewMode mode) {
        TextView textView = readOnlyView.findViewById(R.id.et_chat_read_only_view);
        if (mode.equals(ViewMode.ReadOnly)) {
            textView.setText(R.string.chat_et_read_only_hint_msg_txt);
        }
    }

    public void showReplyView() {
        // If the banner was in edit mode, which is detected by the title text, the edited text is
        // cleared before the reply banner replaces it. A null preview leaves the old subtitle in
        // place.
        if (tvItemActionTitle.getText().equals(mContext.getString(R.string.edit_msg))) {
            editTextFormatWrapper.clearText();
        }
        final JniChatItem replyItem = itemsHolder.getItem();

        chatItemActionContainer.setVisibility(View.VISIBLE);
        ivItemAction.setImageDrawable(VCEngine.appInfo().getGuiHelper().getDrawable(R.drawable.ic_reply_chat_msg, getPrimaryColor()));
        tvItemActionTitle.setText(LibUtils.getInstance().getDisplayName(replyItem.peerId));
        String subTitleTxt = ChatUtils.makePreviewMsgTxtByChatItemType(replyItem);
        if (subTitleTxt != null) {
            tvItemActionSubTitle.setText(subTitleTxt);
        }

        editTextFormatWrapper.showSoftKeyboard();
    }

    /**
     * The title is built from the distinct sender names. One name gives "forwarded from X", with a
     * preview for a single item or a count otherwise. Two names are joined with "and". More give
     * the first name, "and", then names-1 "others": 4 senders read "A and 3 others". Sending is
     * enabled even with empty text.
     */
    public void showForwardView() {
        List<JniChatItem> forwardItems = itemsHolder.getSelectedItems();
        String namesStr = "";
        String subTitle = "";

        chatItemActionContainer.setVisibility(View.VISIBLE);
        ivItemAction.setImageDrawable(VCEngine.appInfo().getGuiHelper().getDrawable(R.drawable.ic_forward_chat_msg, getPrimaryColor()));

        // A HashSet collapses repeated senders, so the order of names, and which one comes first,
        // is not fixed.
        final HashSet<String> set = new HashSet<>();
        JniChatItem item;
        for (int i = 0; i < forwardItems.size(); ++i) {
            item = forwardItems.get(i);
            set.add(LibUtils.getInstance().getDisplayName(item.peerId));
        }

        final String[] names = set.toArray(new String[set.size()]);
        if (names.length == 1) {
            item = forwardItems.get(0);
            namesStr = mContext.getString(R.string.forwared_from).concat(" ").concat(names[0]);
            if (forwardItems.size() == 1) {
                subTitle = ChatUtils.makePreviewMsgTxtByChatItemType(item);
            } else {
                subTitle = String.valueOf(forwardItems.size()).concat(" ").concat(mContext.getString(R.string.forwared_message_str));
            }
        } else if (names.length == 2) {
            for (int i = 0; i < names.length; ++i) {
                namesStr = namesStr.concat(names[i]);
                if (i < names.length - 1) {
                    namesStr = namesStr.concat(" ".concat(getContext().getString(R.string.and_str)).concat(" "));
                }
            }

            subTitle = String.valueOf(forwardItems.size()).concat(" ").concat(mContext.getString(R.string.forwared_message_str));
        } else if (names.length > 2) {
            namesStr = namesStr.concat(names[0])
                    .concat(" ".concat(getContext().getString(R.string.and_str)).concat(" "))
                    .concat(names.length - 1 + " ")
                    .concat(getContext().getString(R.string.others_str));

            subTitle = String.valueOf(forwardItems.size()).concat(" ").concat(mContext.getString(R.string.forwared_message_str));
        }
        tvItemActionTitle.setText(namesStr);
        tvItemActionSubTitle.setText(subTitle);

        editTextFormatWrapper.requestFocus();

        readyToSend(true);
    }

    public void showEditView() {
        // Saves the current input text so cancelling or sending the edit can restore it, then
        // loads the message text into the input.
        editTextFormatWrapper.saveText();
        final JniChatItem editableItem = itemsHolder.getItem();

        chatItemActionContainer.setVisibility(View.VISIBLE);
        ivItemAction.setImageDrawable(VCEngine.appInfo().getGuiHelper().getDrawable(R.drawable.ic_edit_chat_msg, getPrimaryColor()));
        tvItemActionTitle.setText(mContext.getString(R.string.edit_msg));
        editTextFormatWrapper.setText(editableItem.text);
        // The banner preview uses at most the first 200 characters, turns <br> into spaces, and is
        // then styled and rendered from HTML.
        String text = (editableItem.text.length() > 200) ? editableItem.text.substring(0, 200) : editableItem.text;
        text = text.replaceAll("<br>", " ");
        SpannableStringBuilder visibleText = new SpannableStringBuilder(Html.fromHtml(JniChatManager.GetInstance()
                .StyledMsgText(text), Html.FROM_HTML_MODE_LEGACY));
        tvItemActionSubTitle.setText(visibleText);
        editTextFormatWrapper.showSoftKeyboard();
    }

    @Override
    public void setTheme() {
        PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        ThemeChangeListener.super.setTheme();
        mView.setBackgroundColor(getBackgroundColor());
        attachPanel.setBackgroundColor(getBackgroundColor());
        EditText editText = mView.findViewById(R.id.et_chat_message);
        editText.setTextColor(getPrimaryTextColor());
        editText.setHintTextColor(getSecondaryTextColor());

        TextView tv = readOnlyView.findViewById(R.id.et_chat_read_only_view);
        tv.setTextColor(getPrimaryTextColor());
        tv.setHintTextColor(getSecondaryTextColor());

        tvMsgs.setTextColor(getSecondaryTextColor());
        tvItemActionSubTitle.setTextColor(getPrimaryTextColor());

        // The attach button uses the dark icon colour for the dark theme and the light one for any
        // other saved theme.
        if (pm.getSavedTheme(true).equals("THEME_DARK")) {
            btnShowAttachPanel.setActiveColor(R.color.Icon_Dark);
            btnShowAttachPanel.setBaseColor(R.color.Icon_Dark);

        } else {
            btnShowAttachPanel.setActiveColor(R.color.Icon_Light);
            btnShowAttachPanel.setBaseColor(R.color.Icon_Light);
        }

        tvItemActionTitle.setTextColor(getPrimaryColor());
    }

    private void setLongListenerForDebug() {
        btnSendMsg.setOnLongClickListener(v -> {
            sendSpamMsg(getSpamCount());
            return false;
        });
    }

    /**
     * The input text is parsed as a count: "10" gives 10, while unparsable or negative text gives
     * 25.
     */
    private int getSpamCount() {
        int count = -1;
        try {
            count = Integer.parseInt(editTextFormatWrapper.getText());
        } catch ( NumberFormatException e) {
            e.printStackTrace();
        }
        return count < 0 ? 25 : count;
    }

    /**
     * A new thread sends "1" up to count-1 with 300 ms pauses, so a count of 25 sends 24 messages
     * over about 7 s. A count of 1 or less sends nothing.
     */
    private void sendSpamMsg(final int count) {
        new Thread(() -> {
            for (int i = 1; i < count; i++) {
                sendTxtMsg(String.valueOf(i));

                try {
                    Thread.sleep(300L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //event bus
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventOnChatDraftAdded event) {
        // Sticky event; only a draft for the current chat is reloaded from storage.
        if (chatId.equals(event.chatId)) {
            setDraft(new ChatDraft(chatId));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventThemeChange event) {
        // Re-themes the bar and then both toolbar buttons.
        setTheme();
        btnShowAttachPanel.setTheme();
        btnSendMsg.setTheme();
    }

    protected void register() {
        // The check avoids registering twice, which EventBus rejects with an exception; unregister
        // is guarded the same way.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
