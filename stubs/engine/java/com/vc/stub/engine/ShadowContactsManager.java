// Stand-in for the natives of com.vc.model.ContactsManager: the engine's contact store, read from StandInServer.
package com.vc.stub.engine;

import com.vc.data.contacts.InstanceInfo;
import com.vc.model.ContactsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ContactsManager.class)
public class ShadowContactsManager {

    @Implementation
    protected InstanceInfo GetMyInfo() {
        StandInServer s = StandInServer.get();
        InstanceInfo inConference = s.conferences().myInstance();
        return inConference != null ? inConference : s.loggedIn == null ? null : s.instanceInfo(s.loggedIn);
    }

    @Implementation
    protected InstanceInfo GetInstanceInfo(String peerId) {
        InstanceInfo inConference = StandInServer.get().conferences().instance(peerId);
        if (inConference != null)
            return inConference;
        StandInServer.User u = StandInServer.get().user(peerId);
        return u == null ? null : StandInServer.get().instanceInfo(u);
    }

    @Implementation
    protected void AddToContacts(String peerId) {
        StandInServer.get().book.add(peerId);
    }

    @Implementation
    protected void RemoveFromContacts(String peerId) {
        StandInServer.get().book.remove(peerId);
    }

    @Implementation
    protected void DeleteGroup(int groupId) {
        StandInServer.get().book.deleteGroup(groupId);
    }

    @Implementation
    protected void FindUser(String searchText) {
        StandInServer.get().book.find(searchText);
    }
}
