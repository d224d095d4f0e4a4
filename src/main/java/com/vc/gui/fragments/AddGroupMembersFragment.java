/*
 * Fragment that ignores selection changes: its onSelectedUpdated callback returns without acting
 * on the selected or updated peer.
 */
package com.vc.gui.fragments;

import com.vc.data.contacts.abitems.ABPeerItem;

import java.util.List;

public class AddGroupMembersFragment extends CtlAppStateFragment {
    public void onSelectedUpdated(List<ABPeerItem> allSelected, ABPeerItem respectedPeer, boolean bSelected) {
        //do nothing
    }
}
