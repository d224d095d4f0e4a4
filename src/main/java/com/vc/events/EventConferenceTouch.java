/*
 * Empty marker class; the message consists solely of its type.
 */
package com.vc.events;

public class EventConferenceTouch {
}
