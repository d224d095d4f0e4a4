/*
 * Whether the current call runs as audio only or with video.
 */
package com.vc.gui.activities.call

enum class CallAudioState {
    AUDIO,
    VIDEO
}
