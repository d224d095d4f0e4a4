/*
 * Converts plain integer codes into chat enums and back. ChatType, StateFile, MessageMode,
 * ActivityType and SyncStatus treat the integer as a position in declaration order. ItemType,
 * FileTransferEventCode, MessageType, DeliveryStatus and ReadStatus instead store an explicit
 * code: their FromInt scans for a matching code, and ToInt returns it. No lookup throws; every
 * unmatched or out-of-range integer becomes a fixed default constant chosen per enum. Constructors
 * elsewhere in this package, such as JniLastMessage and JniPersonalContext, take raw ints and
 * convert them through these lookups.
 */
package com.vc.jnilib.chat;

public class JniChatTypes {
    public enum ChatType {
        undef,
        p2p,
        symmetric,
        system,
        missed_calls,
        favorites;

        /**
         * values() builds a new array on every call, so it is read once here. Because the index is
         * the declaration position, inserting or reordering constants changes the meaning of every
         * later integer.
         */
        private static final ChatType[] cache = values();

        public static ChatType FromInt(int val) {
            // Example: 3 gives system, while 6 or -1 fall outside 0..5 and give undef, the same
            // result as an explicit 0.
            return val >= 0 && val < cache.length ? cache[val] : undef;
        }
    }

    public enum ItemType {
        /**
         * Explicit codes let this enum include -1, which a position lookup could not express.
         */
        ITHidden(-1),
        ITText(0),
        ITCall(1),
        ITVoice(2),
        ITMap(3),
        ITImage(4),
        ITVideo(5),
        ITFile(6),
        ITFileGroup(7),
        ITDivider(8),
        ITAddPart(9),
        ITRemovePart(10),
        ITLocation(11),
        ITLeaveChat(12),
        ITEditChatTitle(13),
        ITEditChatAvatar(14);

        private final int value;

        ItemType(int value) {
            this.value = value;
        }
        private static final ItemType[] cache = values();

        /**
         * Linear search returning the first constant whose code matches. An unknown code such as
         * 15 or -2 returns ITText, not ITHidden, so it is indistinguishable from a real text item.
         */
        public static ItemType FromInt(int val) {
            for (ItemType type : cache) {
                if (type.value == val) {
                    return type;
                }
            }
            return ITText;
        }

        public int ToInt() {
            return value;
        }
    }

    public enum StateFile {
        NeedDownload,
        IsDownloading,
        DownloadSuccessful,
        StopDownload;

        private static final StateFile[] cache = values();

        public static StateFile FromInt(int val) {
            // The fallback is the last constant: 4 or -1 give StopDownload, the same as a genuine
            // 3.
            return val >= 0 && val < cache.length ? cache[val] : StopDownload;
        }
    }

    public enum MessageMode {
        Normal,
        Edit,
        Reply,
        Forward,
        EditedReply;

        private static final MessageMode[] cache = values();

        public static MessageMode FromInt(int val) {
            // Out of range, for example 5, reads as Normal.
            return val >= 0 && val < cache.length ? cache[val] : Normal;
        }
    }

    public enum FileTransferEventCode {
        /**
         * Codes are sparse and grouped by hundreds, so FromInt must search rather than index.
         */
        NoError(0),
        UndefinedError(1),
        NotEnoughSpace(101),
        NotEnoughPermissions(102),
        SavePathNotExists(103),
        FileDownloadingStarted(105),
        FileDownloadingProgress(106),
        FileDownloadingComplete(107),
        FileDownloadingCanceled(108),
        FileDownloadingExpired(109),
        FileNotFound(201),
        FileDeleted(202),
        FileModified(203),
        FileUploadingStarted(204),
        FileUploadingProgress(205),
        FileUploadingComplete(206),
        FileUploadingCanceled(207),
        TooManyFilesInDirectory(208),
        ServerTorrentStatusUpdated(301);

        private final int code;

        FileTransferEventCode(int code) {
            this.code = code;
        }

        private static final FileTransferEventCode[] cache = values();

        /**
         * An undeclared code such as 104 or 300 maps to UndefinedError, the same constant as the
         * real code 1.
         */
        public static FileTransferEventCode FromInt(int val) {
            for (FileTransferEventCode type : cache) {
                if (type.code == val) {
                    return type;
                }
            }
            return UndefinedError;
        }

        public int ToInt() {
            return code;
        }
    }

    public enum ActivityType {
        typing,
        choosing_sticker,
        recording_audio,
        recording_video,
        uploading_file;

        private static final ActivityType[] cache = values();

        public static ActivityType FromInt(int val) {
            // Out-of-range values, for example 5, are reported as typing.
            return val >= 0 && val < cache.length ? cache[val] : typing;
        }
    }

    public enum SyncStatus {
        synced,
        has_started,
        in_progress;

        private static final SyncStatus[] cache = values();

        public static SyncStatus FromInt(int val) {
            // Out-of-range values collapse to synced, which is also what 0 means.
            return val >= 0 && val < cache.length ? cache[val] : synced;
        }
    }

    /**
     * Package-private, so it is only visible inside this package. Codes cluster in ranges starting
     * at 0, 100, 200, 300 and 400, and some numbers inside a range are skipped (105, 202).
     */
    enum MessageType {
        undefined(0),
        sync(1),
        delivered(2),
        fetch_all_personal_ctxs_req(3),
        fetch_all_personal_ctxs_resp(4),
        get_global_ctx_req(5),
        get_global_ctx_resp(6),
        get_segment_hash_req(7),
        get_segment_hash_resp(8),
        fetch_permissions_cfg_req(9),
        fetch_permissions_cfg_resp(10),
        tc_sync(11),
        user_read_marker(12),
        chat_read_marker(13),
        fetch_all_chat_containers_req(14),
        fetch_all_chat_containers_resp(15),
        fetch_last_messages_req(16),
        fetch_last_messages_resp(17),
        fetch_who_viewed_message_req(18),
        fetch_who_viewed_message_resp(19),
        activity(20),
        draft(21),
        fetch_chat_container_req(22),
        fetch_chat_container_resp(23),

        create_group_chat(100),
        create_p2p_chat(101),
        create_system_chat(102),
        edit_chat_title(103),
        edit_chat_avatar(104),
        create_favorites_chat(106),
        add_part(110),
        remove_part(111),
        leave_chat(112),
        change_part_role(140),
        grant_permission(141),
        revoke_permission(142),

        text(200),
        filetransfer(201),
        geolocation(203),
        remove_msg_for_self(221),
        remove_msg_for_all(222),
        clear_history_for_self(223),
        clear_history_for_all(224),

        p2p_call_ok(300),
        p2p_call_fail(301),
        group_conf_start(310),
        group_conf_end(311),
        group_conf_user_joined(312),
        group_conf_user_left(313),
        group_conf_user_not_joined(314),

        exhibit_presence_of_chat(400),
        conceal_presence_of_chat(401),

        change_personal_settings(402),
        change_preferences(403);

        private final int value;

        MessageType(int value) {
            this.value = value;
        }

        public static MessageType FromInt(int val) {
            // Unlike the cached enums above, this calls values() on each lookup, allocating a
            // fresh array every time. An unlisted code such as 105 returns undefined.
            for (MessageType type : values()) {
                if (type.value == val) {
                    return type;
                }
            }
            return undefined;
        }

        public int ToInt() {
            return value;
        }
    }

    enum DeliveryStatus {
        /**
         * -1 is both a declared code and the fallback, so an explicit -1 and an unknown value such
         * as 2 both read as undefined.
         */
        undefined(-1),
        undelivered(0),
        delivered(1);

        private final int value;

        DeliveryStatus(int value) {
            this.value = value;
        }

        public static DeliveryStatus FromInt(int id) {
            for (DeliveryStatus type : values()) {
                if (type.value == id) {
                    return type;
                }
            }
            return undefined;
        }

        public int ToInt() {
            return value;
        }
    }

    enum ReadStatus {
        undefined(-1),
        unread(0),
        read(1);

        private final int value;

        ReadStatus(int value) {
            this.value = value;
        }

        /**
         * Same scheme as DeliveryStatus: -1, and any code other than 0 or 1, yields undefined.
         */
        public static ReadStatus FromInt(int id) {
            for (ReadStatus type : values()) {
                if (type.value == id) {
                    return type;
                }
            }
            return undefined;
        }

        public int ToInt() {
            return value;
        }
    }
}
