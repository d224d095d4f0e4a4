package com.vc.data.enums;

/**
 * Stored in preferences by name (toString), so the names must stay as they are.
 */
public enum CallTypePolicy {
    AUDIO,
    VIDEO,
    ASK_MODE
}
