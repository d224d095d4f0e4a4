/*
 * Recording states of a conference, with integer-to-state conversion.
 */
package com.vc.gui.activities.call

/**
 *  Conference Recording State
 */
enum class ConfRecordingState {
    RS_NO_RECORDING,
    RS_RECORDING,
    RS_PAUSED;

    companion object {
        private val cache = entries.toTypedArray()

        /**
         * Maps by ordinal, e.g. 1 gives RS_RECORDING; out-of-range values such as 5 give
         * RS_NO_RECORDING.
         */
        fun fromInt(i: Int) = if (i >= 0 && i < cache.size) cache[i] else RS_NO_RECORDING
    }
}
