/*
 * Bridges Java code and a native chat engine. The native declarations are the calls into that
 * engine. The instance methods named On… and the two item callbacks take notifications and
 * results, log them, and rebroadcast them as AsyncEvent events; most carry only ids, so
 * subscribers re-query the details through the native getters. Static state is shared across the
 * class: the singleton reference set by the private constructor, the current chat state, and a
 * flag recording whether personal contexts have been fetched. Public overloads convert
 * ActivityType and ChatType values to and from the plain ints the private natives use.
 */
package com.vc.jnilib.chat;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.vc.events.AsyncEvent;
import com.vc.events.EventChatsSearchEnd;
import com.vc.events.EventPersonalContextFetched;
import com.vc.events.chat.EventChatMuteUpdated;
import com.vc.events.chat.EventChatPermissionsUpdated;
import com.vc.events.chat.EventChatStateActivated;
import com.vc.events.chat.EventExpandToGroup;
import com.vc.events.chat.EventFavoritesChatCreated;
import com.vc.events.chat.EventGetItemCallback;
import com.vc.events.chat.EventGetItemsCallback;
import com.vc.events.chat.EventOnActivityRemoved;
import com.vc.events.chat.EventOnChatAdded;
import com.vc.events.chat.EventOnChatAvatarChanged;
import com.vc.events.chat.EventOnChatDeleted;
import com.vc.events.chat.EventOnChatDraftAdded;
import com.vc.events.chat.EventOnChatHistoryCleared;
import com.vc.events.chat.EventOnChatReadMarkerUpdated;
import com.vc.events.chat.EventOnChatTitleChanged;
import com.vc.events.chat.EventOnChatUpdated;
import com.vc.events.chat.EventOnChatUserActivity;
import com.vc.events.chat.EventOnFileMessageChanged;
import com.vc.events.chat.EventOnMessageAdded;
import com.vc.events.chat.EventOnMessageDelivered;
import com.vc.events.chat.EventOnMessageEdited;
import com.vc.events.chat.EventOnMessageReceived;
import com.vc.events.chat.EventOnMessageRemoved;
import com.vc.events.chat.EventOnNewMessageReceived;
import com.vc.events.chat.EventOnOwnGroupChatCreated;
import com.vc.events.chat.EventOnParticipantAdded;
import com.vc.events.chat.EventOnParticipantRemoved;
import com.vc.events.chat.EventOnParticipantRoleChanged;
import com.vc.events.chat.EventOnParticipantsUpdated;
import com.vc.events.chat.EventOnUnreadCountUpdated;
import com.vc.events.chat.EventOnUserReadMarkerUpdated;
import com.vc.events.chat.EventPermissionsCfgFetched;
import com.vc.events.chat.EventSyncChatStateChange;
import com.vc.events.chat.EventWhoViewedMessageUpdated;
import com.vc.gui.logic.view.BitmapCreator;
import com.vc.jnilib.data.ChatV2MessageJni;
import com.vc.jnilib.data.ChatV2PageJni;
import com.vc.utils.log.AppLogger;

import java.io.ByteArrayOutputStream;
import java.util.BitSet;

public class JniChatManager {
    private final static String TAG = "JniChatManager";

    public native boolean IsJniChatManagerReady();
    public native void SendGeo(String chatId, String convid, String toCallId, long latitude, long longitude, String geoName, int width, int height, byte[] image, String type);
    public native void SendMessage(String chatId, String text, String toCallId);
    public native void SendForwardMessage(String chatId, JniChatItem item, String toCallId);
    public native void DeleteMessage(String chatId, String msgId, boolean deleteForBoth);
    public native void ReplyToMessage(String chatId, String msgId, String text, String toCallId, String messageToReply, String messageToCallId);
    public native void ClearHistory(String chatId, boolean all);
    public native void EditMessage(String chatId, String msgId, String text, String toPeerId, String convid);
    public native String[] GetChatsOfType(int chatType);
    public native JniChatItem GetLastMessage(String chatId);
    public native JniChatItem[] GetLastItems(String chatId, int limit);
    public native boolean GetItems(String chatId, String idFrom, int chatItemId, boolean dbOnly);
    public native JniChatItem GetItem(String chatId, String itemId);
    public native JniChatItem GetItemRow(String chatId, int index);
    public native JniChatItem[] GetMessagesBySearchString(String chatId, String searchString, long idFrom, long idTo);
    public native JniChatInfo[] GetChatsInfo();
    public native JniChatInfo[] GetP2PChatsInfo();

    /**
     * Returns the raw int for a chat's type; callers go through GetChatType, which maps it with
     * ChatType.FromInt.
     */
    private native int GetChatTypeNative(String chatId);

    public native int GetRoleId(String chatId, String participantId);
    public native boolean FillChat(String chatId);
    public native String StartP2PChat(String callId, boolean isFavorite);
    public native String ChatPeerId(String chatId);
    public native String PeerIdChat(String callId);
    public native String[] GetParticipants(String chatId);
    public native void DeleteP2PChat(String chatId, boolean deleteForBoth);
    public native void DeleteGroupChat(String chatId, boolean removeFromLocal);
    public native long GetNumberOfUnreadMessages(String chatId);
    public native String GetChatTitle(String chatId);
    public native void SetChatTitle(String chatId, String title);
    public native boolean IsChatExist(String chatId);
    public native boolean CanWriteToChat(String chatId);
    public native boolean IsChatEmpty(String chatId);
    public native JniChatDraft GetChatDraft(String chatId);
    public native long GetChatDraftTime(String chatId);
    public native void UpdateDraft(String chatId, JniChatDraft draft, int draftSending);
    public native void CreateGroupChat(String title, byte[] avatar);
    public native void CreateFavoritesChat();
    public native void DeleteFavoritesChat(String chatId);
    public native void ChangeRole(String chatId, String peerId, int roleId);
    public native void TransferOwnership(String chatId, String callId);
    public native void LoadMoreMessages(String chatId, long fromId);
    public native void AddParticipant(String chatId, String callId, String convId, boolean state);
    public native void RemoveParticipant(String chatId, String peerId, boolean remove);
    public native BitSet GetPermissions(String chatId);
    public native BitSet GetPermissionsGroup(String chatId);
    public native BitSet GetPermissionsP2P(String chatId);
    public native String GetLinkedChat(String chatId);
    public native void ChangeReadMarker(String chatId, String itemId);
    public native byte[] GetChatAvatar(String chatId);
    public native void SetChatAvatar(String chatId, byte[] image);
    public native String GetUserReadMarker(String chatId);
    public native String GetChatReadMarker(String chatId);
    public native String GetFirstUnreadMessageId(String chatId, String itemId, int limit);
    /**
     * Annotated nullable, so callers must handle a null id instead of assuming every chat has a
     * conference.
     */
    @Nullable
    public native String GetConferenceId(String chatId);
    public native void OnRemoveMsg(String chatId, String msgId);
    public native void OnChangeMsg(String chatId, String msgId, String text, long timestamp);
    public native void SendFileMessage(String chatId, String convid, String filePath, String fileHash, Bitmap image, int width, int height);
    public native void UpdateWhoViewedMessage(String chatId, String messageId);
    public native void SetMuteInChatSettings(String peerId, boolean mute);
    public native boolean GetMuteFromChatSettings(String peerId);
    public native JniPersonalContext[] GetSomeChats(int from, int to);
    public native JniPersonalContext GetChat(String chatId);
    public native JniParticipant[] GetChatParticipants(String chatId);
    public native String MsgTextFromInput(String text, String recepient);
    public native String StyledMsgText(String initialText);
    /**
     * This native and the two below take an ActivityType ordinal, not the enum. Reordering or
     * inserting ActivityType constants changes the ints sent and received, so the enum order must
     * match what the native side expects.
     */
    private native int GetActivityRestrictionInterval(int activity);
    private native int GetActivityDisplayInterval(int activity);
    public native boolean GetCanShowEvents(String chatId);
    public native boolean CheckCapability(String purpose);
    public native void SetCanShowEvents(String chatId, boolean state);
    private native void ChangeMyActivity(String chatId, int activity);
    public native void RemoveActivity(String chatId, String callId);
    public native void FindChat(String chatData);
    public native void SetPins(String[] chatIds);
    public native String[] GetPins();
    protected native ChatV2PageJni[] GetPages(int type);
    protected native void ClosePage(String pageId);
    public native boolean SetReadDoneForPageId(String pageId);
    public native boolean SetReadDone(long dateTimeStamp);
    public native ChatV2MessageJni[] GetUnread(int handle);
    public native ChatV2MessageJni[] GetNotSent(int handle);
    public native ChatV2MessageJni[] GetLastNMes(boolean exclusive, String filter, int countOfMessages);
    public native ChatV2MessageJni[] RequestHistory(boolean back, String pageId, long count, long targetTimeStamp, String filter);
    public native ChatV2MessageJni[] RequestHistoryPart(int handle, boolean exclusive, String filter, long startTimeStamp, long endTimeStamp, String pageId);
    /**
     * Static, so it can be called without first obtaining the singleton through GetInstance.
     */
    public static native String ReplaceTags(String text);

    /**
     * Int constants for the values stored in m_ChatState. OnChateStateActivated stores whatever
     * int it is given without checking it against these three.
     */
    public static class ChatState {
        public static final int NO_CHAT = 0;
        public static final int OLD_CHAT = 1;
        public static final int NEW_CHAT = 2;
    }
    /**
     * Set only by the private constructor, so it stays null until an instance is created. A second
     * construction would replace it.
     */
    private static JniChatManager s_Instance;
    /**
     * Static and starting at NO_CHAT. It is changed only by OnChateStateActivated and read through
     * getChatState.
     */
    private static int m_ChatState = ChatState.NO_CHAT;
    /**
     * Becomes true in OnPersonalContextsFetched and goes back to false whenever the chat state is
     * set to NO_CHAT. It therefore tells whether contexts have been fetched since the chat last
     * became unavailable.
     */
    private static boolean m_PersonalContextFetched = false;

    public static int getChatState() {
        return m_ChatState;
    }

    public static boolean isPersonalContextFetched() {
        return m_PersonalContextFetched;
    }

    /**
     * Private, and it registers the new object as the instance that GetInstance returns.
     */
    private JniChatManager() {
        s_Instance = this;
    }

    /**
     * Returns null if no instance has been constructed yet, so callers must not assume a non-null
     * result.
     */
    public static JniChatManager GetInstance() {
        return s_Instance;
    }

    /**
     * Passes the enum's ordinal to the private int overload, so the returned interval is keyed by
     * the constant's position in ActivityType.
     */
    public int GetActivityRestrictionInterval(JniChatTypes.ActivityType act) {
        return GetActivityRestrictionInterval(act.ordinal());
    }

    public int GetActivityDisplayInterval(JniChatTypes.ActivityType act) {
        return GetActivityDisplayInterval(act.ordinal());
    }

    /**
     * Forwards the ordinal, for example the first ActivityType constant becomes 0, to the private
     * native that records the user's own activity in the chat.
     */
    public void ChangeMyActivity(String chatId, JniChatTypes.ActivityType act) {
        ChangeMyActivity(chatId, act.ordinal());
    }

    // Scales the map snapshot, crops a centered square from it and sends it as WebP
    public void SendGeo(String chatId, String msg, long latitude, long longitude, String geoName,
                        @Nullable String convId, @Nullable Bitmap bmp) {
        // Nothing is sent, not even the text and coordinates, when the bitmap is missing or holds
        // no pixel bytes.
        if( bmp != null && bmp.getByteCount() > 0 ) {
            final int GEO_COMPRESS_SIZE = 300;
            // Width and height are both divided by the same scale factor, so the aspect ratio is
            // kept. For example, a scale of 2 turns an 800x600 snapshot into 400x300.
            float scale = BitmapCreator.getScaleForMinSide(GEO_COMPRESS_SIZE, bmp.getWidth(), bmp.getHeight());
            int dstWidth = (int)((float)bmp.getWidth()/scale);
            int dstHeight = (int)((float)bmp.getHeight()/scale);
            bmp = Bitmap.createScaledBitmap(bmp, dstWidth, dstHeight, true);
            // Picks the left edge of a 300-pixel window centred horizontally. A scaled width of
            // 400 gives 200 - 150 = 50, so columns 50 to 349 are kept. A width of 300 or less
            // starts at 0. The next line does the same for the vertical axis.
            int startX = bmp.getWidth() > GEO_COMPRESS_SIZE ? bmp.getWidth()/2 - GEO_COMPRESS_SIZE/2 : 0;
            int startY = bmp.getHeight() > GEO_COMPRESS_SIZE ? bmp.getHeight()/2 - GEO_COMPRESS_SIZE/2 : 0;
            // Bitmap.createBitmap requires startX + 300 and startY + 300 to fit within the scaled
            // bitmap, so both scaled sides must be at least 300 pixels for this crop to succeed.
            Bitmap locationBmp = Bitmap.createBitmap(bmp, startX, startY, GEO_COMPRESS_SIZE, GEO_COMPRESS_SIZE);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // WebP at quality 80. The mime type passed to the native SendGeo is "image/webp", so
            // the format here and that string must change together.
            locationBmp.compress(Bitmap.CompressFormat.WEBP, 80, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();

            // The width and height sent are those of the cropped square, 300x300, not of the
            // original snapshot.
            SendGeo(chatId, msg, convId, latitude, longitude, geoName,
                    locationBmp.getWidth(), locationBmp.getHeight(), byteArray, "image/webp");
        }
    }

    /**
     * Maps the native int onto the ChatType enum, so the numbering must stay in step with
     * ChatType.FromInt.
     */
    public JniChatTypes.ChatType GetChatType(String chatId) {
        return JniChatTypes.ChatType.FromInt(GetChatTypeNative(chatId));
    }

    /**
     * The new state is stored before the event is posted, so a subscriber reading getChatState
     * sees the value carried by the event. Moving to NO_CHAT also clears the fetched flag, which
     * makes isPersonalContextFetched report false until contexts arrive again.
     */
    public void OnChateStateActivated(int state) {
        AppLogger.i(TAG, "OnChatStateActivated state " + state);
        m_ChatState = state;
        if(m_ChatState == ChatState.NO_CHAT) {
            m_PersonalContextFetched = false;
        }
        AsyncEvent.Post(new EventChatStateActivated(m_ChatState));
    }

    /**
     * Empty body: the server and version are ignored.
     */
    public void OnChatVersionArrived(String server, String version) {
    }

    /**
     * Broken messages are dropped before logging or posting. Messages that pass are wrapped in a
     * JniChatItem so subscribers receive the same item type as the other message events.
     */
    public void OnChatMessageReceived(ChatV2MessageJni message) {
        if(isBroken(message)) {
            return;
        }
        AppLogger.i(TAG, "OnChatMessageReceived");
        AsyncEvent.PostSticky(new EventOnMessageReceived(new JniChatItem(message)), false);
    }

    /**
     * The item is forwarded unchanged, without the isBroken check that OnChatMessageReceived
     * applies.
     */
    public void OnNewChatMessageReceived(JniChatItem jniChatItem) {
        AppLogger.i(TAG, "OnNewChatMessageReceived");
        AsyncEvent.PostSticky(new EventOnNewMessageReceived(jniChatItem), false);
    }

    /**
     * Only logs. Unlike the two-argument overload further down, this one posts no event.
     */
    public void OnMessageAdded(JniChatItem jniChatItem) {
        AppLogger.i(TAG, "OnMessageAdded");
    }

    /**
     * Only logs; no event reaches subscribers.
     */
    public void OnChatListUpdated() {
        AppLogger.i(TAG, "OnChatListUpdated");
    }

    public void OnChatUpdated(String chatId) {
        AppLogger.i(TAG, "OnChatUpdated chatId " + chatId);
        AsyncEvent.PostSticky(new EventOnChatUpdated(chatId), false);
    }

    public void OnOwnGroupChatCreated(String chatId) {
        AppLogger.i(TAG, "OnOwnGroupChatCreated chatId " + chatId);
        AsyncEvent.PostSticky(new EventOnOwnGroupChatCreated(chatId), false);
    }

    public void OnFavoritesChatCreated(String chatId) {
        AppLogger.i(TAG, "OnFavoritesChatCreated chatId " + chatId);
        AsyncEvent.Post(new EventFavoritesChatCreated(chatId));
    }

    public void OnChatReadMarkerUpdated(String chatId) {
        AsyncEvent.PostSticky(new EventOnChatReadMarkerUpdated(chatId), false);
    }

    public void OnUserReadMarkerUpdated(String chatId) {
        AsyncEvent.PostSticky(new EventOnUserReadMarkerUpdated(chatId), false);
    }

    public void OnUnreadCountUpdated(String chatId, int count) {
        AppLogger.i(TAG, "OnUnreadCountUpdated chatId " + chatId + ", unread count = " + count);
        AsyncEvent.PostSticky(new EventOnUnreadCountUpdated(chatId, count), false);
    }

    /**
     * The BitSet is not forwarded. The event carries only the chat id, so subscribers fetch the
     * permissions again through GetPermissions or its group and P2P variants.
     */
    public void OnPermissionsUpdated(String chatId, BitSet bitSet) {
        AppLogger.i(TAG, "OnPermissionsUpdated chatId " + chatId);
        AsyncEvent.Post(new EventChatPermissionsUpdated(chatId));
    }

    /**
     * The flag is set before posting, so a subscriber that checks isPersonalContextFetched on
     * receiving the event sees true. This sticky post passes true where most others pass false.
     */
    public void OnPersonalContextsFetched(boolean isUninit) {
        m_PersonalContextFetched = true;
        AppLogger.i(TAG, "OnPersonalContextsFetched");        
        AsyncEvent.PostSticky(new EventPersonalContextFetched(isUninit), true);
    }

    /**
     * The chat item is not passed on; subscribers get only the chat id.
     */
    public void OnChatAdded(String chatId, JniChatItem chatItem) {
        AppLogger.i(TAG, "OnChatAdded chatId " + chatId);
        AsyncEvent.PostSticky(new EventOnChatAdded(chatId), false);
    }

    public void OnHistoryCleared(String chatId) {
        AppLogger.i(TAG, "OnHistoryCleared chatId " + chatId);
        AsyncEvent.PostSticky(new EventOnChatHistoryCleared(chatId), false);
    }

    public void OnChatDeleted(String chatId) {
        AppLogger.i(TAG, "OnChatDeleted chatId " + chatId);
        AsyncEvent.PostSticky(new EventOnChatDeleted(chatId), false);
    }

    /**
     * The unread count is only logged; the event carries just the chat item.
     */
    public void OnMessageAdded(JniChatItem chatItem, int unreadCount) {
        AppLogger.i(TAG, "OnMessageAdded n - " + unreadCount);
        AsyncEvent.Post(new EventOnMessageAdded(chatItem));
    }

    /**
     * Only logs the size of ns, which must be non-null or the length access throws.
     */
    public void OnMessagesAdded(String chatId, JniChatItem[] chatItems, int[] ns) {
        AppLogger.i(TAG, "OnMessagesAdded ns - " + ns.length);
    }

    public void OnMessageRemoved(String chatId, String msgId) {
        AppLogger.i(TAG, "OnMessageRemoved chatId " + chatId + ", msgId " + msgId);
        AsyncEvent.PostSticky(new EventOnMessageRemoved(chatId, msgId), false);
    }

    /**
     * The received timestamp is dropped; the event carries only the chat and message ids.
     */
    public void OnMessageEdited(String chatId, String msgId, long received) {
        AppLogger.i(TAG, "OnMessageEdited chatId " + chatId);
        AsyncEvent.PostSticky(new EventOnMessageEdited(chatId, msgId), false);
    }

    public void OnFileMessageChanged(String chatId, String msgId) {
        AppLogger.i(TAG, "OnFileMessageChanged chatId " + chatId + ", msgId " + msgId);
        AsyncEvent.PostSticky(new EventOnFileMessageChanged(chatId, msgId), false);
    }

    public void OnParticipantRoleChanged(String chatId, String peerId, int roleId) {
        AppLogger.i(TAG, "OnParticipantRoleChanged chatId " + chatId + ", peerId " + peerId + ", role " + roleId);
        AsyncEvent.PostSticky(new EventOnParticipantRoleChanged(chatId, peerId, roleId), false);
    }

    public void OnParticipantAdded(String chatId, JniParticipant jniParticipant){
        AppLogger.i(TAG, "OnParticipantAdded chatId " + chatId + " peerId " + jniParticipant.partId);
        AsyncEvent.PostSticky(new EventOnParticipantAdded(chatId, jniParticipant), false);
    }

    public void OnParticipantRemoved(String chatId, String callId){
        AppLogger.i(TAG, "OnParticipantRemoved chatId " + chatId + " peerId " + callId);
        AsyncEvent.PostSticky(new EventOnParticipantRemoved(chatId, callId), false);
    }

    public void OnParticipantsUpdated(String chatId){
        AppLogger.i(TAG, "OnParticipantsUpdated chatId " + chatId);
        AsyncEvent.PostSticky(new EventOnParticipantsUpdated(chatId), false);
    }

    /**
     * The new title is not forwarded, so subscribers read it back with GetChatTitle.
     */
    public void OnChatTitleChanged(String chatId, String title){
        AppLogger.i(TAG, "OnChatTitleChanged chatId " + chatId);
        AsyncEvent.PostSticky(new EventOnChatTitleChanged(chatId), false);
    }

    public void OnChatAvatarChanged(String chatId){
        AppLogger.i(TAG, "OnChatAvatarChanged chatId " + chatId);
        AsyncEvent.PostSticky(new EventOnChatAvatarChanged(chatId), false);
    }

    public void OnMessageDelivered(String chatId, String oldMsgId){
        AppLogger.i(TAG, "OnMessageDelivered chatId " + chatId);
        AsyncEvent.PostSticky(new EventOnMessageDelivered(chatId, oldMsgId), false);
    }

    /**
     * Only logs the decoded transfer code; no event is posted for the result.
     */
    public void OnSendFileResult(int fileTransferEventCode) {
        AppLogger.i(TAG, "OnSendFileResult " + JniChatTypes.FileTransferEventCode.FromInt(fileTransferEventCode));
        JniChatTypes.FileTransferEventCode.FromInt(fileTransferEventCode);
    }

    public void OnSyncChat(String chatId) {
        AppLogger.i(TAG, "OnSyncChat " + chatId);
    }

    /**
     * Posts a sync-state event with both flags true when a sync begins.
     */
    public void OnSyncStarted(String chatId) {
        AppLogger.i(TAG, "OnSyncStarted chatId " + chatId);
        AsyncEvent.PostSticky(new EventSyncChatStateChange(chatId, true, true), false);
    }

    /**
     * The end of a sync posts the same event type with false as its second argument and the
     * caller's success flag as its third.
     */
    public void OnSyncEnded(String chatId, boolean success) {
        AppLogger.i(TAG, "OnSyncEnded chatId " + chatId);
        AsyncEvent.PostSticky(new EventSyncChatStateChange(chatId, false, success), false);
    }

    /**
     * Unlike most callbacks here, the payload, the array of viewers, travels inside the event.
     */
    public void OnWhoViewedMessageUpdated(String chatId, String messageId, String[] views) {
        AppLogger.i(TAG, "OnWhoViewedMessageUpdated " + chatId + ", msgId " + messageId);
        AsyncEvent.Post(new EventWhoViewedMessageUpdated(chatId, messageId, views));
    }

    /**
     * Neither the draft nor its time is forwarded; subscribers re-read them with GetChatDraft and
     * GetChatDraftTime.
     */
    public void OnChatDraftUpdated(String chatId, JniChatDraft draft, long itemTime) {
        AppLogger.i(TAG, "OnChatDraftUpdated " + chatId);
        AsyncEvent.PostSticky(new EventOnChatDraftAdded(chatId), false);
    }

    public void OnChatMuteUpdated(String chatId, boolean mute) {
        AppLogger.i(TAG, "OnChatMuteUpdated " + chatId + ", mute " + mute);
        AsyncEvent.PostSticky(new EventChatMuteUpdated(chatId, mute), false);
    }

    /**
     * acts must be non-null, since its length is read for the log line. The array is passed on
     * inside the event.
     */
    public void OnChatUserActivity(String chatId, ChatUserActivity[] acts) {
        AppLogger.i(TAG, "OnChatUserActivity " + chatId + ", acts size " + acts.length);
        AsyncEvent.Post(new EventOnChatUserActivity(chatId, acts));
    }

    public void OnActivityRemoved(String chatId, String callId) {
        AppLogger.i(TAG, "OnChatUserActivity " + chatId + ", callId " + callId);
        AsyncEvent.Post(new EventOnActivityRemoved(chatId, callId));
    }

    /**
     * Empty body: the capability list is ignored here. Callers query a single capability through
     * CheckCapability instead.
     */
    public void OnServerCapabilities(String[] caps) {
    }

    /**
     * The int status is converted with SyncStatus.FromInt before posting. startReached and
     * endReached appear only in the log and are not part of the event.
     */
    public void GetItemsCallback(String chatId, JniChatItem[] items, int status, boolean startReached, boolean endReached) {
        AppLogger.i(TAG, "GetItemsCallback chatId: " + chatId + ", items size:" + items.length + ", status - " + status
                + ", startReached - " + startReached + ", endReached - " + endReached);
        AsyncEvent.Post(new EventGetItemsCallback(chatId, items, JniChatTypes.SyncStatus.FromInt(status)));
    }

    /**
     * item must be non-null, because its id is read for the log line before the event is posted.
     */
    public void GetItemCallback(String chatId, JniChatItem item) {
        AppLogger.i(TAG, "GetItemCallback chatId: " + chatId + ", item:" + item.id);
        AsyncEvent.Post(new EventGetItemCallback(chatId, item));
    }

    // A message is broken if it is multi-recipient without a chat, or has neither sender, receiver nor text
    private boolean isBroken(ChatV2MessageJni messageJni) { return (messageJni.getChatId().isEmpty() && messageJni.isMultiRecipient()) || ((messageJni.getPeerId().isEmpty() && messageJni.getToPeerId().isEmpty()) && messageJni.getText().isEmpty()); }

    /**
     * Treats an item as broken when the chat type it was forwarded from is the system type.
     */
    private boolean isBroken(JniChatItem jniChatItem) { return jniChatItem.fwdChatType == JniChatTypes.ChatType.system; }

    /**
     * The filter travels with the found contexts, so a subscriber can match the results to the
     * search string it issued.
     */
    private void OnChatsFound(String filter, JniPersonalContext[] contexts) {
        AsyncEvent.Post(new EventChatsSearchEnd(filter, contexts));
    }

    /**
     * Posted sticky with true as the second argument, like the personal-contexts event and unlike
     * most other sticky posts here.
     */
    private void OnExpandToGroup(String start_peer_id) {
        AsyncEvent.PostSticky(new EventExpandToGroup(start_peer_id), true);
    }

    /**
     * Posts an event with no payload; subscribers learn only that the permissions configuration is
     * available.
     */
    private void OnPermissionsCfgFetched() {
        AppLogger.i(TAG, "OnPermissionsCfgFetched");
        AsyncEvent.Post(new EventPermissionsCfgFetched());
    }
}
