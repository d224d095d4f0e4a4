/*
 * Event with one flag selecting whether the unread counter shows messages.
 */
package com.vc.events

class EventChangeUnreadCounter(val showMessages: Boolean)
