package com.vc.jnilib.chat;

/**
 * Chat summary the engine returns from GetChatsInfo.
 */
public class JniChatInfo {
}
