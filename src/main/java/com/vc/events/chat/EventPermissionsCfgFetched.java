/*
 * Field-less marker class; its type is the whole message.
 */
package com.vc.events.chat;

public class EventPermissionsCfgFetched {
}
