/*
 * Empty marker class; nothing but its type is conveyed.
 */
package com.vc.events;

public class EventOnBackButtonPressed {
}
