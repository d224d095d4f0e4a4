/*
 * State lives in four fields: mContacts caches every reported contact by id, mAddressBook holds
 * the ids of those in the book, mGroups holds the named groups and mUngrouped the "no group"
 * entry. Snapshot events replace the book or the named groups, incremental events add or overwrite
 * entries, and only EventContactsCleared drops cached contacts. startManager must run before
 * lookups return anything. Because they are sticky, the two snapshot handlers also get the last
 * snapshot posted before registration.
 */
package com.vc.model;

import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.GroupInfo;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.struct.T9Trie;
import com.vc.events.EventAllContactsUpdated;
import com.vc.events.EventAllGroupsUpdated;
import com.vc.events.EventContactDeleted;
import com.vc.events.EventContactsAdded;
import com.vc.events.EventContactsCleared;
import com.vc.events.EventGroupCreated;
import com.vc.events.EventGroupDeleted;
import com.vc.events.EventGroupRenamed;
import com.vc.events.EventGroupUserAdded;
import com.vc.events.EventGroupUserDeleted;
import com.vc.events.EventGroupsUpdated;
import com.vc.events.EventMultipleContactsBase;
import com.vc.events.EventSearchLocalResults;
import com.vc.events.EventSearchServerResults;
import com.vc.events.EventSingleContactBase;
import com.vc.interfaces.IContactsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the address book, the groups and every other contact the engine has reported through
 * ContactCallback. Changes to the book and live instances are the engine's: those methods are
 * native. Handlers run on the posting thread with a raised priority, so the book is up to date
 * before other subscribers see an event.
 */
public class ContactsManager implements IContactsManager {
    /**
     * EventBus's default priority is 0, so among subscribers on the same thread mode these
     * handlers are called first.
     */
    private static final int PRIORITY = 1;

    /**
     * Every contact ever reported, in the book or not; a later report for the same id overwrites
     * the earlier one. Entries leave only on EventContactsCleared.
     */
    private final Map<String, ContactInfo> mContacts = new ConcurrentHashMap<>();
    /**
     * Book membership by id. Ids enter only when putContact succeeds, so each one has an entry in
     * mContacts.
     */
    private final Set<String> mAddressBook = ConcurrentHashMap.newKeySet();
    /**
     * Named groups only; a group with GroupInfo.UNDEFINED_ID never lands here but in mUngrouped.
     */
    private final Map<Integer, GroupInfo> mGroups = new ConcurrentHashMap<>();
    /**
     * Volatile so a reader on another thread sees the latest entry. Null until a group list
     * carries it, and again after a clear.
     */
    private volatile GroupInfo mUngrouped;

    /**
     * A phone book entry found by T9 search.
     */
    public static class SearchContact implements T9Trie.T9SearchableObject {
        /**
         * Holds whatever T9Trie sets; null until then.
         */
        private String mSearchPattern;

        @Override
        public void setSearchPattern(String str) {
            mSearchPattern = str;
        }

        @Override
        public String getSearchPattern() {
            return mSearchPattern;
        }
    }

    @Override
    public void configureManager() {
    }

    @Override
    public void startManager() {
        // EventBus rejects registering the same object twice, so a repeated start is a no-op.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void stopManager() {
        // The maps are not cleared, so lookups keep returning the last known state after stopping.
        EventBus.getDefault().unregister(this);
    }

    // Lookups

    @Override
    public ContactInfo GetContact(String peerId) {
        // ConcurrentHashMap rejects null keys, so a null id returns null before the lookup.
        ContactInfo contact = peerId == null ? null : mContacts.get(peerId);
        // An id with "/" names an instance. When it is not cached, it is resolved through the
        // engine, which may return null.
        if (contact == null && peerId != null && peerId.contains("/")) {
            // An instance id in a conference: the engine knows whose it is.
            InstanceInfo instance = GetInstanceInfo(peerId);
            contact = instance == null ? null : instance.GetContact();
        }
        return contact;
    }

    /**
     * Safe for a null id; still null for a peer the engine has not reported.
     */
    @Override
    public ContactInfo GetContactNotNull(String peerId) {
        return GetContact(peerId);
    }

    @Override
    public ContactInfo[] GetAllContacts() {
        // Walks the book ids, not the cache, so contacts known only from searches or conferences
        // are left out. The order follows the set's iteration.
        List<ContactInfo> result = new ArrayList<>();
        for (String id : mAddressBook) {
            ContactInfo contact = mContacts.get(id);
            if (contact != null) {
                result.add(contact);
            }
        }
        return result.toArray(new ContactInfo[0]);
    }

    @Override
    public int GetContactsCount() {
        return mAddressBook.size();
    }

    @Override
    public boolean IsInAB(String peerId) {
        // The null check also guards ConcurrentHashMap's key set, which rejects null.
        return peerId != null && mAddressBook.contains(peerId);
    }

    @Override
    public GroupInfo GetGroup(int groupId) {
        // UNDEFINED_ID goes to mUngrouped; any other unknown id gives null.
        return groupId == GroupInfo.UNDEFINED_ID ? mUngrouped : mGroups.get(groupId);
    }

    /**
     * The named groups, without the ungrouped one.
     */
    @Override
    public GroupInfo[] GetAllGroups() {
        // A copy, so later changes to the map do not show in it.
        return mGroups.values().toArray(new GroupInfo[0]);
    }

    /**
     * The "no group" entry (GroupInfo.UNDEFINED_ID) from the engine's group lists.
     */
    @Override
    public GroupInfo GetUngroupedGroup() {
        return mUngrouped;
    }

    // Engine side

    @Override
    public native InstanceInfo GetInstanceInfo(String peerId);

    @Override
    public native InstanceInfo GetMyInfo();

    @Override
    public native void DeleteGroup(int groupId);

    @Override
    public native void AddToContacts(String peerId);

    @Override
    public native void RemoveFromContacts(String peerId);

    @Override
    public native void AddToExternalContacts(String[] aliases, String[] names);

    @Override
    public native void AddToBan(String peerId);

    @Override
    public native void RemoveFromBan(String peerId);

    @Override
    public native void BlockUser(String peerId, int type);

    @Override
    public native void UnblockUser(String peerId);

    @Override
    public native void FindUser(String searchText);

    // ContactCallback events

    @Subscribe(priority = PRIORITY)
    public void onEventContactsCleared(EventContactsCleared event) {
        // Drops all four, so every lookup returns null and counts are 0 until the next snapshot.
        mAddressBook.clear();
        mContacts.clear();
        mGroups.clear();
        mUngrouped = null;
    }

    @Subscribe(sticky = true, priority = PRIORITY)
    public void onEventAllContactsUpdated(EventAllContactsUpdated event) {
        // The book is rebuilt from the snapshot, but cached contacts stay, so a contact dropped
        // from the book is still found by GetContact. Contacts with a null id are skipped.
        mAddressBook.clear();
        if (event.Contacts != null) {
            for (ContactInfo contact : event.Contacts) {
                if (putContact(contact)) {
                    mAddressBook.add(contact.GetId());
                }
            }
        }
    }

    @Subscribe(priority = PRIORITY)
    public void onEventContactsAdded(EventContactsAdded event) {
        // Unlike the snapshot, this adds to the book without clearing it.
        if (event.Contacts != null) {
            for (ContactInfo contact : event.Contacts) {
                if (putContact(contact)) {
                    mAddressBook.add(contact.GetId());
                }
            }
        }
    }

    @Subscribe(priority = PRIORITY)
    public void onEventContactDeleted(EventContactDeleted event) {
        if (event.Contact != null) {
            // The contact leaves the book but stays cached. Each group in GroupsAffected replaces
            // its cached copy.
            mAddressBook.remove(event.Contact.GetId());
        }
        putGroups(event.GroupsAffected);
    }

    @Subscribe(priority = PRIORITY)
    public void onEventContacts(EventMultipleContactsBase event) {
        // Refreshes cached details only; book membership is unchanged.
        if (event.Contacts != null) {
            for (ContactInfo contact : event.Contacts) {
                putContact(contact);
            }
        }
    }

    @Subscribe(priority = PRIORITY)
    public void onEventContact(EventSingleContactBase event) {
        // Same for a single contact; putContact ignores a null one.
        putContact(event.Contact);
    }

    @Subscribe(priority = PRIORITY)
    public void onEventSearchServerResults(EventSearchServerResults event) {
        // Search hits are cached so GetContact finds them, but they do not join the book.
        putContacts(event.results);
    }

    @Subscribe(priority = PRIORITY)
    public void onEventSearchLocalResults(EventSearchLocalResults event) {
        putContacts(event.foundContacts);
    }

    @Subscribe(sticky = true, priority = PRIORITY)
    public void onEventAllGroupsUpdated(EventAllGroupsUpdated event) {
        // Named groups are replaced. mUngrouped changes only if the snapshot carries an
        // UNDEFINED_ID entry; otherwise the old one stays.
        mGroups.clear();
        if (event.Groups != null) {
            for (GroupInfo group : event.Groups) {
                putGroup(group);
            }
        }
    }

    @Subscribe(priority = PRIORITY)
    public void onEventGroupsUpdated(EventGroupsUpdated event) {
        putGroups(event.Groups);
    }

    @Subscribe(priority = PRIORITY)
    public void onEventGroupCreated(EventGroupCreated event) {
        // A failed operation changes nothing, and on success the whole GroupInfo replaces the
        // cached one. The same holds for rename and for adding or deleting a user below.
        if (event.Success) {
            putGroup(event.Group);
        }
    }

    @Subscribe(priority = PRIORITY)
    public void onEventGroupRenamed(EventGroupRenamed event) {
        if (event.Success) {
            putGroup(event.Group);
        }
    }

    @Subscribe(priority = PRIORITY)
    public void onEventGroupDeleted(EventGroupDeleted event) {
        // An UNDEFINED_ID group is not in mGroups, so deleting it leaves mUngrouped as it was.
        if (event.Success && event.Group != null) {
            mGroups.remove(event.Group.GetId());
        }
    }

    @Subscribe(priority = PRIORITY)
    public void onEventGroupUserAdded(EventGroupUserAdded event) {
        if (event.Success) {
            putGroup(event.Group);
        }
    }

    @Subscribe(priority = PRIORITY)
    public void onEventGroupUserDeleted(EventGroupUserDeleted event) {
        if (event.Success) {
            putGroup(event.Group);
        }
    }

    private boolean putContact(ContactInfo contact) {
        // Returning false keeps the caller from adding the id to the book.
        if (contact == null || contact.GetId() == null) {
            return false;
        }
        mContacts.put(contact.GetId(), contact);
        return true;
    }

    private void putContacts(ContactInfo[] contacts) {
        if (contacts != null) {
            for (ContactInfo contact : contacts) {
                putContact(contact);
            }
        }
    }

    private void putGroups(Collection<GroupInfo> groups) {
        if (groups != null) {
            for (GroupInfo group : groups) {
                putGroup(group);
            }
        }
    }

    private void putGroup(GroupInfo group) {
        if (group == null) {
            return;
        }
        // Routing by id keeps the ungrouped entry out of mGroups.
        if (group.GetId() == GroupInfo.UNDEFINED_ID) {
            mUngrouped = group;
        } else {
            mGroups.put(group.GetId(), group);
        }
    }
}
