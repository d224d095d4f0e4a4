/*
 * Field-less marker class; the type itself is the message.
 */
package com.vc.events;

public class EventServerNotChanged {
}
