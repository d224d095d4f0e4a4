/*
 * Marker event with no fields; its type alone carries the signal.
 */
package com.vc.events

class EventAttendCall
