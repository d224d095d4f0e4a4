/*
 * Event carrying the new time zone as a mutable string.
 */
package com.vc.events

class EventTimeZoneChanged(var timeZone: String)
