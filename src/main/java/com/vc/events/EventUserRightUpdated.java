/*
 * Empty class used as a payload-free, type-only signal.
 */
package com.vc.events;

public class EventUserRightUpdated {
}
