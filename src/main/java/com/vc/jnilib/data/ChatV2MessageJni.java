/*
 * Represents one chat message with ids, text, a timestamp, a bit-flag word and optional typed
 * extras. A message is built by one of three constructors, then optionally retargeted with
 * setTargetPeer or setTargetConference. File or geo extras can be added, and each also switches
 * the content type. Named attributes are stored as tagged ChatAttribute values in a lazily created
 * list. setDbParams later replaces the id, flags and time together, and direction, group scope,
 * read and sent states are all read back from the flag bits.
 */
package com.vc.jnilib.data;

import java.util.ArrayList;

public class ChatV2MessageJni
{
    /**
     * Identifies a message by its database id and draft id, both 0 when unset; equality, hashing
     * and ordering all use the pair.
     */
    public static class MessageId implements Comparable<MessageId> {
        public final long dbId;
        public final long draftId;

        public MessageId() {
            this.draftId = 0;
            this.dbId = 0;
        }

        public MessageId(long dbId) {
            this.dbId = dbId;
            this.draftId = 0;
        }

        public MessageId(long dbId, long draftId){
            this.dbId = dbId;
            this.draftId = draftId;
        }

        /**
         * Orders by draftId first and falls back to dbId only when the draft ids match, so 3:1
         * sorts after 9:0 because its draft id is larger. The long difference is clamped into int
         * range so its sign survives the cast; casting 3000000000 to int directly would give a
         * negative number.
         */
        public int compareTo(MessageId o) {
            long diff = draftId - o.draftId;

            if(diff == 0) {
                diff = dbId - o.dbId;
            }

            // Clamp to the int range
            if(diff < Integer.MIN_VALUE) {
                diff = Integer.MIN_VALUE;
            }
            else if(diff > Integer.MAX_VALUE) {
                diff = Integer.MAX_VALUE;
            }

            return (int)diff;
        }

        public boolean equals(Object o) {
            if(o == null || !(o instanceof MessageId))
                return false;

            MessageId t = (MessageId)o;
            return (t.dbId == dbId && t.draftId == draftId);
        }

        /**
         * Folds each long into 32 bits by XOR of its high and low halves, then combines the two
         * with factor 31, matching equals which compares both fields.
         */
        public int hashCode() {
            return 31 * (int)(dbId ^ (dbId >>> 32)) + (int)(draftId ^ (draftId >>> 32));
        }

        /**
         * Prints dbId then draftId, for example 42:0 for a stored message that has no draft id.
         */
        public String toString() {
            return String.format("%d:%d", dbId, draftId);
        }
    };

    /**
     * Codes 0 to 3 equal the ordinal positions, which the main constructor relies on when it
     * indexes values() with the raw type code.
     */
    public enum MessageContentType {
        MCT_PlainText(0),
        MCT_File(1),
        MCT_GeoCoord(2),
        MCT_Other(3);

        private final int m_value;

        MessageContentType(int v) { m_value = v; }

        public int toInt() { return m_value; }
    };

    public enum ChatAttrType {
        T_BOOL(1),
        T_INT(2),
        T_LONG(3),
        T_STRING(4),
        T_BIN(5);

        ChatAttrType(int v) {
            m_value = v;
        }

        public int toInt() {
            return m_value;
        }

        private final int m_value;
    };

    /**
     * Tagged union holding one named attribute value. The constructor chosen by the value's static
     * type sets the tag, and each asX accessor returns the value only when the tag matches,
     * otherwise a fallback: false, -1, -1, null or null. As an inner class, every instance is
     * bound to the message that created it.
     */
    public class ChatAttribute {
        private final Object m_value;
        public final String name;
        public final ChatAttrType type;

        ChatAttribute(String name, boolean v) {
            this.name = name;
            m_value = v;
            type = ChatAttrType.T_BOOL;
        }

        ChatAttribute(String name, int v) {
            this.name = name;
            m_value = v;
            type = ChatAttrType.T_INT;
        }

        ChatAttribute(String name, long v) {
            this.name = name;
            m_value = v;
            type = ChatAttrType.T_LONG;
        }

        ChatAttribute(String name, String v) {
            this.name = name;
            m_value = v;
            type = ChatAttrType.T_STRING;
        }

        ChatAttribute(String name, byte[] v) {
            this.name = name;
            // The byte array is cloned on the way in, so later changes to the caller's array do
            // not alter the stored attribute; null stays null.
            m_value = (v == null ? null : v.clone());
            type = ChatAttrType.T_BIN;
        }

        boolean asBool() {
            if(type == ChatAttrType.T_BOOL) {
                return (Boolean)m_value;
            }

            return false;
        }

        int asInt() {
            if(type == ChatAttrType.T_INT) {
                return (Integer)m_value;
            }

            return -1;
        }

        long asLong() {
            if(type == ChatAttrType.T_LONG) {
                return (Long)m_value;
            }

            return -1;
        }

        final String asString() {
            if(type == ChatAttrType.T_STRING) {
                return (String)m_value;
            }

            return null;
        }

        final byte[] asArray() {
            if(type == ChatAttrType.T_BIN) {
                return (byte[])m_value;
            }

            return null;
        }

        final String getName() {
            return name;
        }

        int getType_int() {
            return type.toInt();
        }
    };

    /**
     * File extras: the descriptive fields are fixed at construction, while the transfer entry
     * starts as null and is attached afterwards through setFtrEntry.
     */
    public class FileParams extends ExtraParams {
        public final String about;
        public final String fileName;
        public final String magnet;
        public final String url;
        public final long size;

        FileParams(String about, String fileName, String magnet,
                   String url, long size) {
            this.about = about;
            this.fileName = fileName;
            this.magnet = magnet;
            this.size = size;
            this.url = url;
        }

        final String getAbout() { return about; }

        final String getFileName() { return fileName; }

        final void setFtrEntry(FileTransferEntryJni ftrEntry) {
            m_ftrEntry = ftrEntry;
        }

        final FileTransferEntryJni getFtrEntry() {
            return m_ftrEntry;
        }

        private FileTransferEntryJni m_ftrEntry = null;
    };

    public class GeoParams extends ExtraParams {
        public final String geoJson;

        GeoParams(String body) {
            geoJson = body;
        }

        String getGeoJson() { return geoJson; }
    };

    /**
     * Bit masks for m_flags that can be combined; flags 6 means incoming and already read, but
     * neither group scope nor sent.
     */
    private static final int F_SCOPE_GROUP = 1;
    private static final int F_DIRECTION_INCOMING = 2;
    private static final int F_ALREADY_READ = 4;
    private static final int F_SENT = 8;

    private String m_chatId;
    private MessageContentType m_type;
    private String m_peerId;
    private final String m_localPeerId;
    private final String m_text;
    private long m_time;
    private int m_flags;
    private ExtraParams m_extra;
    private ArrayList<ChatAttribute> m_attrList = null;
    private FilePreviewJni m_filePreview;
    private MessageId m_id;

    /**
     * msg_type indexes MessageContentType.values() directly, so it must be 0 to 3 or an
     * ArrayIndexOutOfBoundsException is thrown. A positive attrCount only pre-sizes the attribute
     * list; zero or less leaves it null until the first addAttr call.
     */
    public ChatV2MessageJni (
            MessageId id,
            int msg_type,
            String chatId,
            String peerId,
            String localPeerId,
            String text,
            long time,
            int flags,
            FilePreviewJni preview,
            int attrCount)
    {
        m_id = id;
        m_type = MessageContentType.values()[msg_type];
        m_chatId = chatId;
        m_peerId = peerId;
        m_localPeerId = localPeerId;
        m_text = text;
        m_time = time;
        m_flags = flags;
        m_filePreview = preview;

        if(attrCount > 0)
            m_attrList = new ArrayList<>(attrCount);
    }

    /**
     * Each type-specific name forwards to the matching addAttr overload, which wraps the value in
     * a ChatAttribute tagged with that type.
     */
    public void addAttrBool(String name, boolean value)
    {
        addAttr(name, value);
    }

    public void addAttrInt(String name, int value)
    {
        addAttr(name, value);
    }

    public void addAttrLong(String name, long value)
    {
        addAttr(name, value);
    }
    public void addAttrStr(String name, String value)
    {
        addAttr(name, value);
    }
    public void addAttrBin(String name, byte[] value)
    {
        addAttr(name, value);
    }

    public int getAttrCount() {
        return m_attrList != null ? m_attrList.size() : 0;
    }

    /**
     * Throws when no attribute has been added, because the list is still null; callers should keep
     * index below getAttrCount.
     */
    public ChatAttribute getAttr(int index) {
        return m_attrList.get(index);
    }

    public int getContentType_int() {
        return m_type.toInt();
    }

    /**
     * Plain cast of m_extra: returns null when no extras are set and throws ClassCastException
     * when the extras are GeoParams, so check getContentType first. getGeoParams works the same
     * way for the opposite case.
     */
    public FileParams getFileParams() {
        return (FileParams)m_extra;
    }

    public int getFlags() {
        return m_flags;
    }

    public GeoParams getGeoParams() {
        return (GeoParams)m_extra;
    }

    public FilePreviewJni getPreview() {
        return m_filePreview;
    }

    public long getTimestamp() {
        return m_time;
    }

    /**
     * Overwrites the whole flag word rather than merging bits, so a group scope set earlier by
     * setTargetConference survives only if the new flags carry it too.
     */
    public void setDbParams(MessageId id, int flags, long time) {
        this.m_id = id;
        m_flags = flags;
        m_time = time;
    }

    /**
     * Replaces any previous extras, including GeoParams or an attached transfer entry, and
     * switches the content type to MCT_File.
     */
    public void setFileParams(String about, String filename, String magnet,
                              String url, long size)
    {
        m_extra = new FileParams(about, filename, magnet, url, size);
        m_type = MessageContentType.MCT_File;
    }

    /**
     * Requires the content type to be MCT_File already, set by setFileParams or by the main
     * constructor. When no extras exist yet, it builds FileParams from the entry's path and
     * magnet, with a placeholder description, an empty url and size 0, before attaching the entry.
     * Existing FileParams keep their own fields.
     */
    public void setFileTransferEntry(FileTransferEntryJni ftrEntry) {
        if (m_type != MessageContentType.MCT_File)
            throw new IllegalStateException("Wrong message type: " + m_type);

        if (m_extra == null) {
            m_extra = new FileParams("---",
                    ftrEntry.getFilePath(),
                    ftrEntry.getMagnet(),
                    "", 0);
        }

        ((FileParams) m_extra).setFtrEntry(ftrEntry);
    }

    public void setFileParams(String about, String filename) {
        m_extra = new FileParams(about, filename, null, null, 0);
        m_type = MessageContentType.MCT_File;
    }

    public void setPreview(FilePreviewJni preview)
    {
        m_filePreview = preview;
    }

    /**
     * Minimal plain-text message with a default 0:0 id, zero time and no flags; the sender goes
     * into m_localPeerId, and the chat and peer ids stay null until a setTarget call.
     */
    public ChatV2MessageJni (String fromPeer, String text)
    {
        m_id = new MessageId();
        m_type = MessageContentType.MCT_PlainText;
        m_localPeerId = fromPeer;
        m_text = text;
        m_time = 0;
        m_flags = 0;
    }

    /**
     * Leaves m_id, m_type and the extras null: setGeoParams or setFileParams supply a type and
     * setDbParams an id. Only the group bit can be set here, from isMulti.
     */
    public ChatV2MessageJni (
            String m_chatId,
            String m_peerId,
            String m_localPeerId,
            String m_text,
            long m_time,
            boolean isMulti)
    {
        this.m_chatId = m_chatId;
        this.m_peerId = m_peerId;
        this.m_localPeerId = m_localPeerId;
        this.m_text = m_text;
        this.m_time = m_time;

        if (isMulti)
            this.m_flags = F_SCOPE_GROUP;
    }

    public void addAttr(String name, boolean value)
    {
        addAttr(new ChatAttribute(name, value));
    }

    public void addAttr(String name, int value)
    {
        addAttr(new ChatAttribute(name, value));
    }

    public void addAttr(String name, long value)
    {
        addAttr(new ChatAttribute(name, value));
    }

    public void addAttr(String name, String value)
    {
        addAttr(new ChatAttribute(name, value));
    }

    public void addAttr(String name, byte[] value)
    {
        addAttr(new ChatAttribute(name, value));
    }

    public String getChatId() {
        return m_chatId;
    }

    public MessageContentType getContentType() {
        return m_type;
    }

    public final MessageId getMsgId() { return m_id; }

    public String getPeerId() {
        return m_peerId;
    }

    public String getText() { return m_text; }

    /**
     * Returns m_localPeerId, the value the constructors take as localPeerId or fromPeer.
     */
    public String getToPeerId() {
        return m_localPeerId;
    }

    public boolean isIncoming() {
        return (m_flags & F_DIRECTION_INCOMING) != 0;
    }

    public boolean isMultiRecipient() {
        boolean isGroup = (m_flags & F_SCOPE_GROUP) != 0;
        return (m_flags & F_SCOPE_GROUP) != 0;
    }

    public boolean isRead() {
        return (m_flags & F_ALREADY_READ) != 0;
    }

    public boolean isSent() {
        return (m_flags & F_SENT) != 0;
    }

    public void setGeoParams(String body)
    {
        m_extra = new GeoParams(body);
        m_type = MessageContentType.MCT_GeoCoord;
    }

    /**
     * Points the message at a conference: the chat id becomes the conference id and the group bit
     * is added, leaving m_peerId and the other bits untouched.
     */
    public void setTargetConference(String conferenceId)
    {
        m_chatId = conferenceId;
        m_flags |= F_SCOPE_GROUP;
    }

    /**
     * Points the message at one peer: both peer id and chat id become toPeerId and only the group
     * bit is cleared, so flags 9 (group and sent) become 8.
     */
    public void setTargetPeer(String toPeerId)
    {
        m_peerId = toPeerId;
        m_chatId = toPeerId;
        m_flags &= ~F_SCOPE_GROUP;
    }

    /**
     * Empty common base, so m_extra can hold either FileParams or GeoParams.
     */
    private class ExtraParams {
    };

    /**
     * Creates the list on first use, so a message without attributes keeps a null list and
     * getAttrCount reports 0.
     */
    private void addAttr(ChatAttribute attr)
    {
        if(m_attrList == null) {
            m_attrList = new ArrayList<>();
        }

        m_attrList.add(attr);
    }
}
