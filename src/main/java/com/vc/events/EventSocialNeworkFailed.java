/*
 * Field-less class whose type alone signals the outcome.
 */
package com.vc.events;

public class EventSocialNeworkFailed {
}
