package com.vc.data.notification;

/**
 * Posted when an incoming call is declined from its notification.
 */
public class EventDeclineNotificationCall {
}
