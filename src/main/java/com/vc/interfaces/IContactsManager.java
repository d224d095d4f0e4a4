/*
 * Reads return ContactInfo, InstanceInfo and GroupInfo objects, singly or as arrays. Edits add or
 * remove contacts, external contacts, bans and blocks by peer id and delete groups by numeric id.
 * FindUser starts a search by text and returns nothing.
 */
package com.vc.interfaces;

import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.GroupInfo;
import com.vc.data.contacts.InstanceInfo;

/** The user's address book, ban list and presence as the engine reports them. */
public interface IContactsManager extends IManagers {
    ContactInfo GetContact(String peerId);

    /** Like GetContact, but never null. */
    ContactInfo GetContactNotNull(String peerId);

    ContactInfo[] GetAllContacts();

    int GetContactsCount();

    boolean IsInAB(String peerId);

    InstanceInfo GetInstanceInfo(String peerId);

    InstanceInfo GetMyInfo();

    GroupInfo GetGroup(int groupId);

    GroupInfo[] GetAllGroups();

    GroupInfo GetUngroupedGroup();

    void DeleteGroup(int groupId);

    void AddToContacts(String peerId);

    void RemoveFromContacts(String peerId);

    void AddToExternalContacts(String[] aliases, String[] names);

    void AddToBan(String peerId);

    void RemoveFromBan(String peerId);

    void BlockUser(String peerId, int type);

    void UnblockUser(String peerId);

    void FindUser(String searchText);
}
