/*
 * Row model for a contact list entry that wraps an ABPeerItem, always reports view type 0 and
 * carries a mutable flag for whether its menu is shown.
 */
package com.vc.gui.logic.listview;

import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.interfaces.ContactRow;

public class ContactAbRow implements ContactRow {

	private final ABPeerItem mPeer;
	private final String     mTextTarget;
	private final String     mTextReplacement;

	/**
	 * Public, and also reachable through setShowMenuFlag; both paths change the same value.
	 */
	public boolean isShowMenu = false; // layout state

	public ContactAbRow( ABPeerItem _peer ) {
		mPeer = _peer;
		// The one-argument form stores empty strings rather than null.
		mTextTarget = "";
		mTextReplacement = "";
		isShowMenu = false;
	}

	public ContactAbRow(ABPeerItem _peer, String _textTarget, String _textReplacement) {
		mPeer = _peer;
		mTextTarget = _textTarget;
		mTextReplacement = _textReplacement;
		isShowMenu = false;
	}

	@Override
	public int getViewType() {
		return 0;
	}

	@Override
	public ABPeerItem getPeerItem() {
		return mPeer;
	}

	@Override
	public boolean getShowMenuFlag() {
		return isShowMenu;
	}

	@Override
	public void setShowMenuFlag(boolean val) {
		isShowMenu = val;
	}

	public String getPeerId() {
		// Needs the peer's contact info to be present, since its id is read without a check.
		return mPeer.getContactInfo().GetId();
	}
}
