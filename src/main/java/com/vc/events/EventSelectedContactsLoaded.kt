/*
 * Data-class event whose equality compares the list of loaded items.
 */
package com.vc.events

import com.vc.data.contacts.abitems.AddressBookItem

data class EventSelectedContactsLoaded(val items: List<AddressBookItem>)
