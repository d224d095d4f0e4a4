/*
 * Immutable message carrying one name string set at construction.
 */
package com.vc.events;

public class EventStartSlideshow {
    public final String Name;

    public EventStartSlideshow(String name) {
        Name = name;
    }
}
