/*
 * Holds two read-only string identifiers, chatId and callId, set at construction.
 */
package com.vc.events.chat

class EventOnActivityRemoved(val chatId: String, val callId: String)
