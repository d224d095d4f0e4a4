/*
 * Connection events: connecting started, new properties, server update, server unavailable.
 */
package com.vc.data.enums;

public enum ConnectionEvents {
    CONNECTING_STARTED,
    NEW_PROPERTIES,
    SERVER_UPDATE,
    SERVER_UNAVAILABLE
}
