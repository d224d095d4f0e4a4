/*
 * Holds one contact's profile as the app sees it: names, phones, tariff, rights, presence and
 * extended status, groups and a special-contact kind. The constructor and every setter are private
 * and nothing in the class calls them, so values can only be written by native code or reflection,
 * and Java callers only read. Avatars are not stored here; they are fetched through native calls
 * on the handle held by the parent ObjectLock.
 */
package com.vc.data.contacts;

import android.graphics.Bitmap;

import com.prilavel.media.R;
import com.vc.data.enums.PhoneType;
import com.vc.data.enums.PresenceStatus;
import com.vc.jnilib.ObjectLock;
import com.vc.model.ClientRights;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class ContactInfo // contact from application's point of view
{
    /**
     * A bare type and number pair, as kept in the phone array.
     */
    public static class Phone { public int Type; public String Number; public Phone(int t, String n) { Type = t; Number = n; } }

    /**
     * Values for the update flag; a new object starts as cfNewUser.
     */
    public static final int cfUserExists = 1;
    public static final int cfNewUser    = 2;

    /**
     * Kinds of non-regular contact, each with the drawable shown for it; SC_NONE carries 0, which
     * Android never assigns to a resource.
     */
    public enum SpecialContact {
        SC_SIP(R.drawable.ic_sip),
        SC_H323(R.drawable.ic_h323),
        SC_RTSP(R.drawable.ic_rtsp),
        SC_TEL(R.drawable.ic_phone),
        SC_CONFERENCE(R.drawable.ic_conf),
        SC_NONE(0);

        private final int mResId;
        SpecialContact(int resid) {
            mResId = resid;
        }
        public int GetResId() {
            return mResId;
        }
        /**
         * Maps a number to the constant with that ordinal, and anything out of range to SC_NONE.
         * Example: 4 gives SC_CONFERENCE, while -1 or 6 give SC_NONE.
         */
        static public SpecialContact FromInt(int n) {
            if (n < 0 || n >= cache.length)
                return SC_NONE;
            return cache[n];
        }
        /**
         * Built once because values() returns a new array on each call.
         */
        final static private SpecialContact[] cache = values();
    }

    private final String mPeerId;
    private String mDisplayName = "";
    private String mFirstName = "";
    private String mLastName  = "";
    private String mCompany   = "";
    private String mPhone     = "";
    private String mTariffName = "";

    final private HashMap<String, PhoneInfo> mPhones = new HashMap<>();
    private Phone[] mPhonesArray;

    private PresenceStatus mPresenceStatus = PresenceStatus.UNDEFINED;
    private int   mUpdateFlag        = cfNewUser;
    private int   mTariffRestrictions = 0;
    private boolean mDetailsReceived = false;
    private boolean mEditable        = false;
    private boolean mIsInAB = false;
    private boolean mBlocked = false;

    /**
     * Start as empty arrays, so the getters return non-null until a setter stores something else.
     */
    private String[] mSipNumbers = new String[0];
    private String[] mH323Numbers = new String[0];
    private ExtStatus mExtStatus;

    private int[] mGroups = new int[0];
    private SpecialContact mSpecial = SpecialContact.SC_NONE;

    private ClientRights mRights = new ClientRights();

    /**
     * Supplies the native handle for the avatar calls; it stays null until SetParent runs, and
     * those calls need it set.
     */
    private ObjectLock mParent = null;

    native private Bitmap GetAvatar(long this_, int atype, boolean rounded);
    native private boolean HasAvatar(long this_);

    private ContactInfo(final String peerId) {
        mPeerId = peerId;
    }

    /**
     * Used by the text setters so the name, company, phone and display name getters never return
     * null.
     */
    private String MakeNonNull(String str) { return str == null ? "" : str; }

    private void SetTextInfo(final String fn, final String ln,
                             final String comp, final String phone) {
        mFirstName = MakeNonNull(fn);
        mLastName  = MakeNonNull(ln);
        mCompany   = MakeNonNull(comp);
        mPhone     = MakeNonNull(phone);
    }

    /**
     * Stores the non-null form; an equal value leaves the field as it is.
     */
    private void SetDisplayName(String s) {
        s = MakeNonNull(s);
        if (!s.equals(mDisplayName)) {
            mDisplayName = s;
        }
    }

    /**
     * Replaces all phones, keyed by UUID; a repeated UUID keeps only the last entry.
     */
    private void SetPhones(PhoneInfo[] phones) {
        mPhones.clear();
        for (PhoneInfo pi : phones)
            mPhones.put(pi.GetUUID(), pi);
    }

    private void SetPhonesArray(Phone[] phones) { mPhonesArray = phones; }

    /**
     * Arrays are stored as given, and the getters hand back these same arrays.
     */
    private void SetNumbers(String[] sip, String[] h323) {
        mSipNumbers = sip;
        mH323Numbers= h323;
    }

    private void SetDetailsReceived(boolean val) { mDetailsReceived = val; }
    private void SetEditable(boolean val)        { mEditable = val; }
    private void SetIsInAB(boolean val)          { mIsInAB = val; }
    private void SetBlocked(boolean val)         { mBlocked = val; }
    private void SetUpdateFlag(final int flag)   { mUpdateFlag = flag; }
    private void SetPresenceStatus(final int st) { mPresenceStatus = PresenceStatus.FromInt(st);   }
    private void SetExtStatus(ExtStatus extStatus) { mExtStatus = extStatus; }

    private void SetGroups(final int[] vals) { mGroups = vals; }

    /**
     * The tariff name is stored as given, without the null-to-empty step used for the text fields.
     */
    private void SetTariff(final String s, final int flags) {
        mTariffName = s;
        mTariffRestrictions = flags;
    }

    private void SetTariffName(final String s) {
        mTariffName = s;
    }
    private void SetRestrictions(final int flags) {
        mTariffRestrictions = flags;
    }
    private void SetRights(final int flags) {
        mRights = new ClientRights(flags);
    }

    private void SetSpecialContact(final int n) {
        mSpecial = SpecialContact.FromInt(n);
    }

    private void SetParent(ObjectLock parent) { mParent = parent; }

    public String GetId() { return mPeerId; }

    public String GetDisplayName() { return mDisplayName; }
    public String GetFirstName()   { return mFirstName; }
    public String GetLastName()    { return mLastName; }
    public String GetCompany()     { return mCompany; }
    public String GetPhone()       { return mPhone; }

    public String GetTariffName() { return mTariffName; }
    public int    GetTariffRestrictions() { return mTariffRestrictions; }
    public ClientRights GetRights() { return mRights; }

    public Collection<PhoneInfo> GetPhones() { return mPhones.values(); }
    public Phone[] GetPhoneArray()           { return mPhonesArray;     }

    public boolean IsEditable() { return mEditable; }
    public boolean IsInAB() { return mIsInAB; }
    public boolean IsBlocked() { return mBlocked; }
    public boolean HasDetails() { return mDetailsReceived; }

    public FullStatus GetFullStatus() {
        return new FullStatus(mPresenceStatus, mExtStatus);
    }

    /**
     * Falls back to UNDEFINED if the field ever holds null.
     */
    public PresenceStatus GetStatus()   { return mPresenceStatus != null ? mPresenceStatus : PresenceStatus.UNDEFINED; }

    /**
     * With no extended status set, returns a fresh default ExtStatus on each call; GetFullStatus
     * instead passes the field as it is, which may be null.
     */
    public ExtStatus GetExtStatus() { return (mExtStatus != null ? mExtStatus : new ExtStatus()); }

    public int    GetUpdateFlag() { return mUpdateFlag; }

    public String[] GetSipNumbers() { return mSipNumbers; }
    public String[] GetH323Numbers() { return mH323Numbers; }

    /**
     * Takes the native handle from the parent lock and releases it after the call; a zero handle
     * means there is no native object, so the result is false and nothing is released.
     */
    public boolean HasAvatar() {
        boolean result = false;
        long parent = mParent.Get();
        if (parent != 0) {
            result = HasAvatar(parent);
            mParent.Release();
        }
        return result;
    }

    /**
     * Handles the native handle the same way as HasAvatar and returns null when it is zero. atype
     * picks the size, as the public wrappers use it (0 normal, 1 big, 2 large), and rounded picks
     * the shape.
     */
    private Bitmap GetAvatar(int atype, boolean rounded) {
        Bitmap result = null;
        long parent = mParent.Get();
        if (parent != 0) {
            result = GetAvatar(parent, atype, rounded);
            mParent.Release();
        }
        return result;
    }

    public Bitmap GetBitmap()             { return GetAvatar(0, false); }
    public Bitmap GetRoundedBitmap()      { return GetAvatar(0, true); }
    public Bitmap GetBitmapBig()          { return GetAvatar(1, false); }
    public Bitmap GetRoundedBitmapBig()   { return GetAvatar(1, true); }
    public Bitmap GetBitmapLarge()        { return GetAvatar(2, false); }
    public Bitmap GetRoundedBitmapLarge() { return GetAvatar(2, true); }

    public int[] GetGroups() { return mGroups; }

    public SpecialContact GetSpecialContact() { return mSpecial; }

    /**
     * Merges all phone sources into one list without repeating a number. The main phone comes
     * first, typed OTHER with an empty UUID and not editable; the map entries follow as new
     * copies, in HashMap order, which is unspecified; the array entries come last. Example: main
     * 123, map 123 and 456, array 456 and 789 give 123, 456, 789.
     */
    public ArrayList<PhoneInfo> getPhonesInfo() {
        // Upper bound used as capacity; the result may be shorter once repeats are dropped.
        int numberOfPhones = (mPhone.isEmpty() ? 0 : 1) + mPhones.size() + ((mPhonesArray != null ? mPhonesArray.length : 0));
        ArrayList<PhoneInfo> phoneInfoArrayList = new ArrayList<>(numberOfPhones);
        ArrayList<String> phoneList = new ArrayList<>(numberOfPhones);
        if (!mPhone.isEmpty()) {
            phoneInfoArrayList.add(new PhoneInfo("", mPhone, PhoneType.OTHER.ordinal(), false));
            phoneList.add(mPhone);
        }
        if (!mPhones.isEmpty()) {
            for (Map.Entry<String, PhoneInfo> entry : mPhones.entrySet()) {
                PhoneInfo phoneInfo = entry.getValue();
                if (!phoneList.contains(phoneInfo.GetPhone())) {
                    phoneInfoArrayList.add(new PhoneInfo(phoneInfo.GetUUID(), phoneInfo.GetPhone(), phoneInfo.GetType().ordinal(), phoneInfo.IsEditable()));
                    phoneList.add(phoneInfo.GetPhone());
                }
            }
        }
        if (mPhonesArray != null) {
            for (Phone phone : mPhonesArray) {
                // Array numbers are compared only against the numbers gathered from the main phone
                // and the map.
                if (!phoneList.contains(phone.Number)) {
                    phoneInfoArrayList.add(new PhoneInfo("", phone.Number, phone.Type, false));
                }
            }
        }
        return phoneInfoArrayList;
    }
}
