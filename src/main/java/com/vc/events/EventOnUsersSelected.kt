/*
 * Event carrying the ids of the selected users as a list.
 */
package com.vc.events

class EventOnUsersSelected(val selectedIds: List<String>)
