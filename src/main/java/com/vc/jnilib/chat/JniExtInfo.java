package com.vc.jnilib.chat;

/**
 * Type-specific part of a chat item, filled by the engine.
 */
public class JniExtInfo {
}
