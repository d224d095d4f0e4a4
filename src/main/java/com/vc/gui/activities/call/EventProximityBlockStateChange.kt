/*
 * While block is true, CurrentCallPageUIController forces the AUDIO call state.
 */
package com.vc.gui.activities.call

class EventProximityBlockStateChange(val block: Boolean)
