/*
 * Marker class carrying no fields; its type is the message.
 */
package com.vc.events;

public class EventMuteDeviceButtonClicked {
}
