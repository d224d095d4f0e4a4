/*
 * Identifies one media entry by folder id and index, plus its action.
 */
package com.vc.events

import com.vc.data.enums.MediaEntryAction

class EventOnMediaEntryUpdate(val folderId: Int, val index: Int, val action: MediaEntryAction)
