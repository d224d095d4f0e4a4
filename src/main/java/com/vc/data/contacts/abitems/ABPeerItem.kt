/*
 * Wraps one address-book row (a contact, a past call or conference, a chat, a group member or a
 * search entry) and precomputes what a list shows for it: avatar, status icon, subtitle, date
 * text, missed counters and flags. The companion factories pick a constructor by source type. Each
 * constructor sets ids, itemType and status, then relies on the contactInfo, callInfo and chatData
 * setters, which call the matching fillFieldsBy* helper whenever a non-null value is assigned.
 * Many values come from VCEngine managers and app resources on the thread that builds the item.
 * compareTo orders rows for recents and search lists; equals and hashCode use the same ten fields,
 * so equal items hash alike.
 */
package com.vc.data.contacts.abitems

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.prilavel.media.R
import com.vc.data.MediaForShareHolder
import com.vc.data.chat.ChatData
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.FullStatus
import com.vc.data.contacts.GroupInfo
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.PeerStatusHelper
import com.vc.data.enums.JniConferenceType
import com.vc.data.enums.PresenceStatus
import com.vc.gui.logic.AvatarHelper
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.AvatarView
import com.vc.interfaces.IContactsManager
import com.vc.jnilib.FSM
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.convention.JniMethodConvention
import com.vc.jnilib.data.CallInfoJni
import com.vc.model.ChatItemsHolder
import com.vc.model.VCEngine
import com.vc.storages.UnreadMissedCallsStorage
import com.vc.utils.ChatUtils
import com.vc.utils.convertvalues.DateTimeHelper

import java.util.Locale

class ABPeerItem : AddressBookItem, Cloneable, Parcelable, Comparable<ABPeerItem>,
    ThemeChangeListener {

    /**
     * Acts as the Parcelable creator and also holds factories that hide the private constructors
     * behind one name per source type.
     */
    companion object CREATOR : Parcelable.Creator<ABPeerItem> {
        override fun createFromParcel(parcel: Parcel) = ABPeerItem(parcel)

        override fun newArray(size: Int) = arrayOfNulls<ABPeerItem>(size)
        /**
         * Returns null when the contacts manager has no contact for peerId, so callers must handle
         * a missing contact.
         */
        fun createAbPeerItem(peerId: String): ABPeerItem? {
            val contact: ContactInfo? = contactsManager.GetContactNotNull(peerId)
            return if (contact == null)
                null
            else ABPeerItem(contact)
        }
        /**
         * Builds a bare item whose itemId and foundByText are the given string; no contact, call
         * or chat data is attached and no display fields are filled.
         */
        fun createAbPeerItem(peerId: String, type: AddressBookItem.ItemType): ABPeerItem {
            return ABPeerItem(peerId, type)
        }
        fun createAbPeerItem(contact: ContactInfo): ABPeerItem {
            return ABPeerItem(contact)
        }
        fun createAbPeerItem(contact: ContactInfo, groupInfo: GroupInfo): ABPeerItem {
            return ABPeerItem(contact, groupInfo)
        }
        /**
         * The !! makes this throw a NullPointerException when no contact exists for peerId, so the
         * contact must already be known.
         */
        fun createAbPeerItem(peerId: String, groupInfo: GroupInfo): ABPeerItem {
            return ABPeerItem(contactsManager.GetContactNotNull(peerId)!!, groupInfo)
        }
        fun createAbPeerItem(callInfo: CallInfoJni): ABPeerItem {
            return ABPeerItem(callInfo)
        }

        /**
         * Resolved through VCEngine on each access rather than cached.
         */
        private val contactsManager: IContactsManager
            get() = VCEngine.getManagers().getData().getContactsManager()

        fun createAbPeerItem(chatData: ChatData): ABPeerItem {
            return ABPeerItem(chatData)
        }
    }

    var itemId = ""
    var peerId = ""
    /**
     * Assigning a non-null contact refills avatar, status icon, block flag and, for CONTACT items,
     * the subtitle, using itemType as it stands at that moment.
     */
    var contactInfo: ContactInfo? = null
        set(value) {
            field = value
            value?.let { fillFieldsByContact(it) }
        }
    /**
     * Peer-to-peer calls only fill subtitle and date, while other calls also replace the avatar
     * with a conference avatar and clear status and block flag.
     */
    var callInfo: CallInfoJni? = null
        set(value) {
            field = value
            value?.let {
                if (it.isP2P)
                    fillFieldsByCall(it)
                else
                    fillFieldsByConference(it)
            }
        }
    /**
     * For GROUP_CHAT_MEMBER rows the chat is stored but the display fields are refilled from the
     * contact instead; otherwise a p2p chat fills only text fields and a multi-recipient chat also
     * sets a group avatar.
     */
    var chatData: ChatData? = null
        set(value) {
            field = value
            value?.let {
                if (itemType == AddressBookItem.ItemType.GROUP_CHAT_MEMBER)
                    contactInfo?.let { fillFieldsByContactInfo(it) }
                else {
                    if (value.isP2P)
                        fillFieldsByChat(it)
                    else
                        fillFieldsByMultiChat(it)
                }
            }
        }

    private var groupInfo: GroupInfo? = null

    /**
     * Defaults to CALL, which is the type the setters see while a constructor runs before it
     * assigns the real type.
     */
    private var itemType = AddressBookItem.ItemType.CALL

    override fun getItemType(): ItemType {
        return itemType
    }

    fun setItemType(type: ItemType) {
        this.itemType = type
    }

    private var isRecent = false

    override fun isRecent(): Boolean {
        return isRecent
    }

    fun setRecent(recent: Boolean) {
        isRecent = recent
    }

    override fun getGroupName(): String {
        // Empty when the item was not created with a group.
        return groupInfo?.GetName() ?: ""
    }

    // item fields

    var isBlocked = false
    var isSelected = false
    /**
     * Setting this also overwrites isSelected with the same value, so the two start equal.
     */
    var wasSelected = false
        set(value){
            field = value
            isSelected = value
        }
    var avatar: Bitmap? = null
    var itemStatusInfo = FullStatus.CombinedStatus.UNDEFINED
    var status: Drawable? = null
    /**
     * Holds an optional leading icon plus the text; starts as no icon and empty text.
     */
    var subtitle: Pair<Drawable?, CharSequence>? = Pair(null, "")
    var lastDateStr = ""
    var canDelete = false
    var foundByText = ""
    var isChatFocused = false
    var isChatMuted = false
    var hasMissedMsg = false
    /**
     * Changed only by setMissedMsg, which keeps it at "0" whenever hasMissedMsg is false.
     */
    var missedMsgCountStr = "0"
        private set
    var hasMissedCall = false
    var beDeleted = false


    /**
     * Restores itemId, itemType and peerId as writeToParcel wrote them, and the contact, looked up
     * by itemId. Call and chat data are not restored.
     */
    constructor(parcel: Parcel) {
        itemId = parcel.readString() ?: ""
        itemType = AddressBookItem.ItemType.valueOf(parcel.readInt())
        peerId = parcel.readString() ?: ""
        // Assigning through the setter fills the display fields for the restored type; if no
        // contact is found the item keeps only its ids.
        contactInfo = contactsManager.GetContactNotNull(itemId)
    }

    private constructor(contactInfo: ContactInfo) {
        itemId = contactInfo.GetId()
        peerId = contactInfo.GetId()
        this.contactInfo = contactInfo
        itemStatusInfo = contactInfo.GetFullStatus().GetCombinedStatus()
        itemType = AddressBookItem.ItemType.CONTACT
        // The setter above already ran while itemType was still CALL, so it skipped the subtitle;
        // this second fill runs after the type is CONTACT and sets the status subtitle.
        fillFieldsByContact(contactInfo)
    }

    private constructor(contactInfo: ContactInfo, groupInfo: GroupInfo) {
        itemId = contactInfo.GetId()
        peerId = contactInfo.GetId()
        this.contactInfo = contactInfo
        itemStatusInfo = contactInfo.GetFullStatus().GetCombinedStatus()
        this.groupInfo = groupInfo
        itemType = AddressBookItem.ItemType.CONTACT
        fillFieldsByContact(contactInfo)
    }

    private constructor(peerId: String, type: AddressBookItem.ItemType) {
        this.itemId = peerId
        this.itemType = type
        // Keeps the typed text so search rows can show what matched.
        foundByText = peerId
    }

    private constructor(callInfo: CallInfoJni) {
        // Runs the setter first, so subtitle and date text are built before itemId and itemType
        // are set below.
        this.callInfo = callInfo
        isRecent = true
        if (callInfo.isP2P) {
            itemId = callInfo.getPeerId()
            // itemId keeps the raw peer id from the call while peerId holds what RemoveInstance
            // returns; the contact lookup and later comparisons use the latter.
            peerId = getJniManager().RemoveInstance(callInfo.getPeerId())
            val contact = contactsManager.GetContactNotNull(peerId)
            if (contact != null) {
                contactInfo = contact
                itemStatusInfo = contact.GetFullStatus().GetCombinedStatus()
            } else
                itemStatusInfo = FullStatus.CombinedStatus.FREE_FOR_CHAT
            // Mute state is read from the p2p chat that matches this peer's raw id.
            isChatMuted = ChatManagerHelper.isMuteChatNotification(ChatManagerHelper.getP2PChatIdByPeer(itemId))
        }else {
            itemId = callInfo.getIdFull()
            itemStatusInfo = FullStatus.CombinedStatus.FREE_FOR_CHAT
        }
        // Any conference type other than the two private kinds makes the row a multi conference; a
        // p2p call of a non-private type also ends up as CONFERENCE_MULTI.
        if (callInfo.getM_confType() != JniConferenceType.CT_PRIVATE && callInfo.getM_confType() != JniConferenceType.CT_PRIVATE_DIRECTLY) {
            itemType = AddressBookItem.ItemType.CONFERENCE_MULTI
        } else {
            itemType = AddressBookItem.ItemType.CALL
        }
    }

    private constructor(chatData: ChatData) {
        // The setter runs while itemType is still the default CALL, so it never takes the
        // group-member branch here.
        this.chatData = chatData
        isRecent = true
        if (chatData.isP2P) {
            itemType = AddressBookItem.ItemType.CHAT
            peerId = getJniManager().RemoveInstance(chatData.peerId)
            itemId = chatData.peerId
            val contact = contactsManager.GetContactNotNull(itemId)
            // May be null; then the status stays at whatever the setter and defaults left,
            // UNDEFINED by default.
            contactInfo = contact
            if (contact != null)
                itemStatusInfo = contact.GetFullStatus().GetCombinedStatus()

        } else {
            itemId = chatData.chatId
            itemType = AddressBookItem.ItemType.CHAT_MULTIRECIPIENT
            itemStatusInfo = FullStatus.CombinedStatus.FREE_FOR_CHAT
        }
        // Overrides the mute flag with the chat's own value after the setter ran.
        isChatMuted = chatData.isMuted

    }

    override fun clone(): ABPeerItem{
        // Object.clone makes a shallow copy, so the clone shares the avatar bitmap, drawables and
        // the contact, call and chat objects.
        return super.clone() as ABPeerItem
    }

    override fun toString(): String {
        return "ABPeerItem id = " + itemId + " type = " + itemType + " group = " + getGroupName()
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no special content flags are reported.
        return 0
    }

    /**
     * itemId, itemType and peerId go into the parcel; see the Parcel constructor for how they are
     * read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(itemId)
        dest.writeInt(itemType.value)
        dest.writeString(peerId)
    }

    fun isConference(): Boolean {
        // True only for a call whose conference type is multistream; items without a call return
        // false.
        return callInfo?.getM_confType() == JniConferenceType.CT_MULTISTREAM
    }

    fun isOnline(): Boolean {
        // Relies on the numeric order of combined statuses: any status whose value is at or above
        // ONLINE counts as online.
        return itemStatusInfo.ToInt() >= PresenceStatus.ONLINE.ToInt()
    }

    fun isInAb(): Boolean {
        // With a contact the answer comes from the contact; without one, CALL and CHAT rows count
        // as not in the address book and every other type counts as in it.
        return if (contactInfo != null)
            contactInfo!!.IsInAB()
        else
            !((itemType == AddressBookItem.ItemType.CALL) or (itemType == AddressBookItem.ItemType.CHAT))
    }

    private fun getStatusPriority(status: FullStatus.CombinedStatus): FullStatus.CombinedStatus =
        when (status) {
            FullStatus.CombinedStatus.UNDEFINED -> status
            FullStatus.CombinedStatus.INVALID -> status
            FullStatus.CombinedStatus.LOGOFF -> status
            else -> FullStatus.CombinedStatus.BUSY
        }

    fun getNormalizedPeerId(): String {
        return peerId
    }

    fun getItemDisplayName(): String {
        // Each row type picks its title source; types not listed fall back to an empty string.
        return when (itemType) {
            AddressBookItem.ItemType.CALL -> getDisplayName()
            AddressBookItem.ItemType.CONFERENCE_MULTI -> getConferenceTitle()
            AddressBookItem.ItemType.CHAT_MULTIRECIPIENT -> getChatMultiTitle()
            AddressBookItem.ItemType.CHAT -> getDisplayName()
            AddressBookItem.ItemType.SEARCH -> getSearchItemTitle()
            AddressBookItem.ItemType.SEARCH_PLACEHOLDER -> getDisplayName()
            AddressBookItem.ItemType.CONTACT -> getDisplayName()
            AddressBookItem.ItemType.GROUP_CHAT_MEMBER, AddressBookItem.ItemType.GROUP_MEMBER -> getDisplayNameForGroupChatInfo()
            else -> ""
        }
    }

    private fun getSearchItemTitle(): String {
        // Prefers a named conference, then a chat title, then the contact name or raw id.
        return if (callInfo != null && callInfo!!.getM_conferenceName().isNotEmpty())
            getConferenceTitle()
        else if (chatData != null)
            getChatMultiTitle()
        else
            getDisplayName()
    }

    @SuppressLint("ResourceType")
    private fun getConferenceTitle(): String {
        // A missing or empty conference name is shown as the localized generic conference label.
        return if (callInfo?.getM_conferenceName()
                .isNullOrEmpty()
        ) VCEngine.appInfo().getAppCtx().getString(R.string.conference) else callInfo?.getM_conferenceName() ?: ""
    }

    private fun getChatMultiTitle(): String {
        // Falls back to the contact name or itemId when the chat has no title.
        return chatData?.title ?: getDisplayName()
    }

    private fun getDisplayName(): String {
        // Without a contact the raw itemId is shown.
        return contactInfo?.GetDisplayName() ?: itemId
    }

    private fun getDisplayNameForGroupChatInfo(): String {
        // The user's own entry gets a localized suffix appended after a space to mark it.
        return if (itemId == MyProfile.getMyId())
            "${getDisplayName()} ${VCEngine.appInfo().getAppCtx().getString(R.string.my_conference_view_holder_suffix)}"
        else getDisplayName()
    }

    fun setMissedMsg(count: Int) {
        // Zero and negative counts both clear the flag; for example 3 gives hasMissedMsg true and
        // "3", while -1 gives false and "0".
        if (count > 0) {
            hasMissedMsg = true
            missedMsgCountStr = count.toString()
        } else {
            hasMissedMsg = false
            missedMsgCountStr = "0"
        }
    }

    private fun fillFieldsByContactInfo(contactInfo: ContactInfo) {
        fillFieldsByContact(contactInfo)
    }

    private fun fillFieldsByContact(contactInfo: ContactInfo) {
        // Uses the contact's rounded picture when it has one, otherwise generates a text avatar at
        // the normal size from the contact's id and name.
        avatar = contactInfo.GetRoundedBitmap()
        if (avatar == null) {
            avatar = AvatarHelper.getTextAvatar(AvatarHelper.NORMAL_AVATAR_SIZE, contactInfo.GetId(), contactInfo.GetDisplayName(), true)
        }
        status = createStatus(contactInfo)
        // The block flag comes from the engine's ban list for this contact id.
        isBlocked = (VCEngine.getManagers().getAppLogic().getJniManager().IsInBanListWithLog(contactInfo.GetId()))
        if (itemType.value == AddressBookItem.ItemType.CONTACT.value) {

            val peerStatDescStr = PeerStatusHelper.getPeerStatusDescActiveTime(contactInfo)
            // Capitalizes only the first character with the default locale; for example "away"
            // becomes "Away".
            val tmpStatusStr = peerStatDescStr.replaceFirstChar { if (it.isLowerCase()) it.titlecase(
                Locale.getDefault()) else it.toString() }
            subtitle = Pair(null, tmpStatusStr)

        }
    }

    private fun fillFieldsByMultiChat(chatData: ChatData) {
        val type =
            if (chatData.isFavouritesChat)
                AvatarView.AvatarType.FAVOURITES
            else
                AvatarView.AvatarType.CHAT

        // The avatar is built from the chat id at the avatar_size dimension converted to whole
        // pixels.
        avatar = AvatarHelper.getMultiAvatarForGroupChat(chatData.chatId, VCEngine.appInfo().getAppCtx().resources.getDimension(R.dimen.avatar_size).toInt(), type)
        status = null
        isBlocked = false
        // Shares the text, date, unread and missed-call filling with p2p chats.
        fillFieldsByChat(chatData)
    }

    private fun fillFieldsByChat(chatData: ChatData) {
        subtitle = createChatSubtitle(chatData)
        // Passes false so the date is formatted for the chat page rather than the call page.
        lastDateStr = createLastDateStr(false)
        setMissedMsg(chatData.unreadCount)
        isChatMuted = chatData.isMuted
        setMissedCalls()
    }

    fun setMissedCalls(){
        // Locks on the map object returned by the storage and copies its keys before searching.
        synchronized(UnreadMissedCallsStorage.getMissedCalls()){
            // True when some non-empty key equals the chat's peer id; with no chat the peer id is
            // null and the result is false.
            hasMissedCall = UnreadMissedCallsStorage.getMissedCalls().keys.toList().any { it.isNotEmpty() && it == chatData?.peerId }
        }

    }

    private fun fillFieldsByConference(callInfo: CallInfoJni) {
        // The conference avatar is keyed by conference id, not by peer.
        avatar = AvatarHelper.getMultiAvatar(callInfo.getM_conferenceId(), AvatarView.AvatarType.CONFERENCE)
        status = null
        isBlocked = false
        fillFieldsByCall(callInfo)
    }

    private fun fillFieldsByCall(callInfo: CallInfoJni) {
        subtitle = createConferenceSubtitle(callInfo)
        lastDateStr = createLastDateStr(true)
    }

    fun getLastDate(): Long {
        // A call's end time wins over a chat's time; an item with neither returns 0.
        return if (callInfo != null) {
            callInfo!!.getM_endTime()
        } else if (chatData != null) {
            chatData!!.getTime()
        } else 0L
    }

    private fun createLastDateStr(isForCallPage: Boolean): String {
        // For chats the date comes from the last message, so a chat with no last message yields 0.
        val lastDate = if (callInfo != null) {
            val dateTmp = callInfo!!.getM_endTime()
            DateTimeHelper.getTimestampInPatterLength(dateTmp)
        } else if (chatData != null) {
            val lastMessage = chatData?.lastMessage
            lastMessage?.let {
                DateTimeHelper.getTimestampInPatterLength(it.time)
            } ?: 0L
        } else 0L

        // A zero value produces an empty date string instead of a formatted time.
        return if (lastDate.toInt() == 0) "" else DateTimeHelper.getLastActionTime(
            lastDate,
            isForCallPage
        )
    }

    private fun getJniManager(): JniMethodConvention {
        return VCEngine.getManagers().getAppLogic().getJniManager()
    }

    fun setBackgroundSearchPlaceholder(): Drawable? {
        var drawable = VCEngine.appInfo().getAppCtx()
            .getDrawable(R.drawable.rounded_dark_background_padding_8dp)
        // SRC_IN keeps the drawable's shape and replaces its colors with the Primary_10_proc tint.
        drawable?.colorFilter =
            PorterDuffColorFilter(
                VCEngine.appInfo().getAppCtx().getColor(R.color.Primary_10_proc),
                PorterDuff.Mode.SRC_IN
            )
        return drawable
    }

    fun createSearchPlaceholderName(): CharSequence {
        var peerName: CharSequence = itemId
        // A name without '@' gets "@" plus the current SID appended, and only that suffix is drawn
        // in the disabled color; for example "user1" with SID "srv" becomes "user1@srv" with
        // characters 5 to 9 greyed.
        if (!peerName.contains('@')) {

            //add server
            val sid = FSM.GetSID()
            val tmpPeerName = "$peerName@$sid"
            peerName = SpannableString("$peerName@$sid").apply {
                setSpan(
                    ForegroundColorSpan(getDisabledTextColor()),
                    tmpPeerName.indexOf("@$sid"),
                    length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        return peerName
    }

    fun createStatus(contactInfo: ContactInfo): Drawable? {
        val contactResources = VCEngine.appInfo().getGuiHelper().getContactResources()
        val resStatus = contactResources.getStatusResId(contactInfo.GetFullStatus().GetCombinedStatus())
        return ResourcesCompat.getDrawable(
            VCEngine.appInfo().getAppCtx().resources,
            resStatus,
            null
        )

    }

    private fun createConferenceSubtitle(callInfo: CallInfoJni): Pair<Drawable?, CharSequence> {
        // Direction values 0, 1 and 2 map to the incoming, outgoing and missed icon and text; any
        // other value gives no icon and empty text. Multi calls use the invitation icons and
        // strings, and outgoing ones missed on the recipient side use the reject-cause string.
        if (callInfo.isMulti){
            when (callInfo.getDirection()) {
                0 -> return getConferenceSubtitleString(R.drawable.ic_incoming_invitation, R.string.msg_invitation)
                1 -> {
                    return if (callInfo.isMissedOnRecipientSide()) getConferenceSubtitleString(R.drawable.ic_outgoing_invitation, R.string.msg_call_reject_cause_1) else
                        getConferenceSubtitleString(R.drawable.ic_outgoing_invitation, R.string.outgoing_call)

                }
                2 -> return getConferenceSubtitleString(R.drawable.ic_missed_invitation, R.string.msg_invitation, true)

                else -> return Pair(null, "")
            }
        } else {
            when (callInfo.getDirection()) {
                0 -> return getConferenceSubtitleString(R.drawable.ic_incoming_call, R.string.incoming_call)
                1 -> {
                    return if (callInfo.isMissedOnRecipientSide()) getConferenceSubtitleString(R.drawable.ic_outgoing_call, R.string.msg_call_reject_cause_1) else
                        getConferenceSubtitleString(R.drawable.ic_outgoing_call, R.string.outgoing_call)
                }
                2 -> return getConferenceSubtitleString(R.drawable.ic_missed_call, R.string.missed_call, true)
                else -> return Pair(null, "")
            }
        }


    }

    private fun getConferenceSubtitleString(resDrawable: Int, resStr: Int, isMissed: Boolean = false): Pair<Drawable?, SpannableStringBuilder> {
        val context = VCEngine.appInfo().getAppCtx()
        val drawable = ContextCompat.getDrawable(context, resDrawable)

        val txt = SpannableStringBuilder()
        val secondColorSpan = ForegroundColorSpan(getSecondAccentColor())
        // Builds "label • date"; the bullet and space are appended even when the date part turns
        // out empty.
        txt.append(ContextCompat.getString(context, resStr)).append(" \u2022 ")
        // Index of the bullet, so the missed highlight covers the label and the space before it;
        // for a 6-character label the bullet sits at 7 and characters 0 to 7 are colored.
        val logoSpacePosition = txt.toString().indexOf("\u2022 ")
        // Uses call-page date formatting; with no call or chat the date text is left empty.
        val regularSubtitle = if (getLastDate() == 0L) {
            ""
        } else {
            createLastDateStr(true)
        }
        if (isMissed)
            txt.setSpan(secondColorSpan, 0, logoSpacePosition, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        txt.append(regularSubtitle)
        return Pair(drawable, txt)
    }

    private fun createChatSubtitle(chatData: ChatData): Pair<Drawable?, SpannableStringBuilder> {
        val draft = chatData.getChatDraft()

        // A saved draft replaces the last message only when the user can still write to that chat;
        // the flag passed is true for multi-recipient chats.
        val msg = if (draft.isDraftExists() && ChatManagerHelper.canWriteToChat(draft.chatId, !chatData.isP2P)) {
            ChatUtils.createChatSubTitleFromDraft(draft.getDraftText(), this)
        } else {
            ChatUtils.createChatSubTitleFromMessage(chatData, this)
        }

        return  Pair(null, msg)
    }

    override fun compareTo(other: ABPeerItem): Int {

        // While forwarding or sharing media, the favourites chat sorts ahead of every other item
        // and two favourites compare equal.
        if (ChatItemsHolder.getInstance().isForwardMode() || MediaForShareHolder.getInstance().hasDataToShare()) {//on forward mode favourites chat should be always on top of the list
            if ((this.chatData?.isFavouritesChat == true) && (other.chatData?.isFavouritesChat == true)) return 0
            if (this.chatData?.isFavouritesChat == true) return if (this.chatData?.isFavouritesChat == true) -1 else 1
            if (other.chatData?.isFavouritesChat == true) return if (this.chatData?.isFavouritesChat == true) -1 else 1
        }

        // A search placeholder sorts before any other item, and two placeholders compare equal.
        if (itemType == AddressBookItem.ItemType.SEARCH_PLACEHOLDER)
            return if (other.itemType == AddressBookItem.ItemType.SEARCH_PLACEHOLDER) 0 else -1
        if (other.itemType == AddressBookItem.ItemType.SEARCH_PLACEHOLDER)
            return 1
        // Newer items come first: with last dates 200 and 100, the 200 item returns -1 and sorts
        // earlier.
        val compareDate = if (getLastDate() < other.getLastDate()) {
            1
        } else if (getLastDate() > other.getLastDate()) {
            -1
        } else {
            0
        }

        var compareDisplayName: Int
        if (compareDate == 0) {
            // Equal dates fall back to a case-insensitive compare of the shown titles, then of
            // itemId, so distinct items with the same date get a stable order.
            compareDisplayName = this.getItemDisplayName().compareTo(other.getItemDisplayName(), true)
            if (compareDisplayName == 0) {
                compareDisplayName = this.itemId.compareTo(other.itemId, true)
            }
            return compareDisplayName
        }
        return compareDate
    }

    /**
     * Each role carries a numeric id from 1 for admin to 3 for member.
     */
    enum class GroupRole(val groupRoleId: Int) {
        ADMIN(1),
        MODERATOR(2),
        MEMBER(3)
    }

    /**
     * Selection, avatar, subtitle, date text and peerId do not take part, so items that differ
     * only in those compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ABPeerItem) return false

        if (itemId != other.itemId) return false
        if (contactInfo != other.contactInfo) return false
        if (callInfo != other.callInfo) return false
        if (chatData != other.chatData) return false
        if (groupInfo != other.groupInfo) return false
        if (itemStatusInfo != other.itemStatusInfo) return false
        if (isChatMuted != other.isChatMuted) return false
        if (isBlocked != other.isBlocked) return false
        if (hasMissedCall != other.hasMissedCall) return false
        if (hasMissedMsg != other.hasMissedMsg) return false

        return true
    }

    /**
     * Combines the same fields as equals with the usual multiply-by-31 scheme, null references
     * counting as 0.
     */
    override fun hashCode(): Int {
        var result = itemId.hashCode()
        result = 31 * result + (contactInfo?.hashCode() ?: 0)
        result = 31 * result + (callInfo?.hashCode() ?: 0)
        result = 31 * result + (chatData?.hashCode() ?: 0)
        result = 31 * result + (groupInfo?.hashCode() ?: 0)
        result = 31 * result + itemStatusInfo.hashCode()
        result = 31 * result + (isChatMuted.hashCode())
        result = 31 * result + (isBlocked.hashCode())
        result = 31 * result + (hasMissedCall.hashCode())
        result = 31 * result + (hasMissedMsg.hashCode())
        return result
    }


}
