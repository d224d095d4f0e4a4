/*
 * Field-less marker class; the type alone is the notice.
 */
package com.vc.events;

public class EventLastCallsUpdated {
}
