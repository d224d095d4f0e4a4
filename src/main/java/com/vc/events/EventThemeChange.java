/*
 * Empty marker class; the type alone carries the notice.
 */
package com.vc.events;

public class EventThemeChange {
}
