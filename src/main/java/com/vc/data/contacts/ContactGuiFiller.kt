/*
 * Builds address-book lists for the UI from the contacts manager and recent-call storage, each on
 * a new IO coroutine, and hands them out as sticky EventBus events rather than return values. Peer
 * and group requests rebuild the shared peers or groups list while holding a lock on that list,
 * then post a copy. Because the posts are sticky, a subscriber that registers later still gets the
 * last result. Chat, dialer and call-history requests build local lists and touch no shared state.
 */
package com.vc.data.contacts

import android.text.TextUtils
import com.vc.data.contacts.abitems.ABGroupItem
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.ABPhoneItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.data.db.RecentContactsManager
import com.vc.data.enums.PresenceStatus
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventCallListLoaded
import com.vc.events.EventContactsLoaded
import com.vc.events.EventContactsLoadedHistory
import com.vc.events.EventPeerPhonesReceived
import com.vc.events.EventPeersForChatLoaded
import com.vc.events.EventSelectedContactsLoaded
import com.vc.interfaces.IContactsManager
import com.vc.jnilib.convention.JniMethodConvention
import com.vc.model.VCEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

object ContactGuiFiller {

    private val TAG: String? = ContactGuiFiller::class.simpleName

    /**
     * Shared peer list that fetchContacts rewrites under synchronized(peers). Callers holding
     * peerList see it change.
     */
    private val peers = ArrayList<ABPeerItem>()

    private val groups = ArrayList<AddressBookItem>()

    /**
     * Returns the live list, not a copy, and takes no lock, so iterating it can overlap a running
     * fetchContacts.
     */
    val peerList: ArrayList<ABPeerItem> get() = peers

    val sortedPeerList: ArrayList<ABPeerItem>
        get() {
            // Sorts in place under the lock, so peerList callers see the new order too. The list
            // is returned after the lock is released.
            synchronized(peers) { peers.sortBy { it.getItemDisplayName() } }
            return peers
        }

    /**
     * Compares statuses by their ToInt values. filter builds a new list but reads peers without
     * the lock.
     */
    fun getPeerListWithStatus(status: PresenceStatus): List<ABPeerItem> {
        return peers.filter { it.itemStatusInfo.ToInt()==status.ToInt() }
    }

    /**
     * GetAllContacts runs on the calling thread. Only building the list moves to IO.
     */
    fun requestPeersList() = fetchContacts(contactsManager.GetAllContacts(), null)

    /**
     * Any non-null selection, even an empty one, makes the result post as
     * EventSelectedContactsLoaded instead of EventContactsLoaded.
     */
    fun requestPeersListWithSelected(selectedPeers: Collection<String>?)
            = fetchContacts(contactsManager.GetAllContacts(), selectedPeers)

    fun requestGroupsList() = fetchGroups(contactsManager.GetAllGroups(), null)

    fun requestGroupsListWithSelected(selectedPeers: Collection<String>?)
            = fetchGroups(contactsManager.GetAllGroups(), selectedPeers)

    fun requestTVCallsHistory(chatPage: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            // Fetches page chatPage of calls with the flag set to true.
            val recentContacts = RecentContactsManager.getCalls(chatPage, true)
            EventBus.getDefault().postSticky(EventContactsLoadedHistory(recentContacts))
        }
    }

    fun requestContactCalls(contactId: String, count: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            val userCalls = RecentContactsManager.getUserCalls(contactId, count)
            EventBus.getDefault().postSticky(EventCallListLoaded(userCalls))
        }
    }

    fun requestPeersListForChat() {
        CoroutineScope(Dispatchers.IO).launch {
            val result = ArrayList<ABPeerItem>()
            val contacts = ContactGuiFiller.contactsManager.GetAllContacts()

            for (contact in contacts) {
                if (contact.GetId() != MyProfile.getMyId()) {
                    val peer = ABPeerItem.createAbPeerItem(contact)
                    result.add(peer)
                }
            }

            // Uses ABPeerItem's natural ordering, unlike sortedPeerList, which sorts by display
            // name.
            result.sort()

            EventBus.getDefault().postSticky(EventPeersForChatLoaded(result))
        }
    }

    fun requestContactsWithPhonesForDialer() {
        CoroutineScope(Dispatchers.IO).launch {
            val result = ArrayList<ABPhoneItem>()
            // A contact with null phonesInfo adds nothing. A contact with three phones adds three
            // ABPhoneItem entries.
            contactsManager.GetAllContacts().forEach { contact ->
                contact.phonesInfo?.forEach { phone ->
                    result.add(ABPhoneItem(contact, phone))
                }
            }
            result.sort()

            EventBus.getDefault().postSticky(EventPeerPhonesReceived(result))
        }
    }

    private fun fetchContacts(contacts: Array<ContactInfo>, selectedPeers: Collection<String>?) {
        // The lock is held through both the rebuild and the post, so a second fetch waits until
        // the first has posted its copy.
        CoroutineScope(Dispatchers.IO).launch { synchronized(peers) {
            peers.clear()

            for (contact in contacts) {
                if (contact.GetId()!= MyProfile.getMyId()) {
                    val peer = ABPeerItem.createAbPeerItem(contact)
                    // True only when selectedPeers is non-null and contains the id. A null
                    // selection gives false.
                    peer.wasSelected = selectedPeers?.contains(contact.GetId())?: false
                    peers.add(peer)
                }
            }

            if (selectedPeers!=null)
                // Copies are posted because the next fetch clears the shared peers list.
                EventBus.getDefault().postSticky(EventSelectedContactsLoaded(peers.toMutableList()))
            else
                EventBus.getDefault().postSticky(EventContactsLoaded(ArrayList(peers)))
        } }
    }

    private fun fetch() = Unit

    private fun fetchGroups(newGroups: Array<GroupInfo>, selectedPeers: Collection<String>?) {
        // Visible group ids are read on the calling thread before the coroutine starts. Only
        // all-digit entries are kept, so "12" becomes 12 and "a1" is dropped.
        val visibleGroupsId = mutableSetOf<Int>()
        for (visibleGroup in PreferencesManager(VCEngine.appInfo().appCtx).visibleGroups) {
            if (TextUtils.isDigitsOnly(visibleGroup)) {
                visibleGroupsId.add(visibleGroup.toInt())
            }
        }

        CoroutineScope(Dispatchers.IO).launch { synchronized(groups) {
            groups.clear()

            for (groupInfo in newGroups) {
                createGroup(groupInfo, visibleGroupsId, selectedPeers)
            }

            // The ungrouped group is always appended last, after every group passed in.
            val info = contactsManager.GetUngroupedGroup()
            createGroup(info, visibleGroupsId, selectedPeers)

            if (selectedPeers!=null)
                // Both branches post a copy of the shared groups list, which the next fetchGroups
                // call clears.
                EventBus.getDefault().postSticky(EventSelectedContactsLoaded(ArrayList(groups)))
            else
                EventBus.getDefault().postSticky(EventContactsLoaded(ArrayList(groups)))
        } }
    }

    /**
     * Appends one header item to groups and, when the group is open, one ABPeerItem per member
     * other than the local user. Callers must hold the groups lock.
     */
    private fun createGroup(groupInfo: GroupInfo,
                            visibleGroupsId: MutableSet<Int>,
                            selectedPeers: Collection<String>?)
    {
        val item = ABGroupItem.createAbGroupItem(groupInfo)
        // Only groups listed in the visible set are open, and only open groups list their members.
        item.isOpen = visibleGroupsId.contains(groupInfo.GetId())
        // When a selection is given, the group starts as SELECTED_NO_ONE. Matching members are
        // then recorded through addSelectedPeer.
        item.selectedMode = if (selectedPeers != null) {
            ABGroupItem.GroupSelectedMode.SELECTED_NO_ONE
        } else {
            ABGroupItem.GroupSelectedMode.DEFAULT
        }

        // The header comes before its expanded peers.
        groups.add(item)
        val set = groupInfo.GetPeers()
        for (peerId in set) {
            if (peerId != MyProfile.getMyId()) {
                // Selected members are recorded on the header even when the group is closed, so
                // selection is tracked without peer rows.
                if (selectedPeers?.contains(peerId) == true) {
                    item.addSelectedPeer(peerId)
                }

                if (item.isOpen) {
                    val peer = ABPeerItem.createAbPeerItem(peerId, groupInfo)
                    peer.wasSelected = selectedPeers?.contains(peerId)?: false

                    groups.add(peer)
                }
            }
        }
    }

    fun clear() {
    }

    /**
     * Looked up again through VCEngine on every access instead of being cached.
     */
    private val contactsManager: IContactsManager
        get() = VCEngine.getManagers().data.contactsManager

    private fun jniMethodConvention(): JniMethodConvention
            = VCEngine.getManagers().appLogic.jniManager
}
