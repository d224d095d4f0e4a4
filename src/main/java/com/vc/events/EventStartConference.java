/*
 * Data-free marker class; its type is the entire message.
 */
package com.vc.events;

public class EventStartConference {
}
