/*
 * Empty marker class conveyed only through its type, nothing more.
 */
package com.vc.events;

public class EventSocialNetworkInfoReceived {
}
