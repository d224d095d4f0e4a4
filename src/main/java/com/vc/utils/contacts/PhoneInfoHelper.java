package com.vc.utils.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.vc.data.contacts.common.Contact;

/**
 * Reads the device owner's profile contact ("Me") from the contacts provider.
 */
public class PhoneInfoHelper {
    private static final PhoneInfoHelper sInstance = new PhoneInfoHelper();

    public static PhoneInfoHelper getInstance() {
        return sInstance;
    }

    /** The profile contact with its display name, or null when the device has no profile. */
    public Contact getProfileInfo(Context context) {
        String[] projection = {ContactsContract.Profile._ID, ContactsContract.Profile.DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.Profile.CONTENT_URI,
                projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            Contact contact = new Contact(cursor.getLong(0));
            contact.setDisplayName(cursor.getString(1));
            return contact;
        }
    }
}
