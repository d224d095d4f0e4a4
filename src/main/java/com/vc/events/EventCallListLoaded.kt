/*
 * Kotlin data class wrapping a list of CallInfo, with generated equality.
 */
package com.vc.events

data class EventCallListLoaded(val calls: List<CallInfo>)
