/*
 * Empty marker class whose type is the entire message.
 */
package com.vc.events;

public class EventDismissDialog {
}
