/*
 * Way of entering a conference, with only the by-id value.
 */
package com.vc.data.enums;

public enum ConferenceEntranceType {
    BY_CONFERENCE_ID
}
