/*
 * Marker class with no data; its type is the message.
 */
package com.vc.events;

public class EventSocialIconRecieved {
}
