/*
 * Field-less marker class; its type alone forms the message.
 */
package com.vc.events;

public class EventGCMTokenSentToServerComplete {
}
