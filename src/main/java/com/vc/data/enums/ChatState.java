/*
 * Chat state, with IDLE as its only declared value.
 */
package com.vc.data.enums;

public enum ChatState {
    IDLE
}
