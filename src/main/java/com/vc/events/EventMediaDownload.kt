/*
 * Event pairing a multi-select switch preference with its enabled state.
 */
package com.vc.events

import com.vc.gui.views.preference.MultiSelectSwitch

class EventMediaDownload(val preference: MultiSelectSwitch, val isEnable: Boolean)
