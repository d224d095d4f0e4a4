/*
 * Field-less marker class; its type alone is the whole message.
 */
package com.vc.events;

public class EventAddBackgroundButtonPressed {
}
