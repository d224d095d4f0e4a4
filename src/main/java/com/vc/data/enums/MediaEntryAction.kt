/*
 * Three kinds of change reported for a single media entry.
 */
package com.vc.data.enums

enum class MediaEntryAction {
    Add, Change, Remove
}
