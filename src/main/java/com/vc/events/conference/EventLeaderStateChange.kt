package com.vc.events.conference

import com.vc.data.contacts.InstanceInfo

/**
 * This class notifies that the leader state has changed to 'isLeader' for participant 'info'.
 *
 */
data class EventLeaderStateChange(val info: InstanceInfo, val isLeader: Boolean)
