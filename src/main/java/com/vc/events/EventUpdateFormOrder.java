/*
 * Field-less marker class identified only by its type.
 */
package com.vc.events;

public class EventUpdateFormOrder {
}
