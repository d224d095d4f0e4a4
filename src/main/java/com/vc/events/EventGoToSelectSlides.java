/*
 * Marker class without data, meaningful only through its type.
 */
package com.vc.events;

public class EventGoToSelectSlides {
}
