/*
 * Models an address book group row: the group, a cached display title, an open flag, and a set of
 * selected peer ids with a selection mode derived from it. The title is built at construction and
 * is only rebuilt when generateNewTitle is called again. Building it counts online peers by
 * looking each one up through the contacts manager. Each selection mutator changes selected and
 * then calls generateSelectedMode. That method leaves DEFAULT untouched, so a caller must move
 * selectedMode off DEFAULT before selections produce SELECTED_ALL, SELECTED_SEVERAL or
 * SELECTED_NO_ONE. Instances come only from the companion factories, since the constructor is
 * private.
 */
package com.vc.data.contacts.abitems

import android.text.SpannableString
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.GroupInfo
import com.vc.interfaces.IContactsManager
import com.vc.model.VCEngine
import com.vc.utils.log.TraceHelper
import java.util.concurrent.CopyOnWriteArraySet

class ABGroupItem private constructor(groupInfo: GroupInfo) : AddressBookItem(), Cloneable,
    Comparable<ABGroupItem> {
    var groupInfo: GroupInfo
    var abItemType: ItemType = ItemType.GROUP
    var selectedMode: GroupSelectedMode = GroupSelectedMode.DEFAULT
    var isOpen = false

    /**
     * Insertion-ordered set of peer ids. The add methods accept only ids present in the group's
     * peers, so its size can reach the peer count that means SELECTED_ALL.
     */
    val selected: MutableSet<String> = LinkedHashSet<String>()
    var title: SpannableString? = null


    /**
     * Runs before any caller can read title, so title is non-null unless building it threw.
     */
    init {
        this.groupInfo = groupInfo
        // Prepare title to optimize
        generateNewTitle()
    }

    fun generateNewTitle() {
        try {
            val countAllUser = groupInfo.GetPeers().size
            // Example: 3 online out of 10 peers appends " ( 3/10 ) " after the name.
            val stringCountAllUser = " ( " + calculateOnlineUsers(groupInfo) + "/" + countAllUser + " ) "

            // Names longer than 62 characters keep their first 62 and get "..." appended, so a
            // 70-character name becomes 65 characters.
            val name = if (groupInfo.GetName().length > 62) groupInfo.GetName()
                .substring(0, 62) + "..." else groupInfo.GetName()

            this.title = SpannableString(name + stringCountAllUser)
        } catch (e: Exception) {
            TraceHelper.printTraceMethodName(e.message)

        }
    }

    private fun calculateOnlineUsers(groupInfo: GroupInfo): Int {
        var count = 0
        // Iterates over a copy of the peers, so changes to the group's set during the loop do not
        // affect the count.
        val peers: MutableSet<String> = CopyOnWriteArraySet<String>(groupInfo.GetPeers())
        for (id in peers) {
            // Peers with no known contact are not counted as online.
            val contact: ContactInfo? = contactsManager!!.GetContact(id)
            if (contact != null) {
                if (contact.GetFullStatus().IsOnline()) {
                    count++
                }
            }
        }
        return count
    }


    override fun toString(): String {
        return "ABGroupItem{" +
                "groupId=" + groupInfo.GetId() +
                ", groupName='" + groupInfo.GetName() + '\'' +
                ", groupType=" + groupInfo.GetType() +
                ", peerList=" + groupInfo.GetPeers() +
                '}'
    }

    enum class GroupSelectedMode {
        DEFAULT,
        SELECTED_NO_ONE,
        SELECTED_SEVERAL,
        SELECTED_ALL
    }

    /**
     * Groups with a real name come before the NO_GROUP_NAME group. Otherwise names compare
     * ignoring case, and ties fall back to the group id, so distinct groups with equal names still
     * order consistently.
     */
    override fun compareTo(other_: ABGroupItem): Int {
        return if (getGroupName() != GroupInfo.NO_GROUP_NAME && other_.getGroupName() == GroupInfo.NO_GROUP_NAME) {
            -1
        } else if (getGroupName() == GroupInfo.NO_GROUP_NAME && other_.getGroupName() != GroupInfo.NO_GROUP_NAME) {
            1
        } else {
            val compareNameResult = getGroupName().compareTo(other_.getGroupName(), true)
            if (compareNameResult == 0) {
                groupInfo.GetId().compareTo(other_.groupInfo.GetId())
            } else {
                compareNameResult
            }
        }
    }

    /**
     * Ignores selection state and title, so two items that differ only in selected peers or
     * selectedMode are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ABGroupItem) return false
        if (this.groupInfo != other.groupInfo) return false
        if (this.abItemType != other.abItemType) return false
        if (this.isOpen != other.isOpen) return false
        return true
    }

    override fun hashCode(): Int {
        var result = groupInfo.hashCode()
        result = 31 * result + abItemType.hashCode()
        result = 31 * result + isOpen.hashCode()
        return result
    }

    /**
     * A shallow Object.clone copy: the copy shares the same selected set, groupInfo and title, so
     * changing the selection on one shows in the other.
     */
    public override fun clone(): ABGroupItem {
        val groupItem: ABGroupItem = super.clone() as ABGroupItem

        return groupItem
    }

    val isEmpty: Boolean
        /**
         * @return - true, if group don't have users in it
         */
        get() = groupInfo.GetPeers() == null || groupInfo.GetPeers().isEmpty()


    override fun getItemType(): ItemType {
        return ItemType.GROUP
    }

    override fun isRecent(): Boolean {
        return false
    }

    override fun getGroupName(): String {
        return groupInfo.GetName()
    }

    /**
     * Toggles a peer: removes it if already selected, otherwise adds it only when it belongs to
     * the group, so unknown ids are ignored.
     */
    fun addOrRemoveSelectedPeer(peerId: String) {
        if (selected.contains(peerId)) {
            selected.remove(peerId)
        } else {
            if (groupInfo.GetPeers().contains(peerId)) {
                selected.add(peerId)
            }
        }
        generateSelectedMode()
    }

    fun addSelectedPeer(peerId: String) {
            if (groupInfo.GetPeers().contains(peerId)) {
                selected.add(peerId)
            }
        generateSelectedMode()
    }

    fun addAllSelectedPeers(peersId: Set<String>) {
        for (peerId in peersId) {
            if (groupInfo.GetPeers().contains(peerId)) {
                selected.add(peerId)
            }
        }
        generateSelectedMode()
    }

    /**
     * Unlike removeSelectedPeers, this removes the id without checking group membership.
     */
    fun removeSelectedPeer(peerId: String) {
        selected.remove(peerId)
        generateSelectedMode()
    }

    fun removeSelectedPeers(peersId: Set<String>) {
        for (peerId in peersId) {
            if (groupInfo.GetPeers().contains(peerId)) {
                selected.remove(peerId)
            }
        }
        generateSelectedMode()
    }

    /**
     * With selectOff true the mode returns to DEFAULT. Otherwise it is recomputed, which gives
     * SELECTED_NO_ONE unless the mode was already DEFAULT.
     */
    fun removeAllSelectedPeers(selectOff: Boolean) {
        selected.clear()
        generateSelectedMode(selectOff)
    }

    fun generateSelectedMode(selectOff: Boolean) {
        if (selectOff) {
            selectedMode = GroupSelectedMode.DEFAULT
        } else {
            generateSelectedMode()
        }
    }

    /**
     * Example: in a group of 4 peers, 4 selected gives SELECTED_ALL, 2 gives SELECTED_SEVERAL and
     * 0 gives SELECTED_NO_ONE. An empty group never reaches SELECTED_ALL.
     */
    fun generateSelectedMode() {
        // DEFAULT means selection is off, so it stays until a caller assigns another mode
        // directly.
        if (selectedMode == GroupSelectedMode.DEFAULT) {
            return
        }

        selectedMode = if (groupInfo.GetPeers().isNotEmpty() && selected.size == groupInfo.GetPeers().size) {
            GroupSelectedMode.SELECTED_ALL
        } else if (selected.isNotEmpty()) {
            GroupSelectedMode.SELECTED_SEVERAL
        } else {
            GroupSelectedMode.SELECTED_NO_ONE
        }
    }

    /**
     * Factory methods for group items
     */
    companion object {
        /**
         * Looks up the group by id and returns null when the contacts manager has none.
         */
        fun createAbGroupItem(id: Int): ABGroupItem? {
            val groupInfo: GroupInfo? = contactsManager!!.GetGroup(id)

            return if (groupInfo == null) null else ABGroupItem(groupInfo)
        }

        fun createAbGroupItem(groupInfo: GroupInfo): ABGroupItem {
            return ABGroupItem(groupInfo)
        }

        /**
         * Read afresh from the engine's managers on each access. The !! at each use throws if it
         * is null.
         */
        private val contactsManager: IContactsManager?
            get() {
                return VCEngine.getManagers().data.contactsManager
            }
    }
}
