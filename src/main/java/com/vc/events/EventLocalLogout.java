/*
 * Empty class used as a type-only signal without payload.
 */
package com.vc.events;

public class EventLocalLogout {
}
