/*
 * Holds one read-only Boolean, incomingCall, fixed when the object is built.
 */
package com.vc.events.call

class EventForceCallServices(val incomingCall: Boolean)
