/*
 * Names the peer whose record request was rejected; RecordingState drops it from the pending set.
 */
package com.vc.gui.activities.call

class EventOnRejectRecordRequest(val peerId: String)
