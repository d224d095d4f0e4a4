/*
 * These are the callbacks a video control view raises when the user taps play or moves the
 * position bar.
 */
package com.vc.gui.views.video_player

interface VideoControlListener {
    fun onPlayClick()
    fun onUserStartTracking()
    fun onUserStopTracking()
    fun onUserChangedVideoPosition(position: Int)
}
