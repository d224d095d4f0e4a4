/*
 * Event naming, by id, the peer whose record request was rejected.
 */
package com.vc.events

class EventRecordRequestRejected(val peerId: String)
