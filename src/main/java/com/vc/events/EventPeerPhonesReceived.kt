/*
 * Kotlin data class wrapping a list of ABPhoneItem entries, with value equality.
 */
package com.vc.events

import com.vc.data.contacts.abitems.ABPhoneItem

data class EventPeerPhonesReceived(val phones: List<ABPhoneItem>)
