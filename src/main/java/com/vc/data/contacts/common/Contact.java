/*
 * Holds one device contact keyed by a fixed numeric id, with a mutable name, photo references,
 * group, a has-phone flag, and sets of emails and phone numbers. The String setters ignore empty
 * input and log parse failures instead of throwing, so a bad value leaves the previous one in
 * place. clone gives a copy whose sets and group can change independently of the original, and
 * equals and hashCode match contacts by id, narrowed by phone number when both are flagged as
 * having one.
 */
package com.vc.data.contacts.common;

import android.net.Uri;
import android.text.TextUtils;

import com.vc.utils.log.AppLogger;

import java.util.HashSet;

public class Contact implements Cloneable {

    private final long mId;
    private String mDisplayName = "";
    private Long mPhotoId;
    private Uri mPhotoUri;
    private Uri mPhotoThumbnailUri;
    private Group mGroup;
    private boolean mHasPhoneNumber;
    /**
     * HashSets drop duplicate addresses and numbers and keep no insertion order.
     */
    private HashSet<String> mEmailList = new HashSet<>();
    private HashSet<String> mPhoneNumberList = new HashSet<>();
    private String mLookupKey;

    public Contact(long id) {
        mId = id;
    }

    /**
     * Long.parseLong throws NumberFormatException for a null or non-numeric id, so no contact is
     * created.
     */
    public Contact(String id) {
        mId = Long.parseLong(id);
    }

    public long getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        // Null becomes the empty string, so getDisplayName never returns null.
        if (displayName == null) {
            displayName = "";
        }
        mDisplayName = displayName;
    }

    public Long getPhotoId() {
        return mPhotoId;
    }

    public void setPhotoId(String photoId) {
        // Empty or null input leaves mPhotoId unchanged; a non-numeric string such as "abc" is
        // logged and also leaves it unchanged.
        if (!TextUtils.isEmpty(photoId)) {
            try {
                mPhotoId = Long.parseLong(photoId);
            } catch (Exception e) {
                AppLogger.printStackTraceI(e);
            }
        }
    }

    public void setPhotoId(Long photoId) {
        mPhotoId = photoId;
    }

    public Uri getPhotoUri() {
        return mPhotoUri;
    }

    public void setPhotoUri(String photoUriString) {
        // Same rule as setPhotoId(String): empty input is ignored and a parse exception is only
        // logged.
        if (!TextUtils.isEmpty(photoUriString)) {
            try {
                mPhotoUri = Uri.parse(photoUriString);
            } catch (Exception e) {
                AppLogger.printStackTraceI(e);
            }
        }
    }

    public void setPhotoUri(Uri photoUri) {
        mPhotoUri = photoUri;
    }

    public Uri getPhotoThumbnailUri() {
        return mPhotoThumbnailUri;
    }

    public void setPhotoThumbnailUri(String photoThumbnailUriString) {
        if (!TextUtils.isEmpty(photoThumbnailUriString)) {
            try {
                mPhotoThumbnailUri = Uri.parse(photoThumbnailUriString);
            } catch (Exception e) {
                AppLogger.printStackTraceI(e);
            }
        }
    }

    public void setPhotoThumbnailUri(Uri photoThumbnailUri) {
        mPhotoThumbnailUri = photoThumbnailUri;
    }

    public Group getGroup() {
        return mGroup;
    }

    public void setGroup(Group group) {
        mGroup = group;
    }

    public boolean hasPhoneNumber() {
        return mHasPhoneNumber;
    }

    public void setHasPhoneNumber(boolean hasPhoneNumber) {
        mHasPhoneNumber = hasPhoneNumber;
    }

    public void addEmail(String emailAddress) {
        if (!TextUtils.isEmpty(emailAddress)) {
            mEmailList.add(emailAddress);
        }
    }

    public void addPhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            mPhoneNumberList.add(phoneNumber);
        }
    }

    /**
     * Returns the live set, so changes the caller makes show up in this contact.
     */
    public HashSet<String> getEmailList() {
        return mEmailList;
    }

    public HashSet<String> getPhoneNumberList() {
        return mPhoneNumberList;
    }

    /**
     * Returns whichever number the set iterates first, which is not tied to the order of adding,
     * or "" when the set is empty.
     */
    public String getSinglePhoneNumber() {
        for (String phoneNumber : mPhoneNumberList) {
            return phoneNumber;
        }
        return "";
    }

    public String getLookupKey() {
        return mLookupKey;
    }

    public void setLookupKey(String lookupKey) {
        mLookupKey = lookupKey;
    }

    public void clearPhones() {
        mPhoneNumberList.clear();
    }

    @Override
    public Contact clone() {
        // The id field is final, so the copy is built through the constructor and every other
        // field is assigned by hand.
        Contact contact = new Contact(mId);
        contact.mDisplayName = mDisplayName;
        // Each set is cloned, so adding or clearing numbers on the copy leaves the original alone;
        // the Uri fields are shared references.
        contact.mEmailList = (HashSet<String>) mEmailList.clone();
        if (mGroup != null) {
            contact.mGroup = mGroup.clone();
        }
        contact.mHasPhoneNumber = mHasPhoneNumber;
        contact.mPhoneNumberList = (HashSet<String>) mPhoneNumberList.clone();
        contact.mPhotoId = mPhotoId;
        contact.mPhotoThumbnailUri = mPhotoThumbnailUri;
        contact.mPhotoUri = mPhotoUri;
        contact.mLookupKey = mLookupKey;
        return contact;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Contact:\n");
        sb.append("\tid:").append(mId).append("\n");
        sb.append("\tdisplayName:").append(mDisplayName).append("\n");
        sb.append("\tphotoId:").append(mPhotoId).append("\n");
        sb.append("\tphotoUri:").append(mPhotoUri).append("\n");
        sb.append("\tphotoThumbnailUri:").append(mPhotoThumbnailUri).append("\n");
        sb.append("\tgroup:").append(mGroup).append("\n");
        sb.append("\thasPhoneNumber:").append(mHasPhoneNumber).append("\n");
        sb.append("\tlookupKey:").append(mLookupKey).append("\n");
        sb.append("\temails(").append(mEmailList.size()).append("):\n");
        for (String email : mEmailList) {
            sb.append("\t\t").append(email).append("\n");
        }
        sb.append("\tphoneNumbers(").append(mPhoneNumberList.size()).append("):\n");
        for (String pnoneNumber : mPhoneNumberList) {
            sb.append("\t\t").append(pnoneNumber).append("\n");
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Contact)) {
            return false;
        }
        if (((Contact) o).getId() != getId()) {
            return false;
        }
        // Numbers are compared only when both flags are set; otherwise a matching id is enough. A
        // side flagged true with an empty set yields "" from getSinglePhoneNumber.
        if (hasPhoneNumber() && ((Contact) o).hasPhoneNumber()) {
            String phoneNumber = getSinglePhoneNumber();
            return phoneNumber.equals(((Contact) o).getSinglePhoneNumber());
        }

        return true;
    }

    /**
     * Only the id counts, as it is the one field equals always compares.
     */
    @Override
    public int hashCode() {
        int hc = 1;
        // The long id is cast to int, keeping its low 32 bits, so id 5 gives 5 while id 0 gives 1.
        if (mId != 0) {
            hc = (int) mId;
        }
        return hc;
    }

}
