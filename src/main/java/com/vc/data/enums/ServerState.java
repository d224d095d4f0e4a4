/*
 * Three connection states: connecting, connected, or disconnected from the server.
 */
package com.vc.data.enums;

public enum ServerState {
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
