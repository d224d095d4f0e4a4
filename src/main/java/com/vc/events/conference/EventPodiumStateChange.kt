package com.vc.events.conference

import com.vc.data.contacts.InstanceInfo

/**
 * This class notifies that the podium state has changed to 'onPodium' for participant 'info'.
 *
 */
data class EventPodiumStateChange(val info: InstanceInfo, val onPodium: Boolean)
