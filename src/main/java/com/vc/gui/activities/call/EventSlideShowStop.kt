/*
 * Event without a payload; CurrentCallPageUIController clears its own slideshow flag on receipt.
 */
package com.vc.gui.activities.call

class EventSlideShowStop
