/*
 * Event naming, by id, the peer whose record request was accepted.
 */
package com.vc.events

class EventRecordRequestAccepted(val peerId: String)
