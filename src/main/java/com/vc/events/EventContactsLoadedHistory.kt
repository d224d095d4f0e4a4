/*
 * Kotlin data class holding a list of ABPeerItem entries, with value equality.
 */
package com.vc.events

import com.vc.data.contacts.abitems.ABPeerItem

data class EventContactsLoadedHistory(val items: List<ABPeerItem>)
