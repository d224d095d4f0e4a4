/*
 * Wraps a conference participant's contact, optional instance data and an order slot, and sorts
 * participants into display groups. The order value picks the group heading in getGroupName and is
 * also the first sort key in compareTo, so lower slots sort first. The constructors always set
 * contactInfo and id, but only the InstanceInfo ones set info, which compareTo needs before it can
 * rank by role and display name. Equality and hashing include order, so changing order on an item
 * held in a hashed collection changes its hash.
 */
package com.vc.data.conference

import com.prilavel.media.R
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.InstanceInfo
import com.vc.data.enums.ConferenceType
import com.vc.data.enums.JniParticipantRole
import com.vc.model.VCEngine
import java.util.Locale

class ParticipantItem() : Comparable<ParticipantItem> {
    lateinit var contactInfo: ContactInfo
    var info: InstanceInfo? = null
    lateinit var id: String
    /**
     * Defaults to OUT_OF_CONFERENCE, so an item built from a contact alone sorts after the
     * PENDING, PODIUM_REQUEST, REPORTER and COMMON slots.
     */
    var order = OUT_OF_CONFERENCE

    companion object {
        /**
         * Outside the 0 to 5 slots, so it sorts after all of them. getGroupName files it under the
         * out-of-conference heading, and inConference returns false for it.
         */
        const val WAITING_INVITATION_RESULT = 1000
        private const val GUEST_PREFIX = "#guest:"
        /**
         * The slot values double as sort keys: for example a PENDING item (0) always sorts before
         * a COMMON one (3).
         */
        const val PENDING = 0
        const val PODIUM_REQUEST = 1
        const val REPORTER = 2
        const val COMMON = 3
        const val OUT_OF_CONFERENCE = 4
        const val IN_WAITING_ROOM = 5
    }

    constructor(contactInfo: ContactInfo) : this() {
        this.contactInfo = contactInfo
        // id is copied once from the contact, so later reassigning contactInfo does not update it.
        this.id = contactInfo.GetId()
    }

    constructor(info: InstanceInfo) : this() {
        this.info = info
        this.contactInfo = info.GetContact()
        this.id = contactInfo.GetId()
    }

    constructor(info: InstanceInfo, order: Int) : this(info) {
        this.order = order
    }

    fun isGuest(): Boolean {
        val guestPrefix = GUEST_PREFIX
        // This is a substring match, so the prefix counts anywhere in the id, not only at its
        // start. It reads the contact's id rather than the cached id field.
        return contactInfo.GetId().contains(guestPrefix)
    }

    /**
     * True only for slots 0 to 3. OUT_OF_CONFERENCE, IN_WAITING_ROOM and WAITING_INVITATION_RESULT
     * give false.
     */
    fun inConference(): Boolean = when (order) {
        COMMON,
        REPORTER,
        PENDING,
        PODIUM_REQUEST -> true
        else -> false
    }

    /**
     * Reads the heading from the app context's string resources and upper-cases it in the default
     * locale. Any order not matched explicitly, such as COMMON, falls to the else branch, which
     * checks the current conference type: ROLE conferences get the listeners heading, others the
     * in-conference heading.
     */
    fun getGroupName(): String = with(VCEngine.appInfo().appCtx) {
        when (order) {
            PENDING -> getString(R.string.conference_requests).uppercase(Locale.getDefault())
            PODIUM_REQUEST -> getString(R.string.podium_requests).uppercase(Locale.getDefault())
            REPORTER -> getString(R.string.conference_interlocutors_group_on_podium).uppercase(Locale.getDefault())
            OUT_OF_CONFERENCE, WAITING_INVITATION_RESULT -> getString(R.string.conference_interlocutors_group_out_of_conference).uppercase(Locale.getDefault())
            IN_WAITING_ROOM -> getString(R.string.conference_interlocutors_group_waiting_room).uppercase(Locale.getDefault())
            else -> if (VCEngine.getManagers().appLogic.conferenceManager.currentJniConferenceType === ConferenceType.ROLE) {
                getString(R.string.conference_interlocutors_group_listeners).uppercase(Locale.getDefault())
            } else {
                getString(R.string.conference_interlocutors_group_in_conference).uppercase(Locale.getDefault())
            }
        }
    }

    /**
     * Ranks by order first. For equal orders where either side lacks info, it falls back to
     * case-sensitive id comparison. With info on both sides, a PR_LEADER comes first, then the
     * lower role ordinal, then display names compared ignoring case. Example: two COMMON items
     * with role ordinals 2 and 5 give -1 for the first.
     */
    override fun compareTo(other: ParticipantItem): Int {
        if (this.order > other.order) {
            return 1
        } else if (this.order < other.order) {
            return -1
        }
        // The local copy lets the mutable property smart-cast to non-null below.
        val info = info
        if (info == null) {
            return this.contactInfo.GetId().compareTo(other.contactInfo.GetId())
        }
        val otherInfo = other.info
        if (otherInfo == null) {
            return this.contactInfo.GetId().compareTo(other.contactInfo.GetId())
        }

        if(otherInfo.GetRole() === JniParticipantRole.PR_LEADER && info.GetRole() !== JniParticipantRole.PR_LEADER) {
            return 1
        } else if(info.GetRole() === JniParticipantRole.PR_LEADER && otherInfo.GetRole() !== JniParticipantRole.PR_LEADER) {
            return -1
        }

        // Uses the declaration order of JniParticipantRole as priority, with the lower ordinal
        // first.
        val thisInstanceInfoPriority: Int = info.GetRole().ordinal
        val otherInstanceInfoPriority: Int = otherInfo.GetRole().ordinal
        return if (thisInstanceInfoPriority < otherInstanceInfoPriority) {
            -1
        } else if (thisInstanceInfoPriority > otherInstanceInfoPriority) {
            1
        } else {
            info.GetDisplayName().compareTo(otherInfo.GetDisplayName(), true)
        }
    }

    /**
     * Compares all four fields, so the same participant with a different order is not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParticipantItem) return false

        if (id != other.id) return false
        if (contactInfo != other.contactInfo) return false
        if (info != other.info) return false
        if (order != other.order) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + contactInfo.hashCode()
        result = 31 * result + (info?.hashCode() ?: 0)
        result = 31 * result + order
        return result
    }
}
