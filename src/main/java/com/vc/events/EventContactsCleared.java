/*
 * Field-less class acting as a signal through its type only.
 */
package com.vc.events;

public class EventContactsCleared {
}
