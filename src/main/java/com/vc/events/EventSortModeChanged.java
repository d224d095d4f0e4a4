/*
 * Marker class without state; only its type is meaningful.
 */
package com.vc.events;

public class EventSortModeChanged {
}
