/*
 * Kotlin data class wrapping a list of AddressBookItem entries, with value equality.
 */
package com.vc.events

import com.vc.data.contacts.abitems.AddressBookItem

data class EventContactsLoaded(val items: List<AddressBookItem>)
