/*
 * Event delivering the loaded peer items as a result list.
 */
package com.vc.events

import com.vc.data.contacts.abitems.ABPeerItem

class EventPeersForChatLoaded(val result: List<ABPeerItem>)
