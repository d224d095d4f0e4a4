/*
 * Empty marker class whose type alone serves as the signal.
 */
package com.vc.events;

public class EventReplicaStart {
}
