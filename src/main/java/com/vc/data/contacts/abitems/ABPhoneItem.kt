/*
 * Wraps a contact and one of its phone numbers as a phone-type address-book entry. Its status icon
 * is looked up once, at construction, from the contact's combined status. Entries sort by display
 * name ignoring case, then by contact id.
 */
package com.vc.data.contacts.abitems

import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.PhoneInfo
import com.vc.model.VCEngine

data class ABPhoneItem(val contactInfo: ContactInfo, val phoneInfo: PhoneInfo) : AddressBookItem(), Comparable<ABPhoneItem> {
    /**
     * Set only in the initializer, so later changes to the contact's status are not picked up;
     * being outside the primary constructor, it is also left out of data-class equals and
     * hashCode.
     */
    var status: Drawable? = createStatus(contactInfo)
        private set

    private fun createStatus(contactInfo: ContactInfo): Drawable? {
        val mResources = VCEngine.appInfo().guiHelper.getContactResources()
        val resStatus = mResources.getStatusResId(contactInfo.GetFullStatus().GetCombinedStatus())
        return ResourcesCompat.getDrawable(VCEngine.appInfo().appCtx.resources, resStatus, null)
    }

    public override fun getItemType(): ItemType {
        return ItemType.PHONE
    }

    override fun isRecent(): Boolean {
        return true
    }

    override fun getGroupName(): String {
        return ""
    }

    override fun compareTo(other: ABPhoneItem): Int {
        val main = contactInfo.GetDisplayName().compareTo(other.contactInfo.GetDisplayName(), ignoreCase = true)
        return if (main == 0) {
            contactInfo.GetId().compareTo(other.contactInfo.GetId(), ignoreCase = true)
        } else {
            main
        }
    }
}
