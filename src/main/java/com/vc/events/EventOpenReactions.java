/*
 * Marker class with no fields; only the type is conveyed.
 */
package com.vc.events;

public class EventOpenReactions {
}
