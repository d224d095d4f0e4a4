/*
 * Sends text, reply, edit, forward and file messages through the JniChatManager singleton. Each
 * public method first checks ChatManagerHelper.isNewChatApi(); only sendTxtMessage has a legacy
 * branch, and the others just log the chat state when the new API is off. For files, an optional
 * comment is sent first, then each entry goes on a fresh single-thread executor to sendFile.
 * sendFile routes photos to compression or a plain image send, and everything else to sendAsFile.
 * Every file path ends in SendFileMessage with a path, peer id, MIME, optional preview and
 * dimensions.
 */
package com.vc.jnilib.chat;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.vc.data.ImageData;
import com.vc.data.chat.ChatData;
import com.vc.data.chat.Files.FileType;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.data.chat.Files.TCMediaEntry;
import com.vc.data.contacts.MyProfile;
import com.vc.events.chat.EventOnChatUpdated;
import com.vc.gui.logic.view.BitmapCreator;
import com.vc.gui.logic.view.ImageCompressor;
import com.vc.gui.logic.view.ImageContract;
import com.vc.utils.FileManager;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class MessageSender {
    private static final String TAG = "MessageSender";
    /**
     * Created on the first getInstance call and then reused.
     */
    private static MessageSender instance;

    public static MessageSender getInstance() {
        if (instance == null) {
            synchronized (MessageSender.class) {
                instance = new MessageSender();
            }
        }
        return instance;
    }

    public void sendTxtMessage(@NonNull String toChatId, @NonNull String txt, boolean isGroup) {
        // Logs only whether text is present, never the text itself.
        AppLogger.i(TAG, "sendTxtMessage to chat id:" + toChatId + ", is group:" + isGroup + ", with text:" + !txt.isEmpty());
        // Whitespace-only input such as "  " returns before any native call.
        if (txt.trim().isEmpty()) {
            TraceHelper.printTraceMethodName("text is empty");
            return;
        }

        if (ChatManagerHelper.isNewChatApi()) {
            // The text is converted for the target chat, then the peer argument depends on chat
            // type: the peer id for p2p, empty for symmetric, and the user's own id for favorites.
            // undef, system and missed_calls chats send nothing.
            txt = JniChatManager.GetInstance().MsgTextFromInput(txt, toChatId);
            switch (JniChatManager.GetInstance().GetChatType(toChatId)) {
                case p2p:
                    JniChatManager.GetInstance().SendMessage(toChatId, txt, ChatManagerHelper.getPeerIdByChatId(toChatId));
                    break;
                case symmetric:
                    JniChatManager.GetInstance().SendMessage(toChatId, txt, "");
                    break;
                case favorites:
                    JniChatManager.GetInstance().SendMessage(toChatId, txt, MyProfile.GetInfo().GetId());
                    break;
            }
        } else {
            // Legacy call shape: a group passes the chat id with an empty peer, while a direct
            // chat passes an empty chat id with the target as peer.
            JniChatManager.GetInstance().SendMessage(isGroup ? toChatId : "", txt, isGroup ? "" : toChatId);
            // EventOnChatUpdated is posted only when exactly one latest item can be read back
            // after sending.
            List<JniChatItem> items = ChatManagerHelper.getLastItemsN(isGroup, toChatId, 1);
            if (items.size() == 1) {
                EventBus.getDefault().post(new EventOnChatUpdated(toChatId));
            }
        }
    }

    public void replyToMessage(JniChatItem sourceItem, String txt) {
        AppLogger.i(TAG, "replyToMessage, to chat id:" + sourceItem.chatId + ", item id:" + sourceItem.id);
        // Unlike sendTxtMessage, only a truly empty string is rejected, so whitespace-only replies
        // continue. The text conversion also runs before the API check.
        if (txt.isEmpty()) {
            AppLogger.i(TAG, "reply text is empty");
            return;
        }
        txt = JniChatManager.GetInstance().MsgTextFromInput(txt, sourceItem.chatId);

        if (ChatManagerHelper.isNewChatApi()) {
            // Without chat data the reply is dropped silently.
            ChatData chatData = ChatManagerHelper.getChatData(sourceItem.chatId);
            if (chatData == null) {
                return;
            }
            if (chatData.isFavouritesChat()) {
                // The reply passes the source item's id and text, plus a peer: the own id for
                // favorites, the peer id for p2p, and empty otherwise.
                JniChatManager.GetInstance().ReplyToMessage(sourceItem.chatId, sourceItem.id,txt,"", sourceItem.text, MyProfile.GetInfo().GetId());
            } else {
                JniChatManager.GetInstance().ReplyToMessage(sourceItem.chatId, sourceItem.id,txt,"", sourceItem.text, chatData.isP2P()? chatData.peerId:"");
            }
        } else {
            logWrongApiMessage();
        }
    }

    public void editMessage(String chatId, String msgId, String metaText, String ownerId, String senderId) {
        if (ChatManagerHelper.isNewChatApi()) {
            // The edited text goes through the same input conversion as new messages before
            // EditMessage is called with the ids unchanged.
            metaText = JniChatManager.GetInstance().MsgTextFromInput(metaText, chatId);
            JniChatManager.GetInstance().EditMessage(chatId, msgId, metaText, ownerId, senderId);
        } else {
            logWrongApiMessage();
        }
    }

    public void sendForwardMessages(String toChatId, List<JniChatItem> sourceItems, String commentTxt, String peerIdByChatId) {
        AppLogger.i(TAG, "sendForwardMessages to chat id:" + toChatId + ", items count:" + sourceItems.size() + ", with text:" + !commentTxt.isEmpty());

        if (ChatManagerHelper.isNewChatApi()) {
            // An empty target aborts before anything is forwarded or commented.
            if (toChatId.isEmpty()) {
                AppLogger.i(TAG, "chat id is empty!");
                return;
            }

            for (JniChatItem item : sourceItems) {
                //Getting full item
                JniChatItem originItem = JniChatManager.GetInstance().GetItem(item.chatId, item.id);
                // For a favorites target, the given peer id is replaced with the user's own id on
                // each pass.
                if (ChatManagerHelper.isFavouriteChat(toChatId)) {
                    peerIdByChatId = MyProfile.GetInfo().GetId();
                }
                JniChatManager.GetInstance().SendForwardMessage(toChatId, originItem, peerIdByChatId);
            }

            // The comment is sent after all forwards as a separate text message, with the group
            // flag set to the inverse of isP2PChat.
            if (!commentTxt.isEmpty()) {
                sendTxtMessage(toChatId, commentTxt, !ChatManagerHelper.isP2PChat(toChatId));
            }

        } else {
            logWrongApiMessage();
        }
    }

    public void sendFileMessages(String toChatId, String myId, ArrayList<TCFileEntry> tcFileEntries, String commentText, boolean isCompress) {
        AppLogger.i(TAG, "sendFileMessages to chat id:" + toChatId + ", files count:" + tcFileEntries.size() + ", with text:" + !commentText.isEmpty());
        if (ChatManagerHelper.isNewChatApi()) {
            if (toChatId.isEmpty()) {
                AppLogger.i(TAG, "chat id is empty!");
                return;
            }

            // The comment is sent synchronously before the files, which are queued on a background
            // thread. A whitespace-only comment is skipped.
            if (!commentText.trim().isEmpty()) {
                sendTxtMessage(toChatId, commentText, !ChatManagerHelper.isP2PChat(toChatId));
            }

            // Each call gets its own executor, so files in one batch go in list order on one
            // thread. shutdown lets the queued task finish and then ends the thread. Batch sends
            // never delete the source files.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                for (TCFileEntry tcFileEntry : tcFileEntries) {
                    sendFile(toChatId, tcFileEntry, isCompress, false);
                }
            });
            executor.shutdown();
        } else {
            logWrongApiMessage();
        }
    }

    public void sendFileMessage(String toChatId, String myId, TCFileEntry tcFileEntry, String commentText, boolean isCompress, boolean removeSource) {
        if (ChatManagerHelper.isNewChatApi()) {
            AppLogger.i(TAG, "send file message to chat id:" + toChatId + ", msg id:" + myId + ", file:" + tcFileEntry.name + ", with text:" + !commentText.isEmpty());
            if (toChatId.isEmpty()) {
                AppLogger.i(TAG, "chat id is empty!");
                return;
            }

            if (!commentText.trim().isEmpty()) {
                sendTxtMessage(toChatId, commentText, !ChatManagerHelper.isP2PChat(toChatId));
            }
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                // removeSource is passed through, so sendFile may delete the original after
                // sending.
                sendFile(toChatId, tcFileEntry, isCompress, removeSource);
            });
            executor.shutdown();
        } else {
            logWrongApiMessage();
        }
    }

    private void sendFile(String toChatId, TCFileEntry tcFileEntry, boolean isCompress, boolean deleteAfterSend) {
        // Only a TCMediaEntry flagged isPhoto counts as an image. Videos and other entries go out
        // as plain files.
        boolean isImage = tcFileEntry instanceof TCMediaEntry && ((TCMediaEntry) tcFileEntry).isPhoto;
        File chatDir = FileManager.getINSTANCE().getChatDir();
        // The file is copied unless its path already contains the chat directory's absolute path.
        // For example, with chat dir "/a/chat", the path "/a/chat/x.jpg" is sent in place. With no
        // chat dir, the file is always copied.
        boolean canCopy = chatDir == null || !tcFileEntry.path.contains(chatDir.getAbsolutePath());

        // A photo whose aspect ratio exceeds the ImageContract limit is sent as a plain file, even
        // when compression was requested.
        if (isImage && !ImageContract.aspectRatioExceedsLimit(((TCMediaEntry) tcFileEntry).width, ((TCMediaEntry) tcFileEntry).height)) {
            if (isCompress) {
                sendCompressImage(toChatId, (TCMediaEntry) tcFileEntry);
            } else {
                sendImage(toChatId, tcFileEntry, canCopy);
            }
        } else {
            sendAsFile(toChatId, tcFileEntry, canCopy);
        }

        //deleting sending file from storage if param is on
        if (deleteAfterSend) {
            FileManager.getINSTANCE().deleteFile(tcFileEntry.path);
        }
    }

    private void sendImage(String toChatId, TCFileEntry tcFileEntry, boolean canCopy) {
        File file;
        if (canCopy) {
            // A copy that returns null or a file that does not exist only produces a warning.
            file = FileManager.getINSTANCE().copyTcEntryToChatDir(tcFileEntry, "");
        } else {
            file = new File(tcFileEntry.path);
        }

        if (file != null && file.exists()) {
            // The preview is scaled with a 48 argument and then stretched to exactly 48 by 48.
            Bitmap preview = ImageCompressor.getScaleImagePreview(file, 48);
            if (preview != null) {
                preview = Bitmap.createScaledBitmap(preview, 48, 48, true);
            }
            // This branch always labels the file "image/jpeg" and passes 0 for both dimensions.
            JniChatManager.GetInstance().SendFileMessage(toChatId, file.getAbsolutePath(), ChatManagerHelper.getPeerIdByChatId(toChatId), "image/jpeg", preview, 0, 0);
        } else {
            AppLogger.w(TAG, "Can't send, file not exists");
        }
    }

    private void sendAsFile(String toChatId, TCFileEntry tcFileEntry, boolean canCopy) {
        File file;
        if (canCopy) {
            file = FileManager.getINSTANCE().copyTcEntryToChatDir(tcFileEntry, "");
        } else {
            file = new File(tcFileEntry.path);
        }

        if (file != null && file.exists()) {
            String path = file.getAbsolutePath();
            String peerChat = ChatManagerHelper.getPeerIdByChatId(toChatId);
            // A generic file goes with an empty MIME, no preview and zero dimensions.
            JniChatManager.GetInstance().SendFileMessage(toChatId, path, peerChat, "", null, 0, 0);
        } else {
            AppLogger.w(TAG, "Can't send, file not exists");
        }
    }

    /**
     * Returns true when the MIME is not accepted, the size is over the limit or a side is over the
     * limit; any one of these forces re-encoding.
     */
    private boolean notMathParameters(TCMediaEntry mediaEntry) {
        return !ImageContract.validMime(mediaEntry.mime) ||
                ImageContract.sizeExceedLimit(mediaEntry.size) ||
                ImageContract.sidesExceedLimit(mediaEntry.width, mediaEntry.height);
    }

    public void sendCompressImage(String toChatId, TCMediaEntry mediaEntry) {
        //get compressed image
        File file;
        Bitmap preview = null;
        Bitmap sourceBitmap = null;
        ImageData imageData;
        // Re-encode path: decode the bitmap, rotate it by the entry's orientation, scale with
        // MAX_IMAGE_SIDE_PX, and compress into a new image file using MAX_COMPRESSED_FILE_SIZE.
        // The reported dimensions come from the scaled bitmap. Otherwise the original is copied
        // into the chat dir unchanged and keeps the entry's dimensions; canCopy is not consulted.
        if (notMathParameters(mediaEntry)) {
            // Check if sourceBitmap is null first
            sourceBitmap = BitmapCreator.getBitmapFromEntry(mediaEntry);
            if (sourceBitmap == null) {
                AppLogger.e(TAG, "Can't get bitmap for entry -" + mediaEntry.name);
                return;
            }

            // Check if the orientation of the bitmap needs to be corrected
            if (mediaEntry.orientation != 0) {
                // Each transform reassigns sourceBitmap, so only the last bitmap is recycled at
                // the end.
                sourceBitmap = BitmapCreator.getRotatedBimap(sourceBitmap, mediaEntry.orientation);
            }

            // Scale the bitmap and create a new file for the compressed image
            sourceBitmap = BitmapCreator.scaleBitmap(sourceBitmap, ImageContract.MAX_IMAGE_SIDE_PX);
            file = FileManager.createImageFile();
            ImageCompressor.compressImageToFile(file, sourceBitmap, ImageContract.MAX_COMPRESSED_FILE_SIZE);
            imageData = new ImageData(file, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        } else {
            file = FileManager.getINSTANCE().copyTcEntryToChatDir(mediaEntry, "");
            imageData = new ImageData(file, mediaEntry.width, mediaEntry.height);
        }

        //sending file
        if (file != null) {
            // The preview here uses 64 and keeps its scaled shape, unlike the forced 48 by 48
            // square in sendImage.
            preview = ImageCompressor.getScaleImagePreview(file, 64);
            String path = file.getAbsolutePath();
            String peerChat = ChatManagerHelper.getPeerIdByChatId(toChatId);
            // The MIME comes from the file name of the result, which may be the newly created file
            // rather than the source.
            String fullMimeType = FileType.getFullMimeType(imageData.file.getName());
            JniChatManager.GetInstance().SendFileMessage(toChatId, path, peerChat, fullMimeType, preview, imageData.width, imageData.height);
        }

        //recycle bitmaps
        if (preview != null && !preview.isRecycled()) {
            preview.recycle();
        }
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
    }

    private void logWrongApiMessage() {
        // The warning includes JniChatManager's current chat state.
        AppLogger.w(TAG, "Wrong chat api level, current - " + JniChatManager.getChatState());
    }
}
