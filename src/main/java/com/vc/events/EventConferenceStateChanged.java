/*
 * Data-free marker class; only its type distinguishes this message.
 */
package com.vc.events;

public class EventConferenceStateChanged {
}
