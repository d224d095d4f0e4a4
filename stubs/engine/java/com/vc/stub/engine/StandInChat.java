// Stand-in for the server's chats: stores the messages of each chat and answers JniChatManager's natives through its callbacks.
package com.vc.stub.engine;

import com.vc.jnilib.chat.JniChatDraft;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.jnilib.chat.JniExtInfo;
import com.vc.jnilib.chat.JniFileInfo;
import com.vc.jnilib.chat.JniGeoInfo;
import com.vc.jnilib.chat.JniPersonalContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInChat {
    /** A stored message; the sender and the reader markers are logins. */
    static final class Msg {
        final String id;
        final String chatId;
        final String from;
        final String text;
        final long time;
        JniExtInfo ext;
        JniChatTypes.ItemType type = JniChatTypes.ItemType.ITText;
        String fwdMsgId = "";
        String fwdChatId = "";
        String replyPreview = "";
        String replyId = "";
        String replyPeerId = "";
        boolean delivered;
        /** A location's point in micro-degrees and its map image. */
        long latitude;
        long longitude;
        byte[] image;

        Msg(String id, String chatId, String from, String text, long time) {
            this.id = id;
            this.chatId = chatId;
            this.from = from;
            this.text = text;
            this.time = time;
        }
    }

    private static final String P2P = "p2p:";
    private static final String FAVORITES = "favorites:";

    private final StandInServer mServer;
    private final JniChatManager mManager;
    /** Chat id -> its messages, oldest first. */
    private final Map<String, List<Msg>> mChats = new LinkedHashMap<>();
    /** Login -> chat id -> id of the last message that account has read. */
    private final Map<String, Map<String, String>> mReadMarkers = new HashMap<>();
    private final Map<String, JniChatDraft> mDrafts = new HashMap<>();
    /** Messages of the data file that wait for their recipient's login: {from, to, text}. */
    private final List<String[]> mQueued = new ArrayList<>();
    private int mNextId = 1;
    private long mLastTime;

    StandInChat(StandInServer server) {
        mServer = server;
        mManager = ReflectionHelpers.callConstructor(JniChatManager.class);
        try {
            JSONArray queued = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server.json")),
                    StandardCharsets.UTF_8)).optJSONArray("chatMessages");
            for (int i = 0; queued != null && i < queued.length(); i++) {
                JSONObject m = queued.getJSONObject(i);
                mQueued.add(new String[]{m.getString("from"), m.getString("to"), m.getString("text")});
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String me() {
        return mServer.loggedIn == null ? "" : mServer.loggedIn.login;
    }

    // ---- chat ids: a p2p chat is named by its two logins in order, the favorites chat by its owner

    String chatWith(String peerId) {
        String peer = mServer.shortId(peerId);
        if (peer.equals(me()))
            return FAVORITES + peer;
        return me().compareTo(peer) < 0 ? P2P + me() + ":" + peer : P2P + peer + ":" + me();
    }

    String[] participants(String chatId) {
        if (chatId == null)
            return new String[0];
        if (chatId.startsWith(FAVORITES))
            return new String[]{chatId.substring(FAVORITES.length())};
        return chatId.startsWith(P2P) ? chatId.substring(P2P.length()).split(":") : new String[0];
    }

    boolean isMine(String chatId) {
        for (String login : participants(chatId))
            if (login.equals(me()))
                return true;
        return false;
    }

    JniChatTypes.ChatType type(String chatId) {
        if (!isMine(chatId))
            return JniChatTypes.ChatType.undef;
        return chatId.startsWith(FAVORITES) ? JniChatTypes.ChatType.favorites : JniChatTypes.ChatType.p2p;
    }

    /** The other party of a p2p chat, yourself in favorites. */
    String peerOf(String chatId) {
        for (String login : participants(chatId))
            if (!login.equals(me()) || chatId.startsWith(FAVORITES))
                return login + "@" + mServer.host;
        return "";
    }

    BitSet permissions(String chatId) {
        BitSet all = new BitSet();
        if (isMine(chatId))
            all.set(0, 26);
        return all;
    }

    // ---- messages

    private List<Msg> messages(String chatId) {
        return mChats.computeIfAbsent(chatId, id -> new ArrayList<>());
    }

    private Msg find(String chatId, String msgId) {
        for (Msg m : messages(chatId))
            if (m.id.equals(msgId))
                return m;
        return null;
    }

    JniChatItem item(Msg m) {
        JniChatItem item = new JniChatItem(m.type.ToInt(), 0, m.ext, m.from + "@" + mServer.host, m.text, m.replyPreview, m.replyId, m.replyPeerId,
                m.fwdMsgId.isEmpty() ? "" : m.fwdMsgId, m.fwdMsgId, m.fwdChatId, "", type(m.chatId).ordinal(),
                m.chatId, m.id, m.time, m.from.equals(me()), m.delivered);
        item.size = m.ext instanceof JniFileInfo ? ((JniFileInfo) m.ext).size : 0;
        return item;
    }

    JniChatItem item(String chatId, String msgId) {
        Msg m = find(chatId, msgId);
        return m == null ? null : item(m);
    }

    private Msg store(String chatId, String from, String text) {
        return store("msg" + mNextId++, chatId, from, text);
    }

    private Msg store(String id, String chatId, String from, String text) {
        mLastTime = Math.max(System.currentTimeMillis(), mLastTime + 1);
        Msg m = new Msg(id, chatId, from, text, mLastTime);
        messages(chatId).add(m);
        return m;
    }

    /** A message from the logged-in account: added, then accepted by the server (delivered), and read by its sender. */
    boolean send(String chatId, String text, Msg template) {
        if (!isMine(chatId) || (text == null || text.trim().isEmpty()) && template == null)
            return false;
        String body = text == null ? "" : text;
        Msg m = template == null || template.id.isEmpty() ? store(chatId, me(), body) : store(template.id, chatId, me(), body);
        if (template != null) {
            m.type = template.type;
            m.ext = template.ext;
            m.fwdMsgId = template.fwdMsgId;
            m.fwdChatId = template.fwdChatId;
            m.replyPreview = template.replyPreview;
            m.replyId = template.replyId;
            m.replyPeerId = template.replyPeerId;
            m.latitude = template.latitude;
            m.longitude = template.longitude;
            m.image = template.image;
        }
        mServer.later(() -> {
            mManager.OnMessageAdded(item(m), unread(chatId));
            mManager.OnChatUpdated(chatId);
        });
        mServer.later(() -> {
            m.delivered = true;
            mManager.OnMessageDelivered(chatId, m.id);
            markRead(chatId, m.id);
        });
        return true;
    }

    void sendText(String chatId, String text) {
        send(chatId, text, null);
    }

    void forward(String chatId, JniChatItem original) {
        Msg source = original == null ? null : find(original.chatId, original.id);
        if (source == null)
            return;
        Msg template = new Msg("", chatId, source.from, source.text, 0);
        template.type = source.type;
        template.ext = source.ext;
        template.fwdMsgId = source.id;
        template.fwdChatId = source.chatId;
        send(chatId, source.text, template);
    }

    /** A text answering a message of the chat: it keeps the answered message's id, its author and a preview of it. */
    void reply(String chatId, String msgId, String text, String preview) {
        Msg source = find(chatId, msgId);
        if (source == null)
            return;
        Msg template = new Msg("", chatId, me(), text, 0);
        template.replyId = source.id;
        template.replyPeerId = source.from + "@" + mServer.host;
        template.replyPreview = preview == null || preview.isEmpty() ? source.text : preview;
        send(chatId, text, template);
    }

    /** The file is at path; the server keeps it for the chat's peer, and it is kept as a file message named after it. */
    void sendFile(String chatId, String path) {
        if (!isMine(chatId))
            return;
        File file = new File(path);
        Msg template = new Msg("msg" + mNextId++, chatId, me(), "", 0);
        template.type = JniChatTypes.ItemType.ITFile;
        template.ext = mServer.files.sent(template.id, mServer.shortId(peerOf(chatId)), file);
        send(chatId, file.getName(), template);
    }

    /** A location: kept with its point and map image, shown by its name. */
    void sendGeo(String chatId, long latitude, long longitude, String name, byte[] image) {
        Msg template = new Msg("", chatId, me(), name, 0);
        template.type = JniChatTypes.ItemType.ITLocation;
        template.ext = new JniGeoInfo();
        template.latitude = latitude;
        template.longitude = longitude;
        template.image = image;
        send(chatId, name, template);
    }

    void delete(String chatId, String msgId) {
        Msg m = find(chatId, msgId);
        if (m == null || !isMine(chatId))
            return;
        messages(chatId).remove(m);
        mServer.later(() -> {
            mManager.OnMessageRemoved(chatId, msgId);
            mManager.OnChatUpdated(chatId);
        });
    }

    /** The last count messages, oldest first, through GetItemsCallback. */
    boolean getItems(String chatId, int count) {
        if (!isMine(chatId))
            return false;
        mServer.later(() -> {
            List<Msg> all = messages(chatId);
            List<Msg> last = all.subList(Math.max(0, all.size() - Math.max(count, 0)), all.size());
            JniChatItem[] items = new JniChatItem[last.size()];
            for (int i = 0; i < items.length; i++)
                items[i] = item(last.get(i));
            mManager.GetItemsCallback(chatId, items, JniChatTypes.SyncStatus.synced.ordinal(), last.size() == all.size(), true);
        });
        return true;
    }

    /** The last count messages of the account's chat, oldest first. */
    JniChatItem[] lastItems(String chatId, int count) {
        if (!isMine(chatId))
            return new JniChatItem[0];
        List<Msg> all = messages(chatId);
        return all.subList(Math.max(0, all.size() - Math.max(count, 0)), all.size()).stream().map(this::item).toArray(JniChatItem[]::new);
    }

    JniChatItem last(String chatId) {
        List<Msg> all = messages(chatId);
        return all.isEmpty() ? null : item(all.get(all.size() - 1));
    }

    boolean isEmpty(String chatId) {
        return messages(chatId).isEmpty();
    }

    // ---- read markers and unread counts

    String readMarker(String login, String chatId) {
        String marker = mReadMarkers.computeIfAbsent(login, l -> new HashMap<>()).get(chatId);
        return marker == null ? "" : marker;
    }

    void markRead(String chatId, String msgId) {
        if (find(chatId, msgId) == null)
            return;
        mReadMarkers.computeIfAbsent(me(), l -> new HashMap<>()).put(chatId, msgId);
        mServer.later(() -> {
            mManager.OnUserReadMarkerUpdated(chatId);
            mManager.OnUnreadCountUpdated(chatId, unread(chatId));
        });
    }

    /** Others' messages after the account's read marker. */
    int unread(String chatId) {
        List<Msg> all = messages(chatId);
        Msg marker = find(chatId, readMarker(me(), chatId));
        int count = 0;
        for (int i = marker == null ? 0 : all.indexOf(marker) + 1; i < all.size(); i++)
            if (!all.get(i).from.equals(me()))
                count++;
        return count;
    }

    JniPersonalContext context(String chatId) {
        if (!isMine(chatId))
            return null;
        return ReflectionHelpers.callConstructor(JniPersonalContext.class,
                ClassParameter.from(String.class, me() + "@" + mServer.host), ClassParameter.from(String.class, chatId),
                ClassParameter.from(String.class, peerOf(chatId)), ClassParameter.from(int.class, type(chatId).ordinal()),
                ClassParameter.from(String.class, ""), ClassParameter.from(String.class, ""),
                ClassParameter.from(String.class, readMarker(me(), chatId)), ClassParameter.from(int.class, unread(chatId)),
                ClassParameter.from(com.vc.jnilib.chat.JniLastMessage.class, null), ClassParameter.from(JniChatDraft.class, mDrafts.get(chatId)),
                ClassParameter.from(long.class, 0L), ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(JniChatItem.class, last(chatId)));
    }

    /** The account's chats that hold messages, newest first. */
    JniPersonalContext[] contexts() {
        List<JniPersonalContext> result = new ArrayList<>();
        List<String> ids = new ArrayList<>(mChats.keySet());
        ids.sort((a, b) -> Long.compare(lastTime(b), lastTime(a)));
        for (String chatId : ids)
            if (isMine(chatId) && !isEmpty(chatId))
                result.add(context(chatId));
        return result.toArray(new JniPersonalContext[0]);
    }

    private long lastTime(String chatId) {
        List<Msg> all = messages(chatId);
        return all.isEmpty() ? 0 : all.get(all.size() - 1).time;
    }

    JniChatDraft draft(String chatId) {
        return mDrafts.get(chatId);
    }

    void setDraft(String chatId, JniChatDraft draft) {
        if (draft == null || draft.Content.isEmpty() && draft.ReplyMsgId.isEmpty())
            mDrafts.remove(chatId);
        else
            mDrafts.put(chatId, draft);
    }

    /** After a login: the new chat API is on, then the messages waiting for this account arrive. */
    void loggedIn() {
        mServer.later(() -> {
            mManager.OnChateStateActivated(JniChatManager.ChatState.NEW_CHAT);
            mManager.OnPersonalContextsFetched(false);
            for (String[] q : new ArrayList<>(mQueued)) {
                if (!q[1].equals(me()) || mServer.user(q[0]) == null)
                    continue;
                mQueued.remove(q);
                receive(store(chatWith(q[0]), q[0], q[2]));
            }
        });
    }

    /** A file another account sent: a file message, under the file's own id, in the chat with it. */
    void receiveFile(String id, String from, String name, JniFileInfo info) {
        Msg m = store(id, chatWith(from), from, name);
        m.type = JniChatTypes.ItemType.ITFile;
        m.ext = info;
        receive(m);
    }

    /** Another account's message reaches the logged-in one: delivered, new and unread. */
    private void receive(Msg m) {
        m.delivered = true;
        mManager.OnNewChatMessageReceived(item(m));
        mManager.OnMessageAdded(item(m), unread(m.chatId));
        mManager.OnUnreadCountUpdated(m.chatId, unread(m.chatId));
    }
}
