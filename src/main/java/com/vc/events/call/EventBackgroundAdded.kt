/*
 * Carries no fields, so the instance itself is the whole signal.
 */
package com.vc.events.call

class EventBackgroundAdded
