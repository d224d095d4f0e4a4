/*
 * A chat message or chat event that sorts by timestamp and serves as a Media item. It is built
 * field by field from native values, from a ChatV2MessageJni in one of two variants, or from an id
 * alone. The ChatV2 variants fill reply and forward fields with empty strings and derive chatId
 * differently. Typed accessors cast extInfo to the subtype that matches type, and getPath resolves
 * a local file through FileManager.
 */
package com.vc.jnilib.chat;

import androidx.annotation.NonNull;

import com.vc.data.contacts.MyProfile;
import com.vc.jnilib.data.ChatV2MessageJni;
import com.vc.model.Media;
import com.vc.utils.FileManager;

import java.io.Serializable;

public class JniChatItem implements Comparable<JniChatItem>, Serializable, Media {
    /**
     * These defaults matter for the id-only constructor, which leaves type as ITText, mode as
     * Normal and every string null.
     */
    public JniChatTypes.ItemType type = JniChatTypes.ItemType.ITText;
    public JniChatTypes.MessageMode mode = JniChatTypes.MessageMode.Normal;
    public JniExtInfo extInfo;
    public String peerId;
    public String text;
    // reply extension
    public String replyPreview;
    public String replyId;
    public String replyPeerId;
    // forward extension
    public String forwardId;
    public String fwdMsgId;
    public String fwdChatId;
    public String fwdChatTitle;
    public JniChatTypes.ChatType fwdChatType = JniChatTypes.ChatType.undef;
    // common
    public String chatId;
    public String id;
    public long time;
    /**
     * Only the full constructor copies time into this field; both ChatV2 constructors leave it at
     * 0.
     */
    public long origin_time;
    public boolean isMy = false;
    public boolean delivered = false;
    public long size = 0;
    public int ext = 0;
    private static final int BEFORE = -1;
    public static final int EQUAL = 0;
    private static final int AFTER = 1;

    /**
     * The integer type, mode and fwd_chat_type codes are converted to enums through their FromInt
     * methods.
     */
    public JniChatItem(int type, int mode, JniExtInfo extInfo, String peer_id, String text,
                       String reply_preview, String reply_id, String reply_peer_id,
                       String forward_id, String fwd_msg_id, String fwd_chat_id, String fwd_chat_title, int fwd_chat_type,
                       String chat_id, String id, long time, boolean isMy, boolean delivered) {
        this.type = JniChatTypes.ItemType.FromInt(type);
        this.mode = JniChatTypes.MessageMode.FromInt(mode);
        this.extInfo = extInfo;
        this.peerId = peer_id;
        this.text = text;
        this.replyPreview = reply_preview;
        this.replyId = reply_id;
        this.replyPeerId = reply_peer_id;
        this.forwardId = forward_id;
        this.fwdMsgId = fwd_msg_id;
        this.fwdChatId = fwd_chat_id;
        this.fwdChatTitle = fwd_chat_title;
        this.fwdChatType = JniChatTypes.ChatType.FromInt(fwd_chat_type);
        this.chatId = chat_id;
        this.id =  id;
        this.time = time;
        this.origin_time = time;
        this.isMy = isMy;
        this.delivered = delivered;
    }

    public JniChatItem(ChatV2MessageJni chatV2MessageJni) {
        this.type = getType(chatV2MessageJni.getContentType());
        this.mode = JniChatTypes.MessageMode.Normal;
        // extInfo is created only for file content; every other type gets null.
        this.extInfo = type == JniChatTypes.ItemType.ITFile ? new JniFileInfo(chatV2MessageJni.getFileParams()) : null;
        this.peerId = chatV2MessageJni.getPeerId();
        this.text = chatV2MessageJni.getText();
        // reply extension
        this.replyPreview = "";
        this.replyId = "";
        this.replyPeerId = "";
        // forward extension
        this.forwardId = "";
        this.fwdMsgId = "";
        this.fwdChatId = "";
        this.fwdChatTitle = "";
        this.fwdChatType = JniChatTypes.ChatType.undef;
        // common
        this.chatId = !chatV2MessageJni.getChatId().isEmpty()? chatV2MessageJni.getChatId():
                !chatV2MessageJni.getToPeerId().isEmpty()&& !chatV2MessageJni.getToPeerId().equals(MyProfile.getMyId()) ?
                        chatV2MessageJni.getToPeerId() : chatV2MessageJni.getPeerId();
        this.id =  chatV2MessageJni.getMsgId().toString();
        this.time = chatV2MessageJni.getTimestamp();
        this.isMy = !chatV2MessageJni.isIncoming();
        // Own messages count as delivered, while incoming ones do not.
        this.delivered = isMy;
    }

    /**
     * Unlike the other ChatV2 constructor, this one leaves delivered false and derives isMy from
     * whether the recipient differs from my id. It sets chatId only for multi-recipient messages
     * and uses "" otherwise.
     */
    public JniChatItem(ChatV2MessageJni chatV2MessageJni, boolean isMultiRecipient) {
        this.type = getType(chatV2MessageJni.getContentType());
        this.mode = JniChatTypes.MessageMode.Normal;
        this.extInfo = type == JniChatTypes.ItemType.ITFile ? new JniFileInfo(chatV2MessageJni.getFileParams()) : null;
        this.peerId = chatV2MessageJni.getPeerId();
        this.text = chatV2MessageJni.getText();
        // reply extension
        this.replyPreview = makeNotNull(null);
        this.replyId = makeNotNull(null);
        this.replyPeerId = makeNotNull(null);
        // forward extension
        this.forwardId = makeNotNull(null);
        this.fwdMsgId = makeNotNull(null);
        this.fwdChatId = makeNotNull(null);
        this.fwdChatTitle = makeNotNull(null);
        this.fwdChatType = isMultiRecipient ?
                JniChatTypes.ChatType.symmetric :
                JniChatTypes.ChatType.p2p;
        // common
        this.chatId = chatV2MessageJni.isMultiRecipient() ? chatV2MessageJni.getChatId() : "";
        this.id =  chatV2MessageJni.getMsgId().toString();
        this.time = chatV2MessageJni.getTimestamp();
        this.isMy = !chatV2MessageJni.getToPeerId().equals(MyProfile.getMyId());
    }

    public JniChatItem(String id) {
        this.id = id;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    /**
     * Content types other than file, plain text and geo coordinates fall back to ITText.
     */
    private JniChatTypes.ItemType getType(ChatV2MessageJni.MessageContentType ChatV2MsgContentType) {
        switch (ChatV2MsgContentType) {
            case MCT_File:
                return JniChatTypes.ItemType.ITFile;
            case MCT_PlainText:
                return JniChatTypes.ItemType.ITText;
            case MCT_GeoCoord:
                return JniChatTypes.ItemType.ITLocation;
        }
        return JniChatTypes.ItemType.ITText;
    }

    private String makeNotNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * When type is ITLocation, extInfo must be a JniGeoInfo for this cast to succeed; the same
     * holds for each type-gated accessor below.
     */
    public JniGeoInfo GetGeoInfo()  {
        return type == JniChatTypes.ItemType.ITLocation ? (JniGeoInfo)extInfo : null; }
    public JniFileInfo GetFileInfo() {
        // This accessor selects by the runtime class of extInfo rather than by type, so it returns
        // the file info for any type that carries one.
        return this.extInfo != null && this.extInfo instanceof JniFileInfo ? (JniFileInfo)extInfo : null; }
    public JniEditChatTitle GetEditChatTitle() {
        return type == JniChatTypes.ItemType.ITEditChatTitle ? (JniEditChatTitle)extInfo : null; }
    public JniEditChatAvatar GetEditChatAvatar() {
        return type == JniChatTypes.ItemType.ITEditChatAvatar ? (JniEditChatAvatar)extInfo : null; }
    public JniChatParticipantAction GetChatParticipantAction() {
        return type == JniChatTypes.ItemType.ITAddPart || type == JniChatTypes.ItemType.ITRemovePart ? (JniChatParticipantAction)extInfo : null; }
    public JniLeaveChat GetLeaveChat() {
        return type == JniChatTypes.ItemType.ITLeaveChat ? (JniLeaveChat)extInfo : null; }

    public int GetItemType() { return type.ToInt(); }

    /**
     * The value is the enum position, so reordering MessageMode or ChatType changes what callers
     * receive, whereas the item type goes through ToInt.
     */
    public int GetMessageMode() { return mode.ordinal(); }

    public int GetChatType() { return fwdChatType.ordinal(); }
    @Override
    public String toString() {
        return "JniChatItem{" +
                "type=" + type +
                ", peerId='" + peerId + '\'' +
                ", replyPreview='" + replyPreview + '\'' +
                ", chatId='" + chatId + '\'' +
                ", id='" + id + '\'' +
                ", time=" + time +
                '}';
    }
    @Override
    public int compareTo(JniChatItem other) {
        // The order uses time alone, so items with equal timestamps compare as 0 whatever their
        // ids.
        if(this.time <  other.time) return BEFORE;
        if(this.time >  other.time) return AFTER;
        return EQUAL;
    }

    @NonNull
    @Override
    public String getPath() {
        // A one-element array lets the callback write the result. The method returns whatever the
        // callback has stored when getFile returns, and "" if nothing was stored.
        String[] path = {""};
        FileManager.getINSTANCE().getFile(this, localFileWrapper -> {
            if (localFileWrapper != null && localFileWrapper.getFile() != null) {
                path[0] = localFileWrapper.getFile().getAbsolutePath();
            } else {
                path[0] = "";
            }
        });
        return path[0];
    }

    @Override
    public boolean isPhoto() {
        // Whether an item is a photo is decided by ChatManagerHelper.considerAsType rather than by
        // the stored type.
        return ChatManagerHelper.considerAsType(this) == JniChatTypes.ItemType.ITImage;
    }

    @Override
    public int getId() {
        // The string id is parsed as an int. A null, non-numeric or out-of-range id, such as
        // "abc", gives 0.
        try {
            return Integer.valueOf(this.id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
