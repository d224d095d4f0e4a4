/*
 * Picks the drawable for a contact's combined status, letting several statuses share one icon.
 * Phone, SIP and free-for-chat variants reuse the online or busy icon. Away and not-available
 * share one icon, and the conference kinds share another. Any status not listed gets the offline
 * icon. A group chat gets its own icon while active and the offline icon otherwise.
 */
package com.vc.app;

import com.prilavel.media.R;
import com.vc.data.contacts.FullStatus;
import com.vc.interfaces.ContactResources;

/**
 * Status icons of contacts, grouped as PeerStatusHelper names the statuses.
 */
public class ClientContactResources implements ContactResources {
    @Override
    public int getStatusResId(FullStatus.CombinedStatus status) {
        switch (status) {
            case ONLINE:
            case ONLINE_PHONE:
            case ONLINE_SIP:
            case FREE_FOR_CHAT:
                return R.drawable.ic_status_online;
            case BUSY:
            case BUSY_PHONE:
            case BUSY_SIP:
                return R.drawable.ic_status_busy;
            case DND:
                return R.drawable.ic_status_dnd;
            case AWAY:
            case NOT_AVAILABLE:
                return R.drawable.ic_status_away;
            case PUBLIC:
            case VIP_PUBLIC:
            case MULTIHOST:
                return R.drawable.ic_status_conference;
            case IN_CLOUD:
                return R.drawable.ic_status_in_cloud;
            default:
                return R.drawable.ic_status_offline;
        }
    }

    @Override
    public int getGroupChatStatusResId(boolean active) {
        return active ? R.drawable.ic_status_group_chat : R.drawable.ic_status_offline;
    }
}
