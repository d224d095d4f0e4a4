/*
 * Counts the online peers of address-book groups in the background and keeps the latest count per
 * group id. Work runs on one single-thread executor, so calculations happen one at a time in
 * submission order. The map has its own lock and is read only through a copy.
 */
package com.vc.gui.logic;

import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.abitems.ABGroupItem;
import com.vc.interfaces.IContactsManager;
import com.vc.model.VCEngine;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GroupCountHolder {

    /**
     * Group id to number of online peers; written on the executor thread, read by callers through
     * the copying getter.
     */
    private final HashMap<Integer, Integer> onlineUsersMap = new HashMap<>();
    private static GroupCountHolder instance;
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static GroupCountHolder getInstance() {
        if (instance == null) {
            instance = new GroupCountHolder();
        }

        return instance;
    }

    public void calculateOnlineUsers(ABGroupItem groupDescription) {
        executorService.submit(() -> {
            if (groupDescription == null)
                return;
            int count = 0;
            Set<String> ids = groupDescription.getGroupInfo().GetPeers();
            // A group with no peers keeps whatever count it had before, since the map is not
            // updated.
            if (ids == null || ids.isEmpty())
                return;
            for (String id : ids) {
                ContactInfo contactInfo = getContactsManager().GetContact(id);
                // Peers without a known contact are not counted; e.g. three peers where one is
                // online, one offline and one unknown store 1.
                if (contactInfo != null) {
                    if (contactInfo.GetFullStatus().IsOnline()) {
                        count++;
                    }
                }
            }
            synchronized (onlineUsersMap) {
                onlineUsersMap.put(groupDescription.getGroupInfo().GetId(), count);
            }
        });
    }

    private IContactsManager getContactsManager() {
        return VCEngine.getManagers().getData().getContactsManager();
    }

    public HashMap<Integer, Integer> getOnlineUsersMap() {
        synchronized (onlineUsersMap) {
            return new HashMap<>(onlineUsersMap);
        }
    }
}
