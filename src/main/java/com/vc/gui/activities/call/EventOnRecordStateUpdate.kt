/*
 * Recording state as an Int; RecordingState converts it with ConfRecordingState.fromInt.
 */
package com.vc.gui.activities.call

class EventOnRecordStateUpdate(val confId: String, val recordingState: Int)
