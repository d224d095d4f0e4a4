/*
 * Names the peer whose record request was accepted; RecordingState moves it to the accepted set.
 */
package com.vc.gui.activities.call

class EventOnAcceptRecordRequest(val peerId: String)
