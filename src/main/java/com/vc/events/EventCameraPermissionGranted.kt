/*
 * Marker event with no fields, raised once camera permission is granted.
 */
package com.vc.events

class EventCameraPermissionGranted
