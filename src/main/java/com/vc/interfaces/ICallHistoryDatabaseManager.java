/*
 * Adds call records and clears all history saved under one user id.
 */
package com.vc.interfaces;

import com.vc.data.enums.CallTypes;

public interface ICallHistoryDatabaseManager {
    void addCall(CallTypes type, String myId, String peerId, String peerName, long time, boolean isRead);

    void clearUserCallHistory(String myId);
}
