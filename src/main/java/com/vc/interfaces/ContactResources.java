/*
 * Maps a contact's combined status, or a group chat's active flag, to a resource id.
 */
package com.vc.interfaces;

import com.vc.data.contacts.FullStatus;

public interface ContactResources {
    int getStatusResId(FullStatus.CombinedStatus status);

    int getGroupChatStatusResId(boolean active);
}
