/*
 * Row data: view type, peer item and a settable show-menu flag.
 */
package com.vc.interfaces;

import com.vc.data.contacts.abitems.ABPeerItem;

public interface ContactRow {
    int getViewType();

    ABPeerItem getPeerItem();

    boolean getShowMenuFlag();

    void setShowMenuFlag(boolean val);
}
