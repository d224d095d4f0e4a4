/*
 * Immutable message carrying one float rating set at construction.
 */
package com.vc.events;

public class EventBenchmarkUpdate {
    public final float Rating;

    public EventBenchmarkUpdate(float rating) {
        Rating = rating;
    }
}
