/*
 * Tracks one round of sending contact aliases to the server. sendAliases records which of the sent
 * aliases are email aliases and starts the request. setReceivedAliases stores the server's reply,
 * and getExcludeEmails compares the two sets to produce plain email addresses. Progress is kept in
 * an atomic state that moves from IDLE to SENDING, then to TASK_FINISHED or, when nothing is sent,
 * to TASK_FINISHED_NO_CONTACTS.
 */
package com.vc.model;

import android.text.TextUtils;
import android.util.Pair;

import com.vc.data.enums.SendAliasToServerState;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class SendContactsHelper
{
	private final static String TAG = SendContactsHelper.class.getSimpleName();
	private final boolean PRINT_LOG = false;

	/** Our aliases that was sended on server to check them*/
	private final AtomicReference<HashSet<String>> mSendedEmailAliases = new AtomicReference<>(null);
	/**Received aliases from server for sended aliases*/
	private final AtomicReference<HashSet<String>> mReceivedAliases = new AtomicReference<>(null);


	/**
	 * Set to SENDING by sendAliases and to one of the finished states by sendAliases or
	 * setReceivedAliases; only resetSendAliasToServerState returns it to IDLE.
	 */
	private final AtomicReference<SendAliasToServerState> mSendContactAliasesState = new AtomicReference<>(SendAliasToServerState.IDLE);

	/** Time in milliseconds when the aliases were sent to the server*/
	private final AtomicLong mAliasSendStartTime = new AtomicLong ();

	public void resetSendAliasToServerState()
	{
		mSendContactAliasesState.set(SendAliasToServerState.IDLE);
	}

	public boolean sendAliases(Pair<String[], String[]> aliases)
	{
		// The email set is replaced before the length check, so an empty send also clears the
		// earlier set; a null element in aliases.first throws here.
		saveEmailAliases(aliases);

		if (aliases.first.length > 0)
		{
			mSendContactAliasesState.set(SendAliasToServerState.SENDING);
			mAliasSendStartTime.set(System.currentTimeMillis());
			VCEngine.getManagers().getData().getContactsManager().AddToExternalContacts(aliases.first, aliases.second);
			return true;
		}
		else
		{
			// Clearing the old reply makes getExcludeEmails return an empty set until a new reply
			// is stored.
			mReceivedAliases.set(null);
			mSendContactAliasesState.set(SendAliasToServerState.TASK_FINISHED_NO_CONTACTS);
		}
		return false;
	}

	private void saveEmailAliases(Pair<String[], String[]> result)
	{
		HashSet<String> emails = new HashSet<>();

		for (String alias : result.first)
		{
			if (alias.startsWith("#mailto:"))
			{
				emails.add(alias);
			}
		}

		mSendedEmailAliases.set(emails);
	}

	public void setReceivedAliases(HashSet<String> aliases)
	{
		mReceivedAliases.set(aliases);
		mSendContactAliasesState.set(SendAliasToServerState.TASK_FINISHED);
	}

	public HashSet<String> getExcludeEmails()
	{
		HashSet<String> excludeEmailSet = new HashSet<>();
		HashSet<String> sendeedEmails = mSendedEmailAliases.get();
		HashSet<String> receivedFromServer = mReceivedAliases.get();

		if (sendeedEmails == null || receivedFromServer == null)
			return excludeEmailSet;

		for(String aliasFromRequest : receivedFromServer)
		{
			//Server adds the #mailto: prefix to aliases, so sent and received email aliases are matched with it
			if (sendeedEmails.contains(aliasFromRequest))
			{
				// replace removes every occurrence of the prefix, not only the leading one.
				String emailFromAlias = aliasFromRequest.replace("#mailto:", "");
				if(!TextUtils.isEmpty(emailFromAlias))
					excludeEmailSet.add(emailFromAlias);
			}
		}

		return excludeEmailSet;
	}
}
