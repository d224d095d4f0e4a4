/*
 * Event with a title, selected peer ids and two flags. Only titleText is final, and the set is
 * kept by reference, so later changes to the caller's set show through.
 */
package com.vc.events;

import java.util.HashSet;

public class EventAddUsersToConference {
    public final String titleText;
    public HashSet<String> selectedPeersIds;
    public boolean conferenceIsFilled;
    public boolean enableInviteButton;
    public EventAddUsersToConference(String titleText, HashSet<String> selIds, boolean conferenceIsFilled, boolean enableInviteButton) {
        this.titleText = titleText;
        this.selectedPeersIds = selIds;
        this.conferenceIsFilled = conferenceIsFilled;
        this.enableInviteButton = enableInviteButton;
    }
}
