/*
 * Marker class with no fields; its type is the whole message.
 */
package com.vc.events;

public class EventUpdatePeerStatusInNavigationMenu {
}
