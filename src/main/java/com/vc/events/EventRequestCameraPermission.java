/*
 * Data-free marker class conveyed only by its type, nothing more.
 */
package com.vc.events;

public class EventRequestCameraPermission {
}
