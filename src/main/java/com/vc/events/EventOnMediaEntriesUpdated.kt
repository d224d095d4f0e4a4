/*
 * Marker event with no fields, signalling that media entries were updated.
 */
package com.vc.events

class EventOnMediaEntriesUpdated
