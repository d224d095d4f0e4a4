/*
 * Field-less marker class; its type is the whole message.
 */
package com.vc.events;

public class EventReplicaFinished {
}
