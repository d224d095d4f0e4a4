/*
 * Event for a deleted conference, carrying the cause as an integer.
 */
package com.vc.events

class EventConferenceDeletedWithCause(val cause: Int)
