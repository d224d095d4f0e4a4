/*
 * Holds chatId, peerId and an integer role, all declared var, so any holder can reassign them.
 */
package com.vc.events.chat

class EventOnParticipantRoleChanged(
    var chatId: String,
    var peerId: String,
    var role: Int
)
