/*
 * Kotlin data class carrying one boolean, showGroups, with value equality.
 */
package com.vc.events

data class EventShowGroupsChanged(val showGroups: Boolean)
