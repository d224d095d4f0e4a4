/*
 * Marker class without fields; receiving its type is the signal.
 */
package com.vc.events;

public class EventCallTypeUpdated {
}
