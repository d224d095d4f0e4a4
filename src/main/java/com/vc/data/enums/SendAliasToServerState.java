/*
 * Four progress states: idle, sending, finished, or finished without contacts.
 */
package com.vc.data.enums;

public enum SendAliasToServerState {
    IDLE,
    SENDING,
    TASK_FINISHED,
    TASK_FINISHED_NO_CONTACTS
}
