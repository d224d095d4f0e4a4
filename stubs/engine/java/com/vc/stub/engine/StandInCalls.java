// Stand-in for the server's P2P calls: routes calls to data-file peers, who answer as "answer" in
// stubs/server.json says; queued invites ("invites") ring the account one by one once it has logged in; keeps
// each account's call history.
package com.vc.stub.engine;

import com.vc.data.contacts.InstanceInfo;
import com.vc.data.enums.JniConferenceCreatedResult;
import com.vc.data.enums.RejectCause;
import com.vc.data.enums.TerminationCause;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.jnilib.FSM;
import com.vc.jnilib.callbacks.CommonCallback;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.utils.log.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInCalls {
    private static final String TAG = StandInCalls.class.getSimpleName();
    /** The engine's code of JniConferenceType.CT_PRIVATE. */
    private static final int CT_PRIVATE = 0;
    private static final String TEL = "#tel:";

    /** One call as the server keeps it for an account. */
    private static final class Record {
        long id;
        int direction;
        String peer;
        long start;
        long end;
        String confId;
        int cause;
        boolean read;
    }

    /** The call in progress for the logged-in account. */
    private static final class Current {
        String confId;
        StandInServer.User peer;
        boolean outgoing;
        boolean started;
        boolean expired;
        boolean audioOnly;
        long start;
    }

    private final StandInServer mServer;
    private final Map<String, String> mAnswers = new HashMap<>();
    private final Map<String, String> mPhones = new HashMap<>();
    private final List<String[]> mInvites = new ArrayList<>();
    private final Map<String, List<Record>> mHistory = new HashMap<>();
    /** Commands (DTMF and others) each peer received, in order. */
    public final Map<String, List<String>> commands = new HashMap<>();
    /** Whether the local client sends its camera's picture, as the engine reports it: what the peer of a call sees. */
    public boolean videoSent;
    /** Whether the local client's recorder runs, started with the microphone permission, as the engine has it. */
    public boolean recording;
    /** Whether the local client's microphone is not muted, as the engine reports it: with recording, what the peer hears. */
    public boolean audioEnabled = true;
    /** The reject cause the app sent for the last incoming call it turned down. */
    public RejectCause lastRejectCause;
    private Current mCall;
    private long mNextId = 1;

    StandInCalls(StandInServer server, File data) {
        mServer = server;
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
            for (String list : new String[]{"accounts", "directory"}) {
                JSONArray users = json.getJSONArray(list);
                for (int i = 0; i < users.length(); i++) {
                    JSONObject u = users.getJSONObject(i);
                    mAnswers.put(u.getString("login"), u.optString("answer", "offline"));
                    if (u.has("phone"))
                        mPhones.put(digits(u.getString("phone")), u.getString("login"));
                }
            }
            JSONArray invites = json.optJSONArray("invites");
            for (int i = 0; invites != null && i < invites.length(); i++) {
                JSONObject o = invites.getJSONObject(i);
                mInvites.add(new String[]{o.getString("to"), o.getString("from"), String.valueOf(o.optBoolean("audioOnly"))});
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + data, e);
        }
    }

    void onLogin() {
        ringNext();
    }

    /** The next invite queued for the logged-in account rings once its line is free. */
    private void ringNext() {
        for (String[] invite : mInvites) {
            if (mServer.loggedIn == null || !invite[0].equals(mServer.loggedIn.login))
                continue;
            mInvites.remove(invite);
            mServer.later(() -> receive(mServer.user(invite[1]), Boolean.parseBoolean(invite[2])));
            return;
        }
    }

    private void receive(StandInServer.User from, boolean audioOnly) {
        if (mServer.loggedIn == null || mCall != null)
            return;
        mCall = newCall(from, false);
        mCall.audioOnly = audioOnly;
        mServer.setState(FSM.State.wait);
        mServer.conference.OnInviteReceived(mServer.peerId(from), from.displayName, "", CT_PRIVATE, true, audioOnly);
    }

    private Current newCall(StandInServer.User peer, boolean outgoing) {
        Current c = new Current();
        c.confId = "p2p" + mNextId++ + "@" + mServer.host;
        c.peer = peer;
        c.outgoing = outgoing;
        c.start = now();
        return c;
    }

    // ---- outgoing

    boolean makeCall(String peerId, boolean audioOnly) {
        if (mServer.loggedIn == null || mCall != null)
            return false;
        mCall = newCall(callee(peerId), true);
        mCall.audioOnly = audioOnly;
        final Current call = mCall;
        mServer.later(() -> {
            mServer.setState(FSM.State.wait);
            mServer.conference.OnConferenceCreated(call.confId, CT_PRIVATE,
                    JniConferenceCreatedResult.Values.CONFERENCE_CREATED_OK.toInt());
            if (call.peer == null)
                end(call, TerminationCause.TERMINATED_BY_INVITE_NOT_FOUND);
        });
        return true;
    }

    /** The invite goes to the peer of the created call, who answers as the data says. */
    boolean invite(String peerId) {
        final Current call = mCall;
        if (call == null || call.peer == null || !call.outgoing || callee(peerId) != call.peer)
            return false;
        mServer.later(() -> {
            if (call != mCall)
                return;
            String answer = mAnswers.get(call.peer.login);
            AppLogger.i(TAG, call.peer.login + " answers " + answer);
            if ("offline".equals(answer)) {
                end(call, TerminationCause.TERMINATED_BY_INVITE_OFFLINE);
                return;
            }
            mServer.conference.OnInviteSent(peerId);
            if ("accept".equals(answer)) {
                mServer.conference.OnAcceptReceived(mServer.instanceInfo(call.peer));
                start(call);
            } else {
                boolean busy = "busy".equals(answer);
                mServer.conference.OnRejectReceived(mServer.peerId(call.peer), call.peer.displayName,
                        (busy ? RejectCause.PARTICIPANT_IS_BUSY : RejectCause.REJECTED_BY_PARTICIPANT).ToInt());
                end(call, busy ? TerminationCause.TERMINATED_BY_INVITE_BUSY : TerminationCause.TERMINATED_BY_INVITE_REJECT);
            }
        });
        return true;
    }

    // ---- incoming

    boolean accept() {
        final Current call = mCall;
        if (call == null || call.outgoing || call.started)
            return false;
        mServer.later(() -> {
            mServer.conference.OnAcceptSent(mServer.peerId(call.peer), call.confId);
            start(call);
        });
        return true;
    }

    /** A turned-down invite: the peer is told the cause; the call ends without a cause of its own. */
    boolean reject(int cause) {
        final Current call = mCall;
        if (call == null || call.outgoing || call.started)
            return false;
        lastRejectCause = RejectCause.fromInt(cause);
        call.expired = lastRejectCause == RejectCause.REJECTED_BY_TIMEOUT;
        mServer.later(() -> end(call, null));
        return true;
    }

    boolean hangup() {
        final Current call = mCall;
        if (call == null)
            return false;
        mServer.later(() -> end(call, TerminationCause.TERMINATED_BY_HUNGUP));
        return true;
    }

    private void start(Current call) {
        call.started = true;
        call.start = now();
        ReflectionHelpers.callInstanceMethod(mServer.conference, "StartConference");
        ShadowVideoDeviceManager.mediaStarted(call.audioOnly);
        // The call's audio session starts with its media (the app starts it itself only on an accept it receives).
        PrilavelAudioManager.Instance().StartAudioSession();
        mServer.setState(FSM.State.conference);
        InstanceInfo[] both = {mServer.instanceInfo(mServer.loggedIn), mServer.instanceInfo(call.peer)};
        mServer.conference.OnParticipantsListChanged(both, both, new InstanceInfo[0]);
    }

    /** Ends the call; cause null is a deletion the server reports without a cause. */
    private void end(Current call, TerminationCause cause) {
        if (call != mCall)
            return;
        mCall = null;
        Record r = new Record();
        r.id = mNextId++;
        r.direction = call.outgoing ? CallInfoJni.DIRECTION_OUT : call.started ? CallInfoJni.DIRECTION_IN : CallInfoJni.DIRECTION_MISS;
        r.peer = call.peer == null ? "" : mServer.peerId(call.peer);
        r.start = call.start;
        r.end = call.started ? now() : call.start;
        r.confId = call.confId;
        r.cause = (cause != null ? cause : call.expired ? TerminationCause.TERMINATED_BY_EXPIR : TerminationCause.TERMINATED_BY_REJECT).ordinal();
        r.read = r.direction != CallInfoJni.DIRECTION_MISS;
        history(mServer.loggedIn.login).add(0, r);
        if (cause != null)
            mServer.conference.OnConferenceDeletedWithCause(call.confId, cause.ordinal());
        mServer.conference.OnConferenceDeleted(call.confId, 0);
        mServer.setState(FSM.State.normal);
        ReflectionHelpers.callStaticMethod(CommonCallback.class, "OnLastCallsUpdated");
        ringNext();
    }

    // ---- history

    private List<Record> history(String login) {
        List<Record> list = mHistory.get(login);
        if (list == null)
            mHistory.put(login, list = new ArrayList<>());
        return list;
    }

    /** The newest calls first; kind 2 keeps the unread ones; peer null means all peers. */
    CallInfoJni[] list(String peer, int kind, int count) {
        List<CallInfoJni> result = new ArrayList<>();
        if (mServer.loggedIn == null)
            return new CallInfoJni[0];
        for (Record r : history(mServer.loggedIn.login)) {
            if (result.size() >= count)
                break;
            if ((kind == 2 && r.read) || (peer != null && !mServer.shortId(peer).equals(mServer.shortId(r.peer))))
                continue;
            result.add(new CallInfoJni(r.id, r.direction, CT_PRIVATE, r.peer, r.read, r.start, r.end, r.end - r.start,
                    r.confId, "", "", CallInfoJni.State.conf_deleted.ordinal(), false, r.cause, ""));
        }
        return result.toArray(new CallInfoJni[0]);
    }

    void clear() {
        if (mServer.loggedIn == null)
            return;
        history(mServer.loggedIn.login).clear();
        mServer.later(() -> ReflectionHelpers.callStaticMethod(CommonCallback.class, "OnLastCallsUpdated"));
    }

    /** A command reaches the peer of the call in progress or one in the local client's room; whether it did. */
    boolean command(String peerId, String command) {
        String login = mServer.shortId(peerId.split("/")[0]);
        boolean inCall = mCall != null && mCall.peer != null && mCall.peer.login.equals(login);
        if (!inCall && !mServer.conferences().inMine(peerId))
            return false;
        if (!commands.containsKey(login))
            commands.put(login, new ArrayList<>());
        commands.get(login).add(command);
        return true;
    }

    /** The id of the call in progress, or null. */
    String currentId() {
        return mCall == null ? null : mCall.confId;
    }

    /** A "#tel:" number reaches the user whose phone it is; other ids are peer ids. */
    private StandInServer.User callee(String peerId) {
        return mServer.user(peerId.startsWith(TEL) ? mPhones.get(digits(peerId.substring(TEL.length()))) : peerId);
    }

    private static String digits(String phone) {
        return phone.replaceAll("[^0-9]", "");
    }

    /** Seconds on the clock the app reads (the test's clock). */
    private static long now() {
        return ShadowSystem.currentTimeMillis() / 1000;
    }
}
