/*
 * Holds one read-only Boolean, isPinned, that is fixed at construction.
 */
package com.vc.events.video

class EventPinControlsChanged(val isPinned: Boolean)
