/*
 * Marker class with no state; only its type is communicated.
 */
package com.vc.events;

public class EventJniStart {
}
