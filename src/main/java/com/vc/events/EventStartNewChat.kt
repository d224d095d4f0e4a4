/*
 * Marker event with no fields, signalling a new chat start.
 */
package com.vc.events

class EventStartNewChat
