package com.vc.jnilib.convention;

import com.vc.jnilib.data.ChatV2MessageJni;

/**
 * Definition of the callback for chat interface
 */
public interface IChatCallback {

    /**
     * Fixed class-name string kept as is; changing it changes the value every user of REG_TAG
     * sees.
     */
    String REG_TAG = "com.prilavel.videochat.VSJActivityChatHelper";

    /**
     * Returns the video record state for the given message.
     *
     * @param msg_id the ID of the target message
     */
    int GetVideoRecordState(String msg_id);

    /**
     * Callback which is called when a chat message is received through the native library.
     *
     * @param message the received message
     */
    void OnChatMessageReceived(ChatV2MessageJni message);

    /**
     * Callback which will be called by the native library whenever a message is received.
     *
     * @param from_id An ID of a peer who sent the message
     * @param dialog_id An ID of a dialog for which the message was received.
     * @param text Sent text
     * @param time A timestamp of the message
     */
    void OnChatMessageReceived(String from_id, String dialog_id, String text, long time);

    /**
     * Callback invoked when a file message has been sent.
     *
     * @param msg a representation of the message which has been sent.
     * @param file_id an ID of the message file
     */
    void  OnFileMessageSent(ChatV2MessageJni msg, ChatV2MessageJni.MessageId file_id);


    /**
     * Both counts are int. Progress is transferred / total, e.g. 512 of 2048 is 25%, and total of
     * 0 must be guarded before dividing.
     */
    void OnChatFileTransferStatusUpdate(ChatV2MessageJni.MessageId mid, int transferred, int total, boolean sent);

    void OnRecordRequestReceived(String peerId);

    void OnRecordRequestAccepted(String peerId);

    void OnRecordRequestRejected(String peerId);

    /**
     * num1 and num2 are passed as strings and keep their names as they stand.
     */
    void OnFileDownloadStarted(ChatV2MessageJni.MessageId msg_id, String num1, String num2);

    void OnChatMessageRequest(String peerId);
    void OnChatGroupMessageRequest();
    /**
     * The slide fields here are all int, while JniCommandManager.ShowSlideCmd sends page_height as
     * a long.
     */
    void OnSlideShowPlay(String peerId, String msg_id, String file_temp_path, String msg_text, int slides_count, int page_width, int page_height, int page_no);
    void OnSlideShowStop(String peerId);
}
