/*
 * Event carrying a groups array in a public, mutable field.
 */
package com.vc.events;

import com.vc.data.contacts.GroupInfo;

public class EventAllGroupsUpdated {
    public GroupInfo[] Groups;

    public EventAllGroupsUpdated(GroupInfo[] groups) {
        Groups = groups;
    }
}
