/*
 * Empty class used purely as a type-only signal, with no data.
 */
package com.vc.events;

public class EventCheckLoginSequence {
}
