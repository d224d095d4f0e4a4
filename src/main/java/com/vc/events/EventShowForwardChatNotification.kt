/*
 * Marker event with no fields, asking for a forward-chat notification.
 */
package com.vc.events

class EventShowForwardChatNotification
