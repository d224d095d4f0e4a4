/*
 * Callback for a change to one participant position or to all.
 */
package com.vc.data.conference

interface ParticipantsObserver {
    fun onParticipantUpdate(position: Int)
    fun onParticipantsUpdate()
}
