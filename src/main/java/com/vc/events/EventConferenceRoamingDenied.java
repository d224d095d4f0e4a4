/*
 * Marker class with no fields; its type alone carries meaning.
 */
package com.vc.events;

public class EventConferenceRoamingDenied {
}
