/*
 * Data-free marker class identified purely by its type.
 */
package com.vc.events;

public class EventLoginStarted {
}
