/*
 * Marker class without fields; only the type is meaningful here.
 */
package com.vc.events;

public class EventSelectedSlidesChanged {
}
