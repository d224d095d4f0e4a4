/*
 * A video control view shows the play state and position and reports user actions to one listener;
 * hide and show do nothing by default.
 */
package com.vc.gui.views.video_player

interface VideoControls {
    fun updatePlayStateUi(isPlayingView: Boolean)
    fun listenVideoControl(videoControlListener: VideoControlListener?)
    fun updatePosition(progress: Int, total: Int, animate: Boolean)
    fun hide() {}
    fun show() {}
}
