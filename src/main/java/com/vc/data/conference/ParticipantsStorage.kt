/*
 * Keeps the conference participant list as a singleton, fed by EventBus events and read by the UI
 * through observers. Two collections are kept side by side: a set of id strings and a list of
 * ParticipantItem rows. An id is either a bare contact id or a real id of the form
 * "contact/instance". Event handlers add, update or remove rows and set each row's numeric order.
 * They then notify observers in one of two ways: a full refresh that sorts the list first, or a
 * single-row update by index that does not sort. A waiting row (order 1000) gets a main-thread
 * timer that later moves it to order 4.
 */
package com.vc.data.conference

import android.os.Handler
import android.os.Looper
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.InstanceInfo
import com.vc.data.contacts.MyProfile
import com.vc.data.enums.ConferenceType
import com.vc.data.enums.JniParticipantRole
import com.vc.events.EventConferenceChangeRoleRequest
import com.vc.events.EventConferenceEntryRequest
import com.vc.events.EventConferenceJoinResult
import com.vc.events.EventDeviceStatusChangedConference
import com.vc.events.EventExtStatusUpdated
import com.vc.events.EventInvitationRejected
import com.vc.events.EventLStatusUpdated
import com.vc.events.EventOnDeviceAudioFilterState
import com.vc.events.EventOnDeviceVideoFilterState
import com.vc.events.EventOnPodiumInvitationResult
import com.vc.events.EventOnRoleDowngrade
import com.vc.events.EventParticipantsListChanged
import com.vc.events.EventRejectReceived
import com.vc.events.EventStatusUpdated
import com.vc.events.EventWaitingRoomParticipantsChanged
import com.vc.events.conference.EventLeaderStateChange
import com.vc.events.conference.EventPodiumStateChange
import com.vc.interfaces.IConferenceManager
import com.vc.interfaces.IContactsManager
import com.vc.model.VCEngine
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object ParticipantsStorage {
    private val TAG = ParticipantsStorage::class.java.simpleName
    /**
     * Returned by both update overloads when no row matched; add(info, order) then appends a new
     * row, and observeUpdate ignores it.
     */
    private const val UNDEFINED_POSITION = -1
    private const val P2P_REPORTERS_COUNT = 1

    /**
     * Resolved once, on first access to the object, so VCEngine managers must already exist by
     * then.
     */
    private val conferenceManager: IConferenceManager = VCEngine.getManagers().appLogic.conferenceManager

    /**
     * Mixes bare contact ids and "contact/instance" real ids; a contact usually moves from one
     * form to the other as it connects or leaves.
     */
    private val participantsId = mutableSetOf<String>()
    /**
     * The order field of each row drives the counts below and the sort in observeUpdates.
     */
    val participants = mutableListOf<ParticipantItem>()

    /**
     * Returns a copy, so callers cannot change the set through it.
     */
    fun getParticipantsId(): List<String> {
        return participantsId.toList()
    }
    /**
     * Keeps only real ids (those containing "/") and drops this device's own real id; bare contact
     * ids of waiting or departed contacts are excluded.
     */
    fun getParticipantsInConference(): List<String> {
        return participantsId.filter {
            it.contains("/") && it != MyProfile.GetInfo().GetRealId()
        }
    }

    // Orders 0, 1 and 5 are counted as requests
    fun getParticipantsRequestCount(): Int {
        var count = 0
        for (participant in participants) {
            if (
                participant.order == 0
                || participant.order == 1
                || participant.order == 5
            ) {
                count++
            }
        }
        return count
    }

    fun getParticipantsCountByOrder(order: Int): Int {
        var count = 0
        for (participant in participants) {
            if (participant.order == order) {
                count++
            }
        }
        return count
    }

    /**
     * The list is new but the rows are shared, so changing a returned row changes the stored one.
     */
    fun getParticipantsByOrder(order: Int): ArrayList<ParticipantItem> {
        val list = arrayListOf<ParticipantItem>()
        for (participant in participants) {
            if (participant.order == order) {
                list.add(participant)
            }
        }
        return list
    }

    /**
     * In a P2P call the answer is fixed at 1 whatever the list holds.
     */
    fun getReporterCount(): Int {
        return if (conferenceManager.isP2PCall()) {
            P2P_REPORTERS_COUNT
        } else {
            countReporters()
        }
    }

    /**
     * Counts non-own rows by conference type: ROLE counts order 2, ALL2ALL counts orders 1, 2 and
     * 3, and ONE2ALL counts rows whose info reports a leader. Example: in ALL2ALL, self at 3, two
     * peers at 3 and one at 4 gives 2.
     */
    private fun countReporters(): Int {
        var count = 0
        for (participant in participants) {
            val confType = conferenceManager.getCurrentConferenceType()
            // Rows with null info have no real id, so they are only treated as own when the
            // profile real id is also null.
            val isMyId = MyProfile.GetInfo()?.GetRealId() == participant.info?.GetRealId()
            val roleCheck = confType == ConferenceType.ROLE && participant.order == 2

            val symmetricCheck = confType == ConferenceType.ALL2ALL && isPeerInConference(participant)
            val lectureCheck = confType == ConferenceType.ONE2ALL && participant.info?.IsLeader() == true

            if (!isMyId && (roleCheck || symmetricCheck || lectureCheck)) {
                count++
            }
        }
        return count
    }

    /**
     * Orders 0, 4, 5 and 1000 do not count as being in the conference.
     */
    fun isPeerInConference(participant: ParticipantItem): Boolean {
        return participant.order == 2
                || participant.order == 3
                || participant.order == 1
    }

    /**
     * Because only the contact part is compared, peer "a" matches both "a" and "a/x"; a null peer
     * id gives false.
     */
    fun isPeerInCallWithMe(peerId: String?): Boolean {
        var isFound = false

        if (peerId != null) {
            for (participantId in participantsId) {
                // Exact match on the contact part of each id.
                if (participantId.substringBefore("/") == peerId) {
                    isFound = true
                }
            }
        }

        return isFound
    }

    /**
     * Notified synchronously, in attach order, from the main-thread handlers below.
     */
    private val observers = mutableListOf<ParticipantsObserver>()

    /**
     * A second attach of the same observer is ignored.
     */
    fun attachObserver(observer: ParticipantsObserver) {
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    fun detachObserver(observer: ParticipantsObserver) {
        if (observers.contains(observer)) {
            observers.remove(observer)
        }
    }

    // ****************************************************************************************
    // region START EVENTS
    // ****************************************************************************************

    init {
        // With sticky subscriptions, EventBus delivers the latest sticky event of each type at
        // registration. So events posted before this object is first touched still fill the list.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Restarts the timeout for every row still waiting at order 1000; observers are not notified
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventConferenceJoinResult) {
        for (item in participants) {
            if (item.order == 1000) {
                setupWaitingDelay(item.id)
            }
        }
    }

    /**
     * Removals run before additions, so an instance present in both lists ends up stored. A single
     * full refresh follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventParticipantsListChanged) {
        for (removed in event.removedParticipants) {
            leave(removed.GetRealId())
        }
        for (addedParticipant in event.participants) {
            add(addedParticipant, createOrder(addedParticipant))
        }

        observeUpdates()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventWaitingRoomParticipantsChanged) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventConferenceEntryRequest) {
        // Entry requests are stored at order 0.
        add(event.info, 0)

        observeUpdates()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventInvitationRejected) {
        // Both reject events take the same path and set the contact's row to order 4.
        onInvitationRejectParticipant(event.peerId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventRejectReceived) {
        onInvitationRejectParticipant(event.PeerId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventConferenceChangeRoleRequest) {
        // A role change request puts the row at order 1 whatever its role, and then the list is
        // sorted.
        update(event.info, 1)
        observeUpdates()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventPodiumStateChange) {
        // Podium, leader, invitation-result and downgrade events all recompute the order from the
        // instance's role and then resort.
        update(event.info, createOrder(event.info))
        observeUpdates()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventDeviceStatusChangedConference) {
        // Device and filter changes update the row in place and report only its index, without
        // sorting. An unknown instance is neither added nor reported.
        observeUpdate(update(event.Info, createOrder(event.Info)))
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventOnDeviceAudioFilterState) {
        observeUpdate(update(event.Info, createOrder(event.Info)))
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventOnDeviceVideoFilterState) {
        observeUpdate(update(event.Info, createOrder(event.Info)))
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventLeaderStateChange) {
        update(event.info, createOrder(event.info))
        observeUpdates()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventOnPodiumInvitationResult) {
        update(event.info, createOrder(event.info))
        observeUpdates()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventOnRoleDowngrade) {
        update(event.info, createOrder(event.info))
        observeUpdates()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventLStatusUpdated) {
        // Each instance is updated and reported separately.
        for (info in event.Instances) {
            observeUpdate(update(info, createOrder(info)))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventExtStatusUpdated) {
        // Contact updates replace only contactInfo; the row's order stays as it was.
        for (contact in event.Contacts) {
            observeUpdate(update(contact))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventStatusUpdated) {
        for (contact in event.Contacts) {
            observeUpdate(update(contact))
        }
    }

    // endregion
    // ----------------------------------------------------------------------------------------

    fun isPeerInParticipants(peerId: String): Boolean {
        for (participant in participants) {
            if (participant.id == peerId) {
                return true
            }
        }

        return false
    }

    /**
     * A real id replaces the contact's bare entry and any row whose id equals the contact part,
     * then appends a row from the instance info. A bare id adds an order-1000 row only if the
     * contact is known, but the id goes into the set either way. Example: add("a") then add("a/1")
     * leaves only "a/1" and one row.
     */
    fun add(participantId: String) {
        val contact: ContactInfo?

        if (participantId.contains("/")) {
            val idWithoutSuffix = participantId.substringBefore("/")
            participantsId.remove(idWithoutSuffix)

            participants.removeIf {
                (it.id == idWithoutSuffix)
            }

            val info = getContactsManager().GetInstanceInfo(participantId)
            participants.add(ParticipantItem(info))
        } else {
            contact = getContactsManager().GetContact(participantId)
            if (contact != null) {
                val participant = ParticipantItem(contact)
                participant.order = 1000
                participants.add(participant)
            }
        }

        participantsId.add(participantId)
    }

    fun add(participantsId: Collection<String>) {
        for (participantId in participantsId) {
            add(participantId)
        }
    }

    /**
     * Swaps the contact id for the real id in the set, then reuses a matching row or appends one.
     * Observers are not notified; callers do that.
     */
    fun add(info: InstanceInfo, order: Int) {
        participantsId.removeIf {
            it == info.GetId()
        }
        participantsId.add(info.GetRealId())

        val index = update(info, order)
        if (index == UNDEFINED_POSITION) {
            participants.add(ParticipantItem(info, order))
        }
    }

    /**
     * The first row matching by real id wins. Failing that, it takes a row for the same contact
     * that is not this user and not inConference(), so a waiting or departed row is reused for the
     * new instance. Returns the row's index.
     */
    fun update(info: InstanceInfo, order: Int): Int {
        for (i in 0..<participants.size) {
            if (
                participants[i].info?.GetRealId() == info.GetRealId()
                || (
                        participants[i].contactInfo.GetId() != MyProfile.GetContact().GetId() &&
                                !participants[i].inConference() &&
                                participants[i].contactInfo.GetId() == info.GetId()
                        )
            ) {
                participants[i].info = info
                participants[i].order = order

                return i
            }
        }

        return UNDEFINED_POSITION
    }

    /**
     * Only the first row with the same contact id is replaced.
     */
    fun update(contact: ContactInfo): Int {
        for (i in 0..<participants.size) {
            if (participants[i].contactInfo.GetId() == contact.GetId()) {
                participants[i].contactInfo = contact

                return i
            }
        }

        return UNDEFINED_POSITION
    }

    /**
     * If no row carries this real id, remove handles it, which also covers bare contact ids.
     */
    fun leave(participantId: String) {
        if (!participantLeaved(participantId)) {
            remove(participantId)
        }
    }

    fun leave(participantsId: Collection<String>) {
        for (participantId in participantsId) {
            leave(participantId)
        }
    }

    /**
     * The row is kept at order 4 with info cleared, and the set gets the bare contact id, only
     * when the row's contact is neither this user nor the id's contact part. Otherwise the row and
     * id are dropped. Example: a row for contact "b" holding real id "a/1" stays, and "a" enters
     * the set.
     */
    private fun participantLeaved(participantId: String): Boolean {
        for (i in 0..<participants.size) {
            if (participants[i].info?.GetRealId() == participantId) {
                if (
                    participants[i].contactInfo.GetId() != MyProfile.GetContact().GetId() &&
                    participants[i].contactInfo.GetId() != participantId.substringBefore("/")
                ) {
                    participants[i].order = 4
                    participants[i].info = null

                    participantsId.remove(participantId)
                    participantsId.add(participantId.substringBefore("/"))
                } else {
                    participantsId.remove(participantId)
                    // Removing inside the loop is fine because the method returns right after.
                    participants.removeAt(i)
                }

                return true
            }
        }

        return false
    }

    /**
     * A real id matches rows by instance, a bare id matches rows by contact; every matching row is
     * removed.
     */
    fun remove(participantId: String) {
        participantsId.remove(participantId)
        participants.removeIf { participant ->
            if (participantId.contains("/")) {
                participant.info?.GetRealId() == participantId
            } else {
                participant.contactInfo.GetId() == participantId
            }
        }
    }

    fun remove(participantsId: Collection<String>) {
        for (participantId in participantsId) {
            remove(participantId)
        }
    }

    /**
     * Pending waiting timers stay scheduled. When they fire they only act on a row that is again
     * at order 1000 for that contact.
     */
    fun clear() {
        participantsId.clear()
        participants.clear()
    }

    // 2 for reporters, podium and leaders on the podium in a role conference,
    // otherwise 5 in the waiting room and 3 elsewhere
    private fun createOrder(newInstance: InstanceInfo): Int {
        // Example: a leader on the podium in an ALL2ALL conference does not get 2. It gets 5 if in
        // the waiting room, otherwise 3.
        val type = conferenceManager.getCurrentJniConferenceType()

        return if (newInstance.GetRole() == JniParticipantRole.PR_REPORTER
            || newInstance.GetRole() == JniParticipantRole.PR_PODIUM
            || (newInstance.GetRole() == JniParticipantRole.PR_LEADER
            && newInstance.IsOnPodium()
            && type == ConferenceType.ROLE)
        ) {
            2
        } else if (newInstance.InWaitingRoom()) {
            5
        } else {
            3
        }
    }

    // region ParticipantView
    // -----------------------------------------------------------------------------------------

    private const val waitingDurationMillis = 1000000L

    /**
     * Runs timeouts on the main thread, the same thread as the event handlers, so they touch the
     * list in turn.
     */
    private val waitingHandler = Handler(Looper.getMainLooper())
    /**
     * Keyed by contact id, so each contact has at most one pending timer.
     */
    private val waitingTasks = mutableMapOf<String, Runnable>()

    /**
     * Has no effect on the order if the contact has no row, but the timer is still started and
     * observers refreshed.
     */
    fun onConnectionWaitingParticipant(participantId: String) {
        updateParticipantOrder(participantId.substringBefore("/"), 1000)
        setupWaitingDelay(participantId)

        observeUpdates()
    }

    private fun setupWaitingDelay(participantId: String) {
        // After 1,000,000 ms (about 16.7 minutes) a contact that is still waiting is set to
        // order 4, the same as a rejected invitation.
        val contactId = participantId.substringBefore("/")
        // Cancelling the earlier timer means the latest call restarts the full delay.
        waitingTasks.remove(contactId)?.let { waitingHandler.removeCallbacks(it) }
        val task = Runnable {
            waitingTasks.remove(contactId)
            // Acts only if the contact's first row is still waiting. The full id is passed on, and
            // the callee strips it back to the contact part.
            if (participants.firstOrNull { it.contactInfo.GetId() == contactId }?.order == 1000) {
                onInvitationRejectParticipant(participantId)
            }
        }
        waitingTasks[contactId] = task
        waitingHandler.postDelayed(task, waitingDurationMillis)
    }

    /**
     * Observers are refreshed even when no row matched.
     */
    fun onInvitationRejectParticipant(participantId: String) {
        updateParticipantOrder(participantId.substringBefore("/"), 4)
        observeUpdates()
    }

    fun onDisconnectParticipant(participantId: String) {
        remove(participantId)
        observeUpdates()
    }

    /**
     * Only the first row for the contact is changed.
     */
    private fun updateParticipantOrder(participantId: String, order: Int) {
        for (i in 0..<participants.size) {
            if (participants[i].contactInfo.GetId() == participantId) {
                participants[i].order = order
                return
            }
        }
    }

    // endregion
    // -----------------------------------------------------------------------------------------

    private fun observeUpdates() {
        // Sorting can move rows, so an index reported earlier by observeUpdate may no longer be
        // valid after this call.
        participants.sort()
        for (observer in observers) {
            observer.onParticipantsUpdate()
        }
    }

    /**
     * No sort happens here, so the index given to observers still points at the changed row.
     */
    private fun observeUpdate(position: Int) {
        if (position == UNDEFINED_POSITION) return

        for (observer in observers) {
            observer.onParticipantUpdate(position)
        }
    }

    /**
     * Looked up on every call rather than cached like conferenceManager.
     */
    private fun getContactsManager(): IContactsManager {
        return VCEngine.getManagers().data.contactsManager
    }

    /**
     * Uses the same id rule as remove, but returns only the first match.
     */
    fun getParticipantById(participantId: String): ParticipantItem? {
        return if (participantId.contains("/")) {
            participants.find { it.info?.GetRealId() == participantId }
        } else {
            participants.find { it.contactInfo.GetId() == participantId }
        }
    }

}
