/*
 * Receives contact, group, presence, search and conference-participant updates as method calls and
 * turns each into an event object posted through AsyncEvent, so subscribers elsewhere react
 * without calling back into this class. Most handlers build one event from their arguments and
 * post it, and none of them stores anything in fields, so call order between them does not matter
 * here. Whether a handler uses Post or PostSticky, and which flag it passes to PostSticky, is
 * fixed per method, so changing one changes how that single event type is delivered. Only
 * OnGroupCreated also writes a log line.
 */
package com.vc.jnilib.callbacks;

import android.content.Context;
import android.content.ContextWrapper;

import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.GroupInfo;
import com.vc.data.contacts.InstanceInfo;
import com.vc.events.AsyncEvent;
import com.vc.events.EventAllContactsUpdated;
import com.vc.events.EventAllGroupsUpdated;
import com.vc.events.EventContactBlocked;
import com.vc.events.EventContactDeleted;
import com.vc.events.EventContactUnblocked;
import com.vc.events.EventContactsAdded;
import com.vc.events.EventContactsCleared;
import com.vc.events.EventContactsUpdated;
import com.vc.events.EventDetailsArrived;
import com.vc.events.EventExtStatusUpdated;
import com.vc.events.EventFECCStateChanged;
import com.vc.events.EventGroupCreated;
import com.vc.events.EventGroupDeleted;
import com.vc.events.EventGroupRenamed;
import com.vc.events.EventGroupUserAdded;
import com.vc.events.EventGroupUserDeleted;
import com.vc.events.EventGroupsUpdated;
import com.vc.events.EventLStatusUpdated;
import com.vc.events.EventMyDetailsArrived;
import com.vc.events.EventMyExtStatusUpdated;
import com.vc.events.EventMyLStatusUpdated;
import com.vc.events.EventMyPhonesUpdated;
import com.vc.events.EventMyPictureUpdated;
import com.vc.events.EventMyStatusUpdated;
import com.vc.events.EventPhonesUpdated;
import com.vc.events.EventPictureUpdated;
import com.vc.events.EventSearchLocalResults;
import com.vc.events.EventSearchServerResults;
import com.vc.events.EventSlideshowChanged;
import com.vc.events.EventStatusAnswer;
import com.vc.events.EventStatusUpdated;
import com.vc.events.contacts.EventRightsUpdate;
import com.vc.events.contacts.EventTariffUpdate;
import com.vc.interfaces.IContactsManager;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;

/**
 * Most members are private and have no callers inside this class, which is the warning this
 * annotation suppresses.
 */
@SuppressWarnings("unused")
public class ContactCallback extends ContextWrapper {
    private static final String TAG = ContactCallback.class.getSimpleName();
    private static final int PEER_ARRIVED_SPAM_TIMEOUT = 1000; // msec

    /**
     * The wrapped context is only kept by ContextWrapper; none of the handlers here reads it.
     */
    public ContactCallback(Context base) {
        super(base);
    }

    /**
     * Looks the manager up through the engine's manager chain on every call instead of caching it,
     * so it returns whatever manager the engine holds at that moment.
     */
    private IContactsManager GetContactsManager() {
        return VCEngine.getManagers().getData().getContactsManager();
    }

    private void ClearContacts() {
        AsyncEvent.Post(new EventContactsCleared());
    }

    /**
     * The full contact array goes out through PostSticky with flag true, the same way as the full
     * group list in OnUpdateAllGroups.
     */
    private void OnUpdateAllContacts(ContactInfo[] contacts) {
        AsyncEvent.PostSticky(new EventAllContactsUpdated(contacts), true);
    }

    private void OnUpdateAllGroups(GroupInfo[] groups) {
        AsyncEvent.PostSticky(new EventAllGroupsUpdated(groups), true);
    }

    /**
     * ungroupedChanged is forwarded unchanged next to the new contacts, and this event is posted
     * plainly, unlike the sticky update handlers around it.
     */
    private void OnNewContacts(ArrayList<ContactInfo> contacts, boolean ungroupedChanged) {
        AsyncEvent.Post(new EventContactsAdded(contacts, ungroupedChanged));
    }

    private void OnUpdateContacts(ArrayList<ContactInfo> contacts) {
        AsyncEvent.PostSticky(new EventContactsUpdated(contacts), true);
    }

    private void OnUpdatePhones(ArrayList<ContactInfo> contacts) {
        AsyncEvent.Post(new EventPhonesUpdated(contacts));
    }

    /**
     * Works on InstanceInfo entries rather than ContactInfo, and posts sticky with flag false,
     * like the status and extended-status updates.
     */
    private void OnUpdateLStatus(ArrayList<InstanceInfo> instances) {
        AsyncEvent.PostSticky(new EventLStatusUpdated(instances),false);
    }

    @SuppressWarnings("EmptyMethod")
    private void OnExternalContactsUpdate(String[] ids, String[] alias) {
    }

    private void OnUpdateStatus(ArrayList<ContactInfo> contacts) {
        AsyncEvent.PostSticky(new EventStatusUpdated(contacts),false);
    }

    private void OnStatusAnswer(ContactInfo contact) {
        AsyncEvent.Post(new EventStatusAnswer(contact));
    }
    
    private void OnContactBlocked(ContactInfo contact) {
        AsyncEvent.PostSticky(new EventContactBlocked(contact), false);
    }
    
    private void OnContactUnblocked(ContactInfo contact) {
        AsyncEvent.PostSticky(new EventContactUnblocked(contact), false);
    }

    private void OnUpdateExtStatus(ArrayList<ContactInfo> contacts) {
        AsyncEvent.PostSticky(new EventExtStatusUpdated(contacts),false);
    }

    /**
     * Builds the same EventTariffUpdate type as OnTariffNameUpdate, but posts it sticky with flag
     * true, while OnTariffNameUpdate uses a plain Post.
     */
    private void OnTariffRestrictionsUpdate(ContactInfo contact) {
        AsyncEvent.PostSticky(new EventTariffUpdate(contact), true);
    }

    private void OnRightsUpdate(ContactInfo contact) {
        AsyncEvent.PostSticky(new EventRightsUpdate(contact), true);
    }

    private void OnTariffNameUpdate(ContactInfo contact) {
        AsyncEvent.Post(new EventTariffUpdate(contact));
    }

    private void OnDetailsArrived(ArrayList<ContactInfo> contacts) {
        AsyncEvent.PostSticky(new EventDetailsArrived(contacts),false);
    }

    private void OnMyDetailsArrived(ContactInfo myInfo) {
        AsyncEvent.Post(new EventMyDetailsArrived(myInfo));
    }

    private void OnMyUpdateExtStatus(ContactInfo myInfo) {
        AsyncEvent.Post(new EventMyExtStatusUpdated(myInfo));
    }

    /**
     * Of the My… handlers, only this one and OnMyPictureUpdated post sticky; the details, extended
     * status, instance status and phones variants use plain Post.
     */
    private void OnMyUpdateStatus(ContactInfo myInfo) {
        AsyncEvent.PostSticky(new EventMyStatusUpdated(myInfo), true);
    }

    private void OnMyUpdateLStatus(InstanceInfo myInfo) {
        AsyncEvent.Post(new EventMyLStatusUpdated(myInfo));
    }

    private void OnMyUpdatePhones(ContactInfo contact) {
        AsyncEvent.Post(new EventMyPhonesUpdated(contact));
    }

    private void OnGroupUpdate(ArrayList<GroupInfo> updatingGroups) {
        AsyncEvent.PostSticky(new EventGroupsUpdated(updatingGroups),false);
    }

    /**
     * The success flag is logged and forwarded; newGroup is put into the event whatever the flag
     * says.
     */
    private void OnGroupCreated(boolean success, GroupInfo newGroup) {
        AppLogger.i(TAG, "Group created: " + success);
        AsyncEvent.PostSticky(new EventGroupCreated(success, newGroup),false);
    }

    private void OnGroupRenamed(boolean success, GroupInfo newGroup) {
        AsyncEvent.PostSticky(new EventGroupRenamed(success, newGroup),false);
    }

    /**
     * Every group-change handler puts the success flag first and posts sticky with flag false;
     * this one also forwards ungroupedChanged.
     */
    private void OnGroupDeleted(boolean success, GroupInfo deletedGroup, boolean ungroupedChanged) {
        AsyncEvent.PostSticky(new EventGroupDeleted(success, deletedGroup, ungroupedChanged),false);
    }

    private void OnGroupUserAdded(boolean success, GroupInfo group, ContactInfo contact) {
        AsyncEvent.PostSticky(new EventGroupUserAdded(success, group, contact),false);
    }

    /**
     * The parameter is named result, but it fills the same first slot that the other group
     * handlers fill with success.
     */
    private void OnGroupUserDeleted(boolean result, GroupInfo group, ContactInfo contact) {
        AsyncEvent.PostSticky(new EventGroupUserDeleted(result, group, contact),false);
    }
    
    private void OnPictureUpdate(ContactInfo contact) {
        AsyncEvent.Post(new EventPictureUpdated(contact));
    }

    /**
     * Public, as is OnSearchFinished, while the other handlers are private.
     */
    public void OnMyPictureUpdated(ContactInfo contact) {
        AsyncEvent.PostSticky(new EventMyPictureUpdated(contact), true);
    }

    /**
     * Server search results carry only the contact array, unlike OnLocalSearchFinished, which also
     * passes the query string.
     */
    public void OnSearchFinished(ContactInfo[] results) {
        AsyncEvent.Post(new EventSearchServerResults(results));
    }

    /**
     * The deletion event carries the removed contact together with the group list passed in.
     */
    private void OnContactDeleted(ContactInfo contact, ArrayList<GroupInfo> groups) {
        AsyncEvent.Post(new EventContactDeleted(contact, groups));
    }

    /**
     * The unquoted string travels with the local results in one event, so subscribers get the
     * query and its matches together.
     */
    private void OnLocalSearchFinished(String unquoted, ContactInfo[] contacts){
        AsyncEvent.Post(new EventSearchLocalResults(unquoted, contacts));
    }

    /**
     * Participant-level changes use InstanceInfo and post sticky with flag false, as does
     * OnFECCStateChanged.
     */
    private void OnParticipantSlideshow(InstanceInfo info) {
        AsyncEvent.PostSticky(new EventSlideshowChanged(info), false);
    }

    private void OnFECCStateChanged(InstanceInfo info) {
        AsyncEvent.PostSticky(new EventFECCStateChanged(info), false);
    }
}
