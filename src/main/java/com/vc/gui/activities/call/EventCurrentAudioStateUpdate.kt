/*
 * Event carrying one CurrentAudioState value, set once at construction.
 */
package com.vc.gui.activities.call

class EventCurrentAudioStateUpdate(val currentAudioState: CurrentAudioState)
