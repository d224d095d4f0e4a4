// Stand-in for the natives of com.vc.jnilib.FSM: the engine's state and session getters, read from StandInServer.
package com.vc.stub.engine;

import com.vc.jnilib.FSM;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = FSM.class)
public class ShadowFSM {

    // --- conferences ---
    @Implementation
    protected static String GetConferenceId() {
        StandInConferences.Room r = StandInServer.get().conferences().mine;
        String call = StandInServer.get().calls.currentId();
        return r != null ? r.id : call != null ? call : "";
    }

    @Implementation
    protected static String GetConferenceName() {
        StandInConferences.Room r = StandInServer.get().conferences().mine;
        return r == null ? "" : r.topic;
    }

    @Implementation
    protected static void SetConferenceName(String name) {
        StandInConferences.Room r = StandInServer.get().conferences().mine;
        if (r != null)
            r.topic = name;
    }

    /** The owner's real id. */
    @Implementation
    protected static String GetConferenceOwner() {
        StandInServer s = StandInServer.get();
        StandInConferences.Room r = s.conferences().mine;
        return r == null ? "" : s.conferences().realId(s.user(r.owner));
    }

    /** Group rooms are multistream conferences (1); none is undefined (-1). */
    @Implementation
    protected static int GetConferenceTypeI() {
        // JniConferenceType: 1 a group conference, 0 a P2P call, -1 none.
        return StandInServer.get().conferences().mine != null ? 1 : StandInServer.get().calls.currentId() != null ? 0 : -1;
    }

    @Implementation
    protected static int GetConferenceSubTypeI() {
        StandInConferences.Room r = StandInServer.get().conferences().mine;
        return r == null ? -1 : StandInConferences.subType(r.type);
    }

    /** In microseconds, as the engine counts. */
    @Implementation
    protected static long GetConferenceExpireTimestamp() {
        StandInConferences.Room r = StandInServer.get().conferences().mine;
        return r == null ? 0 : r.expires * 1000000L;
    }

    @Implementation
    protected static int NativeGetState() {
        return StandInServer.get().state.ordinal();
    }

    @Implementation
    protected static String GetServerAddress() {
        StandInServer s = StandInServer.get();
        return s.connected ? s.host : "";
    }

    @Implementation
    protected static int GetServerPort() {
        StandInServer s = StandInServer.get();
        return s.connected ? s.port : 0;
    }

    /** The server id: the domain part of its peer ids. */
    @Implementation
    protected static String GetSID() {
        return GetServerAddress();
    }

    @Implementation
    protected static String GetLogin() {
        StandInServer s = StandInServer.get();
        return s.loggedIn == null ? "" : s.peerId(s.loggedIn);
    }

    @Implementation
    protected static String GetDisplayName() {
        StandInServer s = StandInServer.get();
        return s.loggedIn == null ? "" : s.loggedIn.displayName;
    }

    @Implementation
    protected static String GetProperty(String name) {
        StandInServer s = StandInServer.get();
        String value = s.connected ? s.properties.get(name) : null;
        return value == null ? "" : value;
    }

    @Implementation
    protected static int GetRights() {
        StandInServer s = StandInServer.get();
        return s.loggedIn == null ? 0 : s.loggedIn.rights;
    }
}
