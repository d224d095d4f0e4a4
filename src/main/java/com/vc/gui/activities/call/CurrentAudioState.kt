/*
 * Holds a snapshot of the call's audio state: the mute flags for player and recorder, the selected
 * and active device pairs, and the device list. Callers copy it with clone before each change.
 */
package com.vc.gui.activities.call

import com.vc.hwlib.audio.AudioDevicePair

class CurrentAudioState {
    var isPlayerMuted = false
    /**
     * The recorder starts muted until a state event reports otherwise.
     */
    var isRecorderMuted = true
    var selectedPair: AudioDevicePair = AudioDevicePair()
    var activePair: AudioDevicePair = AudioDevicePair()
    var audioDeviceList: List<AudioDevicePair> = ArrayList()

    /**
     * This is a shallow copy: the new object shares the pair objects and the device list with this
     * one.
     */
    fun clone() : CurrentAudioState {
        val tmp: CurrentAudioState = CurrentAudioState()
        tmp.audioDeviceList = this.audioDeviceList
        tmp.isPlayerMuted = this.isPlayerMuted
        tmp.isRecorderMuted = this.isRecorderMuted
        tmp.activePair = this.activePair
        tmp.selectedPair = this.selectedPair
        return tmp
    }

    override fun toString(): String {
        return "speaker = $isPlayerMuted, \n" +
                "mic = $isRecorderMuted, \n" +
                "selectedPair = $selectedPair, \n" +
                "activePair = $activePair, \n" +
                "audioDeviceList = $audioDeviceList"
    }
}
