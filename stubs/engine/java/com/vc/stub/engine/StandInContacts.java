// Stand-in for the server side of address books, contact groups, user search and the own profile: answers through ContactCallback.
package com.vc.stub.engine;

import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.GroupInfo;
import com.vc.jnilib.callbacks.ContactCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class StandInContacts {
    /** A contact group of one account. */
    static final class Group {
        final int id;
        final String name;
        final Set<String> members = new LinkedHashSet<>();

        Group(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final StandInServer mServer;
    /** Login of the account -> its groups by id. */
    private final Map<String, Map<Integer, Group>> mGroups = new HashMap<>();

    StandInContacts(StandInServer server) {
        mServer = server;
        try {
            JSONArray accounts = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server.json")),
                    StandardCharsets.UTF_8)).getJSONArray("accounts");
            for (int i = 0; i < accounts.length(); i++) {
                JSONArray groups = accounts.getJSONObject(i).optJSONArray("groups");
                Map<Integer, Group> byId = new LinkedHashMap<>();
                for (int k = 0; groups != null && k < groups.length(); k++) {
                    JSONObject g = groups.getJSONObject(k);
                    Group group = new Group(g.getInt("id"), g.getString("name"));
                    JSONArray members = g.getJSONArray("members");
                    for (int m = 0; m < members.length(); m++)
                        group.members.add(members.getString(m));
                    byId.put(group.id, group);
                }
                mGroups.put(accounts.getJSONObject(i).getString("login"), byId);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private StandInServer.User me() {
        return mServer.loggedIn;
    }

    private void callback(String method, ClassParameter<?>... params) {
        ReflectionHelpers.callInstanceMethod(ContactCallback.class, mServer.contacts, method, params);
    }

    /** A user as the logged-in account sees it: in its address book or not. */
    ContactInfo contact(StandInServer.User u) {
        ContactInfo ci = mServer.contactInfo(u);
        ReflectionHelpers.callInstanceMethod(ci, "SetIsInAB",
                ClassParameter.from(boolean.class, me() != null && me().addressBook.contains(u.login)));
        return ci;
    }

    private ContactInfo[] contacts(Iterable<String> logins) {
        List<ContactInfo> result = new ArrayList<>();
        for (String login : logins) {
            StandInServer.User u = mServer.user(login);
            if (u != null)
                result.add(contact(u));
        }
        return result.toArray(new ContactInfo[0]);
    }

    private GroupInfo groupInfo(int id, String name, Set<String> logins) {
        String[] peers = new String[logins.size()];
        int i = 0;
        for (String login : logins)
            peers[i++] = login + "@" + mServer.host;
        return ReflectionHelpers.callConstructor(GroupInfo.class, ClassParameter.from(int.class, id),
                ClassParameter.from(int.class, id == GroupInfo.UNDEFINED_ID ? 0 : 1), ClassParameter.from(String.class, name),
                ClassParameter.from(String[].class, peers), ClassParameter.from(String[].class, peers));
    }

    private Map<Integer, Group> groups() {
        return mGroups.get(me().login);
    }

    private GroupInfo ungrouped() {
        Set<String> rest = new LinkedHashSet<>(me().addressBook);
        for (Group g : groups().values())
            rest.removeAll(g.members);
        return groupInfo(GroupInfo.UNDEFINED_ID, GroupInfo.NO_GROUP_NAME, rest);
    }

    private GroupInfo[] allGroups() {
        List<GroupInfo> result = new ArrayList<>();
        for (Group g : groups().values())
            result.add(groupInfo(g.id, g.name, g.members));
        result.add(ungrouped());
        return result.toArray(new GroupInfo[0]);
    }

    /** After a login the engine hands over the account's own details, its address book and groups. */
    void loggedIn() {
        mServer.later(() -> {
            callback("OnMyDetailsArrived", ClassParameter.from(ContactInfo.class, contact(me())));
            callback("OnUpdateAllContacts", ClassParameter.from(ContactInfo[].class, contacts(me().addressBook)));
            callback("OnUpdateAllGroups", ClassParameter.from(GroupInfo[].class, allGroups()));
        });
    }

    void add(String peerId) {
        StandInServer.User u = mServer.user(peerId);
        if (me() == null || u == null || u == me() || me().addressBook.contains(u.login))
            return;
        me().addressBook.add(u.login);
        mServer.later(() -> {
            ArrayList<ContactInfo> added = new ArrayList<>();
            added.add(contact(u));
            callback("OnNewContacts", ClassParameter.from(ArrayList.class, added), ClassParameter.from(boolean.class, true));
            callback("OnGroupUpdate", ClassParameter.from(ArrayList.class, new ArrayList<>(List.of(ungrouped()))));
        });
    }

    void remove(String peerId) {
        StandInServer.User u = mServer.user(peerId);
        if (me() == null || u == null || !me().addressBook.remove(u.login))
            return;
        ArrayList<GroupInfo> affected = new ArrayList<>();
        for (Group g : groups().values())
            if (g.members.remove(u.login))
                affected.add(groupInfo(g.id, g.name, g.members));
        mServer.later(() -> {
            affected.add(ungrouped());
            callback("OnContactDeleted", ClassParameter.from(ContactInfo.class, contact(u)),
                    ClassParameter.from(ArrayList.class, affected));
        });
    }

    void deleteGroup(int groupId) {
        Group g = me() == null ? null : groups().remove(groupId);
        mServer.later(() -> callback("OnGroupDeleted", ClassParameter.from(boolean.class, g != null),
                ClassParameter.from(GroupInfo.class, g == null ? null : groupInfo(g.id, g.name, g.members)),
                ClassParameter.from(boolean.class, true)));
        if (g != null)
            mServer.later(() -> callback("OnGroupUpdate", ClassParameter.from(ArrayList.class, new ArrayList<>(List.of(ungrouped())))));
    }

    /**
     * A group made on the server for the logged-in account (from its other devices): reported as created, then each
     * member of its address book as added; the ungrouped contacts are reported again when some of them joined it.
     */
    public void createGroup(String name, String... logins) {
        if (me() == null)
            return;
        int id = 1;
        for (int used : groups().keySet())
            id = Math.max(id, used + 1);
        Group g = new Group(id, name);
        Set<String> ungroupedBefore = new LinkedHashSet<>(ungrouped().GetPeers());
        groups().put(id, g);
        GroupInfo created = groupInfo(g.id, g.name, new LinkedHashSet<>());
        mServer.later(() -> callback("OnGroupCreated", ClassParameter.from(boolean.class, true), ClassParameter.from(GroupInfo.class, created)));
        for (String login : logins) {
            StandInServer.User u = mServer.user(login);
            if (u == null || !me().addressBook.contains(u.login) || !g.members.add(u.login))
                continue;
            GroupInfo now = groupInfo(g.id, g.name, new LinkedHashSet<>(g.members));
            mServer.later(() -> callback("OnGroupUserAdded", ClassParameter.from(boolean.class, true),
                    ClassParameter.from(GroupInfo.class, now), ClassParameter.from(ContactInfo.class, contact(u))));
        }
        GroupInfo ungrouped = ungrouped();
        if (!ungroupedBefore.equals(ungrouped.GetPeers()))
            mServer.later(() -> callback("OnGroupUpdate", ClassParameter.from(ArrayList.class, new ArrayList<>(List.of(ungrouped)))));
    }

    /** The own display name is kept by the server and reported back as the account's details. */
    boolean saveProfile(String displayName) {
        if (me() == null || displayName == null || displayName.trim().isEmpty())
            return false;
        me().displayName = displayName.trim();
        mServer.later(() -> callback("OnMyDetailsArrived", ClassParameter.from(ContactInfo.class, contact(me()))));
        return true;
    }

    /** Needs the current password and the new one twice. */
    boolean changePassword(String oldPassword, String newPassword, String repeatPassword) {
        if (me() == null || !me().password.equals(oldPassword) || newPassword.isEmpty() || !newPassword.equals(repeatPassword))
            return false;
        me().password = newPassword;
        return true;
    }

    /** Local search in the address book, then the server's: other users whose login or name holds the text. */
    void find(String text) {
        if (me() == null)
            return;
        String t = text.toLowerCase(Locale.ROOT);
        List<String> local = new ArrayList<>();
        List<String> server = new ArrayList<>();
        for (StandInServer.User u : mServer.users.values()) {
            if (u == me() || !(u.login.toLowerCase(Locale.ROOT).contains(t) || u.displayName.toLowerCase(Locale.ROOT).contains(t)))
                continue;
            (me().addressBook.contains(u.login) ? local : server).add(u.login);
        }
        mServer.later(() -> {
            callback("OnLocalSearchFinished", ClassParameter.from(String.class, text),
                    ClassParameter.from(ContactInfo[].class, contacts(local)));
            mServer.contacts.OnSearchFinished(contacts(server));
        });
    }
}
