/*
 * Field-less marker class whose type alone serves as the message.
 */
package com.vc.events;

public class EventCheckInet {
}
