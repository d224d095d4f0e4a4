/*
 * Event carrying the current and previous selected id sets; history flag defaults false.
 */
package com.vc.events

class EventSendSelectedItems (
    val fromSearch: Boolean,
    val selectedIds : Set<String>,
    val wasSelectedIds: Set<String>,
    val showHistoryChecked: Boolean = false
)
