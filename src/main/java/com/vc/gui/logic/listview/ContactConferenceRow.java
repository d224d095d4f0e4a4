/*
 * Row for a conference participant known only by id: view type 11, no peer item, and a menu flag
 * that is always false because the setter ignores its argument.
 */
package com.vc.gui.logic.listview;

import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.interfaces.ContactRow;

public class ContactConferenceRow implements ContactRow {
	private final String mId;

	public ContactConferenceRow(String id) {
		mId = id;
	}

	@Override
	public int getViewType() {
		return 11;
	}

	@Override
	public ABPeerItem getPeerItem() {
		// Callers must handle the null peer item for this row type.
		return null;
	}

	@Override
	public boolean getShowMenuFlag() {
		return false;
	}

	@Override
	public void setShowMenuFlag(boolean val) {}

	public String getPeerId() {
		return mId;
	}
}
