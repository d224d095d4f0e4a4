/*
 * Event naming, by id, the peer whose record request arrived.
 */
package com.vc.events

class EventRecordRequestReceived(val peerId: String)
