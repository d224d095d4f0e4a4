/*
 * Event carrying the mutable peer item whose call is marked read.
 */
package com.vc.events

import com.vc.data.contacts.abitems.ABPeerItem

class EventCallRead(var item: ABPeerItem)
