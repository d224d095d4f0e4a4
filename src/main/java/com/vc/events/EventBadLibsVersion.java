/*
 * Field-less marker class; the event's type is its only content.
 */
package com.vc.events;

public class EventBadLibsVersion {
}
