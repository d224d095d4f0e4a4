/*
 * Builds a T9 search trie of the device's phone contacts in the background and delivers it to a
 * listener on the UI thread. doInBackground queries every phone row using the column layout in
 * ContactsPhonesQuery. Each distinct raw number that normalizes for the user's country is inserted
 * together with every space-separated word of its display name, all mapped to one SearchContact.
 * onPostExecute passes the trie, or null on any failure, to the listener held only weakly, so a
 * collected listener is never called.
 */
package com.vc.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.prilavel.media.R;
import com.vc.data.struct.T9Trie;
import com.vc.model.ContactsManager.SearchContact;
import com.vc.model.VCEngine;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.contacts.ContactNormalizer;
import com.vc.utils.contacts.DefaultCountry;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class T9DictionaryLoadTask extends AsyncTask<Void, Void, T9Trie<SearchContact>>
{
    /**
     * Weak, so a pending task does not keep the listener alive; stays null until setTaskListener
     * is called.
     */
    private WeakReference<TaskListener> mTaskListenerRef;

    public void setTaskListener( TaskListener taskListener )
    {
        mTaskListenerRef = new WeakReference<TaskListener>( taskListener );
    }

    @Override
    protected T9Trie<SearchContact> doInBackground(Void... voids) {
        Uri baseUri;
        baseUri = Phone.CONTENT_URI;

        // Query contact phone details
        final String select = ContactsPhonesQuery.SELECTION;
        String sortOrder = ContactsPhonesQuery.SORT_ORDER;

        final String[] projection = ContactsPhonesQuery.PROJECTION;
        Cursor cursor = null;
        try {
            final Context ctx = VCEngine.appInfo().getAppCtx();
            cursor = ctx.getContentResolver().query(baseUri, projection, select, null, sortOrder);
            final String alphabetEn = ctx.getResources().getString(R.string.dialer_alphabet);
            final String alphabetLoc = ctx.getResources().getString(R.string.dialer_alphabet_local);
            final String digits = ctx.getResources().getString(R.string.dialer_digits);

            final T9Trie<SearchContact> trie = new T9Trie<>();
            // The English, local and digit alphabets are all registered before any insert, and
            // each uses the same "-" argument.
            trie.addT9Alphabet(alphabetEn, "-");
            trie.addT9Alphabet(alphabetLoc, "-");
            trie.addT9Alphabet(digits, "-");


            final String defaultRegion = DefaultCountry.getUserCountry();

            // Holds raw phone numbers, not contact ids; the first row for a given number in sort
            // order wins, and numbers that differ only in formatting are kept as separate rows.
            Set<String> existedContactIds = new HashSet<>();

            // If the provider returns a null cursor, this throws, the catch below returns null,
            // and the listener receives null.
            if (cursor.moveToFirst()) {
                do {
                    String number = cursor.getString(ContactsPhonesQuery.PHONE_NUMBER);
                    if( existedContactIds.contains( number ) ) continue;
                    existedContactIds.add( number );

                    // Rows whose number cannot be normalized are skipped entirely, so their names
                    // are not indexed either.
                    String correctNumber = ContactNormalizer.normalizeOrDropPhoneNumber( number, defaultRegion, false );
                    if( correctNumber != null && !correctNumber.isEmpty() ) {

                        final SearchContact searchItem = new SearchContact();

                        final String rawName = cursor.getString(ContactsPhonesQuery.DISPLAY_NAME);
                        // A null name becomes an empty string; splitting on a single space turns
                        // double spaces into empty words, which are skipped below.
                        String[] displayName = (rawName != null ? rawName : "").split(" ");

                        for (int i = 0; i < displayName.length; i++) {
                            if (displayName[i] != null) {
                                String name = displayName[i];
                                if (!name.isEmpty())
                                    trie.insert(name, searchItem);
                            }
                        }

                        // The normalized number, not the raw one, is indexed, so digit searches
                        // match the normalized form.
                        trie.insert(correctNumber, searchItem);
                    }
                } while(cursor.moveToNext());
            }

            // Closed here on success; the finally block repeats the guarded close for the
            // exception path.
            if(cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }

            return trie;
        } catch (Exception e) {
            // Any failure, including a denied contacts permission, yields null instead of a
            // partial trie.
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onPostExecute(T9Trie<SearchContact> searchContactT9Trie) {

        // Runs on the UI thread; the result is dropped when no listener was set or it has been
        // collected.
        if( mTaskListenerRef != null )
        {
            final TaskListener listener = mTaskListenerRef.get();
            if( listener != null )
            {
                listener.onT9DictionaryLoaded( searchContactT9Trie );
            }
        }
    }

    public interface TaskListener
    {
        public void onT9DictionaryLoaded( T9Trie<SearchContact> trie );
    }

    /**
     * Query parameters for the contacts query.
     */
    public interface ContactsPhonesQuery {

        /**
         * Query parameter for Phone query. URI.
         */
        Uri CONTENT_URI = Phone.CONTENT_URI;

        /**
         * Query sort order.
         */
        @SuppressLint("InlinedApi")
        String SORT_ORDER = OsVersionInfo.hasHoneycomb()
                ? Contacts.SORT_KEY_PRIMARY
                : Contacts.DISPLAY_NAME;

        /**
         * Query selection criteria. No filtering is applied.
         */
        String SELECTION = null;

        /**
         * Display name column for the contacts query.
         */
        @SuppressLint("InlinedApi")
        String DISPLAY_NAME_COLUMN = OsVersionInfo.hasHoneycomb()
                ? Contacts.DISPLAY_NAME_PRIMARY
                : Contacts.DISPLAY_NAME;

        /**
         * Column order fixes the index constants below: 0 id, 1 lookup key, 2 display name, 3
         * thumbnail, 4 number; the trailing sort-key column has no index constant.
         */
        @SuppressLint("InlinedApi")
        String[] PROJECTION = {
                Contacts.Entity.CONTACT_ID,
                Contacts.LOOKUP_KEY,
                DISPLAY_NAME_COLUMN,
                OsVersionInfo.hasHoneycomb()
                        ? Contacts.PHOTO_THUMBNAIL_URI
                        : Contacts.Entity.CONTACT_ID,
                Phone.NUMBER,
                SORT_ORDER
        };

        /**
         * Column index for the contact _ID in the cursor results.
         */
        int ID = 0;

        /**
         * Column index for the LOOKUP_KEY in the cursor results.
         */
        int LOOKUP_KEY = 1;
        /**
         * Column index for the DISPLAY in the cursor results.
         */

        int DISPLAY_NAME = 2;

        /**
         * Before Honeycomb this position repeats the contact id instead of a thumbnail URI.
         */
        int PHOTO_THUMBNAIL_DATA = 3;

        /**
         * The only column besides DISPLAY_NAME that the task reads.
         */
        int PHONE_NUMBER = 4;
    }
}
