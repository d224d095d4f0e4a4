/*
 * Event carrying one flag that turns notification sounds on or off.
 */
package com.vc.events

class EventEnableNotificationSounds(val enable: Boolean)
