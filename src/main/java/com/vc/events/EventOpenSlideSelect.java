/*
 * Field-less class acting purely as a type-level signal.
 */
package com.vc.events;

public class EventOpenSlideSelect {
}
