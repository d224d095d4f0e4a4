// Stand-in for the server's group conferences and the engine's part in them: the rooms of stubs/server.json and
// those created, joins by id, invites, kicks, roles and podium, VAD, recording requests, reactions, the waiting room,
// prolonging, sharing, slideshow and the selfview background. Other accounts are simulated here, on the server side;
// the local client gets the engine's answers through its own callback objects.
package com.vc.stub.engine;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.JniConferenceCreatedResult;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.JniRoleEventType;
import com.vc.data.enums.JniRoleInquiryAnswer;
import com.vc.data.enums.LeaderType;
import com.vc.data.enums.LeruaStatus;
import com.vc.data.enums.PresenceStatus;
import com.vc.data.enums.RejectCause;
import com.vc.jnilib.CMRFlags;
import com.vc.jnilib.command.JniCommandManager;
import com.vc.jnilib.data.DeviceStatus;
import com.vc.jnilib.data.GfxLayout;
import com.vc.utils.log.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInConferences {
    private static final String TAG = StandInConferences.class.getSimpleName();
    /** The instance part of a participant's real id: one endpoint per account here. */
    private static final String INSTANCE = "/1";
    /** The engine warns this many seconds before a conference expires. */
    private static final int EXPIRING_ALERT_SECONDS = 600;
    /** CMR flags of every participant: all but conference recording, which the owner alone has. */
    private static final int PARTICIPANT_RIGHTS = CMRFlags.ALL.toInt() & ~CMRFlags.REC_ALLOWED.toInt();
    /** How long the owner of a room with a waiting room takes to let someone in. */
    private static final long OWNER_ANSWERS_MS = 1000;

    /** One participant (or one waiting to be let in) of a room. */
    static final class Member {
        final StandInServer.User user;
        JniParticipantRole role;
        boolean onPodium;
        boolean waiting;
        boolean sharing;
        boolean slides;
        boolean moderator;
        /** The participant's client sends its sound and picture; the local client receives them. */
        boolean mic = true, camera = true, heard = true, seen = true;
        LeruaStatus reaction = LeruaStatus.LS_NONE;

        Member(StandInServer.User user) {
            this.user = user;
        }
    }

    /** A conference room of the server. */
    static final class Room {
        final String id;
        final String owner;
        final ConferenceType type;
        final boolean created;
        String topic;
        String password = "";
        boolean vad;
        boolean waitingRoom;
        boolean recording;
        /** Seconds since the epoch; 0 for a room that never expires. */
        long expires;
        final Map<String, Member> members = new LinkedHashMap<>();
        final Map<String, Boolean> recordAnswers = new LinkedHashMap<>();

        Room(String id, String owner, ConferenceType type, boolean created) {
            this.id = id;
            this.owner = owner;
            this.type = type;
            this.created = created;
        }

        boolean roles() {
            return type == ConferenceType.ROLE;
        }
    }

    private final StandInServer mServer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    final Map<String, Room> rooms = new LinkedHashMap<>();
    /** The room the local client is in or is joining. */
    Room mine;
    /** The slides uploaded, by their address; the upload service runs on its own thread. */
    private final Map<String, byte[]> mUploads = new ConcurrentHashMap<>();
    /** What the local client's selfview shows behind the user: "NONE", "BLUR" or "IMAGE". */
    public String selfviewBackground = "NONE";

    StandInConferences(StandInServer server) {
        mServer = server;
        // The engine's command manager is its own object, like the callbacks.
        new JniCommandManager();
        startSlideUploads();
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server.json")),
                    StandardCharsets.UTF_8)).optJSONObject("conferenceRooms");
            for (String id : server.conferences) {
                JSONObject o = data == null ? null : data.optJSONObject(id);
                if (o == null)
                    continue;
                Room r = new Room(id, o.getString("owner"), ConferenceType.valueOf(o.getString("type")), false);
                r.topic = o.optString("topic");
                r.password = o.optString("password");
                r.waitingRoom = o.optBoolean("waitingRoom");
                int minutes = o.optInt("expiresInMinutes");
                r.expires = minutes == 0 ? 0 : System.currentTimeMillis() / 1000 + minutes * 60L;
                JSONArray in = o.optJSONArray("participants");
                for (int i = 0; in != null && i < in.length(); i++)
                    enter(r, server.user(in.getString(i))).waiting = false;
                rooms.put(id, r);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the conference rooms", e);
        }
    }

    /** The logins of those in a room, null for an unknown room. */
    public List<String> inRoom(String id) {
        Room r = rooms.get(id);
        return r == null ? null : new ArrayList<>(r.members.keySet());
    }

    public String realId(StandInServer.User u) {
        return mServer.peerId(u) + INSTANCE;
    }

    private static int ctMultistream() {
        return ReflectionHelpers.getField(JniConferenceType.CT_MULTISTREAM, "mValue");
    }

    /** The engine's group subtype of a room's conference type. */
    static int subType(ConferenceType type) {
        switch (type) {
            case ROLE:
                return 3;
            case ONE2ALL:
                return 1;
            default:
                return 0;
        }
    }

    private boolean localIn(Room r) {
        return r != null && r == mine && mServer.loggedIn != null && r.members.containsKey(mServer.loggedIn.login);
    }

    private Member me() {
        return mine == null || mServer.loggedIn == null ? null : mine.members.get(mServer.loggedIn.login);
    }

    /** Whether the peer is in the local client's room. */
    boolean inMine(String id) {
        return member(id) != null;
    }

    /** The member of the local client's room with this real id, peer id or login. */
    private Member member(String id) {
        StandInServer.User u = mServer.user(id == null ? null : id.replace(INSTANCE, ""));
        return mine == null || u == null ? null : mine.members.get(u.login);
    }

    // ---- what the engine reports about participants

    InstanceInfo info(Room r, Member m) {
        InstanceInfo info = ReflectionHelpers.callConstructor(InstanceInfo.class,
                ClassParameter.from(ContactInfo.class, mServer.contactInfo(m.user)),
                ClassParameter.from(String.class, realId(m.user)));
        boolean owner = m.user.login.equals(r.owner);
        set(info, "SetRole", int.class, m.role.ordinal());
        set(info, "SetLeaderType", int.class, (owner ? LeaderType.LT_OWNER : m.moderator ? LeaderType.LT_MODERATOR : LeaderType.LT_COMMON).ordinal());
        ReflectionHelpers.callInstanceMethod(info, "SetDeviceStatus", ClassParameter.from(DeviceStatus.class,
                new DeviceStatus(realId(m.user), m.camera, m.mic, m.seen, m.heard, false, false, false, false, false, false)));
        set(info, "SetStopContentAbility", boolean.class, (m.sharing || m.slides) && r.owner.equals(mServer.loggedIn == null ? null : mServer.loggedIn.login));
        set(info, "SetOnPodium", boolean.class, m.onPodium);
        set(info, "SetOwner", boolean.class, owner);
        set(info, "SetWaitingRoom", boolean.class, m.waiting);
        set(info, "SetDesktopSharing", boolean.class, m.sharing);
        set(info, "SetSlideShow", boolean.class, m.slides);
        set(info, "SetLStatus", int.class, m.reaction.ordinal());
        return info;
    }

    private static <T> void set(InstanceInfo info, String setter, Class<T> type, T value) {
        ReflectionHelpers.callInstanceMethod(info, setter, ClassParameter.from(type, value));
    }

    /** The local client's own instance while it is in a conference, else null. */
    InstanceInfo myInstance() {
        Member m = me();
        return m == null ? null : info(mine, m);
    }

    /** A participant of the local client's room by real id, else null. */
    InstanceInfo instance(String realId) {
        Member m = realId != null && realId.endsWith(INSTANCE) ? member(realId) : null;
        return m == null ? null : info(mine, m);
    }

    private InstanceInfo[] infos(Room r, boolean waiting) {
        List<InstanceInfo> list = new ArrayList<>();
        for (Member m : r.members.values())
            if (m.waiting == waiting)
                list.add(info(r, m));
        return list.toArray(new InstanceInfo[0]);
    }

    /** Tells the local client who is in now, who came and who went, and redraws its layout. */
    private void participantsChanged(Room r, Member added, Member removed) {
        if (!localIn(r))
            return;
        InstanceInfo[] in = added == null ? new InstanceInfo[0] : new InstanceInfo[]{info(r, added)};
        InstanceInfo[] out = removed == null ? new InstanceInfo[0] : new InstanceInfo[]{info(r, removed)};
        ArrayList<ContactInfo> contacts = new ArrayList<>();
        for (Member m : r.members.values())
            contacts.add(mServer.contactInfo(m.user));
        ReflectionHelpers.callInstanceMethod(mServer.contacts, "OnUpdateStatus", ClassParameter.from(ArrayList.class, contacts));
        mServer.conference.OnParticipantsListChanged(infos(r, false), in, out);
        mServer.conference.OnWaitingRoomParticipantsChanged(new ArrayList<>(Arrays.asList(infos(r, true))));
        render();
    }

    private void roleEvent(Room r, Member m, JniRoleEventType event, JniRoleInquiryAnswer answer) {
        if (localIn(r))
            mServer.conference.OnRoleEventOccured(info(r, m), m.role.ordinal(), event.ordinal(), answer.ordinal(), null);
    }

    // ---- the renderer's layout of the conference page

    /** Others in the conference with the local client: everyone in but itself and those waiting; with video, only those whose picture it gets (the page's cells). */
    String[] others(boolean video) {
        List<String> ids = new ArrayList<>();
        Member me = me();
        if (me != null && !me.waiting)
            for (Member m : mine.members.values())
                if (m != me && !m.waiting && (!video || m.camera && m.seen))
                    ids.add(realId(m.user));
        return ids.toArray(new String[0]);
    }

    /** The page's state: VPS_OK, or why it is empty. */
    int pageState() {
        Member me = me();
        if (me != null && me.waiting)
            return GfxLayout.VPS_PARTICIPANTS_IN_WAITING_ROOM;
        return others(false).length == 0 ? GfxLayout.VPS_NO_OTHER_PARTICIPANTS : GfxLayout.VPS_OK;
    }

    /** The renderer lays out the page again and reports it, as after each change of the conference. */
    void render() {
        if (me() == null)
            return;
        GfxLayout layout = GfxLayout.NewInstance(mine.id, others(true));
        ReflectionHelpers.callStaticMethod(GfxLayout.class, "OnLayoutAnimationEnd", ClassParameter.from(GfxLayout.class, layout));
        JniCommandManager.GetInstance().OnVADPageStateChanged(pageState());
    }

    // ---- membership

    private Member enter(Room r, StandInServer.User u) {
        Member m = r.members.get(u.login);
        if (m == null) {
            m = new Member(u);
            r.members.put(u.login, m);
        }
        boolean owner = u.login.equals(r.owner);
        m.waiting = r.waitingRoom && !owner;
        m.role = !r.roles() ? JniParticipantRole.PR_EQUAL : owner ? JniParticipantRole.PR_LEADER : JniParticipantRole.PR_COMMON;
        m.onPodium = owner && r.roles();
        return m;
    }

    private String nextId() {
        long max = 1000000;
        for (String id : rooms.keySet())
            if (id.matches("\\d+"))
                max = Math.max(max, Long.parseLong(id));
        return String.valueOf(max + 1);
    }

    /** MakeConferenceRoom: a new room owned by the local user, who is in it at once; the listed peers are invited. */
    boolean create(int type, String[] peers, String name, String password, boolean waitingRoom, boolean vad) {
        StandInServer.User me = mServer.loggedIn;
        if (me == null || mine != null)
            return false;
        ConferenceType t = ConferenceType.getType(type);
        Room r = new Room(nextId(), me.login, t == ConferenceType.UNKNOWN || t == ConferenceType.P2P ? ConferenceType.ALL2ALL : t, true);
        r.topic = name == null || name.isEmpty() ? me.displayName : name;
        r.password = password == null ? "" : password;
        r.waitingRoom = waitingRoom;
        r.vad = vad && r.roles();
        rooms.put(r.id, r);
        mine = r;
        mServer.later(() -> {
            mServer.conference.OnConferenceCreated(r.id, ctMultistream(), JniConferenceCreatedResult.Values.CONFERENCE_CREATED_OK.toInt());
            joined(r, enter(r, me));
            for (String peer : peers)
                invite(peer);
        });
        return true;
    }

    /** JoinConference / JoinWithPassword of the local user: an unknown id or a wrong password is refused. */
    boolean join(String id, String password) {
        StandInServer.User me = mServer.loggedIn;
        if (me == null || mine != null)
            return false;
        Room r = rooms.get(id);
        mServer.later(() -> {
            RejectCause refusal = r == null ? RejectCause.VSS_CONF_NOT_FOUND
                    : r.password.isEmpty() || r.password.equals(password) ? null
                    : password.isEmpty() ? RejectCause.CONFERENCE_PASSWORD_REQUIRED : RejectCause.REJECTED_BY_WRONG_PASSWORD;
            if (refusal != null) {
                AppLogger.i(TAG, "Join refused: " + id + " " + refusal);
                joinResult(id, "", refusal, false, false, false, 0);
                if (r == null)
                    mServer.conference.OnConferenceDeleted(id, refusal.ToInt());
                return;
            }
            mine = r;
            joined(r, enter(r, me));
            if (r.waitingRoom && !me.login.equals(r.owner)) {
                // The owner lets in those in his address book; he is the one who knows them.
                StandInServer.User owner = mServer.user(r.owner);
                Member ownerIn = r.members.get(r.owner);
                if (ownerIn != null && !ownerIn.waiting && owner.addressBook.contains(me.login))
                    mHandler.postDelayed(() -> admit(r, r.members.get(me.login)), OWNER_ANSWERS_MS);
            }
        });
        return true;
    }

    private void joinResult(String id, String topic, RejectCause result, boolean vadSupported, boolean vad, boolean waiting, int rights) {
        Room r = rooms.get(id);
        mServer.conference.OnConferenceJoinResult(id, topic, "", r == null ? "" : joinUrl(r), ctMultistream(), result.ToInt(),
                vadSupported, vad, 1, false, false, waiting, true, rights, r != null && r.waitingRoom);
    }

    private String joinUrl(Room r) {
        return "https://" + mServer.host + "/c/" + r.id;
    }

    /** The local user is in: the join result, the start of the conference, its roles, people and page. */
    private void joined(Room r, Member m) {
        boolean owner = m.user.login.equals(r.owner);
        joinResult(r.id, r.topic, RejectCause.JOIN_OK, r.roles(), r.vad, m.waiting,
                owner ? CMRFlags.ALL.toInt() : PARTICIPANT_RIGHTS);
        ReflectionHelpers.callInstanceMethod(mServer.conference, "StartConference");
        ShadowVideoDeviceManager.mediaStarted(false);
        mServer.conference.OnVadSelectorChanged(r.vad, false);
        if (r.roles())
            roleEvent(r, m, JniRoleEventType.RET_NOTIFY, JniRoleInquiryAnswer.RIA_POSITIVE);
        participantsChanged(r, m, null);
        long left = r.expires - System.currentTimeMillis() / 1000;
        if (r.expires != 0 && left < EXPIRING_ALERT_SECONDS)
            mServer.conference.OnConferenceExpiringAlert(r.id, r.expires, (int) left);
    }

    private void admit(Room r, Member m) {
        if (m == null || !m.waiting)
            return;
        m.waiting = false;
        if (localIn(r) && m == me())
            joinResult(r.id, r.topic, RejectCause.JOIN_OK, r.roles(), r.vad, false, PARTICIPANT_RIGHTS);
        participantsChanged(r, m, null);
    }

    /**
     * Another account of the data file joins a room by id, as its own client would. Returns false for an unknown
     * room. A room with a waiting room asks its owner first.
     */
    public boolean joinAs(String login, String id) {
        Room r = rooms.get(id);
        StandInServer.User u = mServer.user(login);
        if (r == null || u == null)
            return false;
        Member m = enter(r, u);
        mServer.later(() -> {
            if (m.waiting && localIn(r) && r.owner.equals(mServer.loggedIn.login))
                mServer.conference.OnRequestInviteReceived(info(r, m));
            participantsChanged(r, m, null);
        });
        return true;
    }

    /** InvitePeer: someone waiting is let in; anyone else gets the invitation, and their client answers it. */
    boolean invite(String peerId) {
        Room r = mine;
        if (r == null || me() == null)
            return false;
        // The engine's request names the asking instance ("login@host/1").
        StandInServer.User u = mServer.user(peerId.replace(INSTANCE, ""));
        Member waiting = u == null ? null : r.members.get(u.login);
        mServer.later(() -> {
            if (waiting != null) {
                admit(r, waiting);
                return;
            }
            mServer.conference.OnInviteSent(peerId);
            RejectCause refusal = u == null ? RejectCause.INVALID_PARTISIPANT
                    : u.status == PresenceStatus.ONLINE.ToInt() ? null
                    : u.status == PresenceStatus.BUSY.ToInt() ? RejectCause.PARTICIPANT_IS_BUSY
                    : RejectCause.PARTICIPANT_NOT_AVAILABLE_NOW;
            if (refusal != null) {
                mServer.conference.OnRejectReceived(peerId, u == null ? "" : u.displayName, refusal.ToInt());
                return;
            }
            Member m = enter(r, u);
            m.waiting = false;
            participantsChanged(r, m, null);
        });
        return true;
    }

    /** RejectPeer of one waiting to enter: the owner refuses him, and he leaves the waiting room. */
    boolean refuse(String peerId) {
        Member m = member(peerId);
        if (!isOwner() || m == null || !m.waiting)
            return false;
        mine.members.remove(m.user.login);
        Room r = mine;
        mServer.later(() -> participantsChanged(r, null, m));
        return true;
    }

    /** KickPeer: only the owner removes someone. */
    boolean kick(String peerId) {
        Member m = member(peerId);
        if (!isOwner() || m == null || m == me())
            return false;
        mine.members.remove(m.user.login);
        Room r = mine;
        mServer.later(() -> participantsChanged(r, null, m));
        return true;
    }

    private boolean isOwner() {
        return mine != null && mServer.loggedIn != null && mine.owner.equals(mServer.loggedIn.login);
    }

    /**
     * Hangup: the local user leaves; with end set, the owner ends the conference for all. A room created here
     * goes when it is empty.
     */
    boolean hangup(boolean end) {
        Room r = mine;
        Member me = me();
        if (r == null)
            return false;
        mine = null;
        if (me != null) {
            r.members.remove(me.user.login);
            if (end && me.user.login.equals(r.owner))
                r.members.clear();
        }
        if (r.created && r.members.isEmpty())
            rooms.remove(r.id);
        mServer.later(() -> mServer.conference.OnConferenceDeleted(r.id, 0));
        return true;
    }

    // ---- roles and podium

    /** GotoPodium: the leader steps on; anyone else asks the owner, who lets them on while the podium has room. */
    boolean goToPodium() {
        Member me = me();
        if (me == null || !mine.roles() || me.onPodium)
            return false;
        Room r = mine;
        mServer.later(() -> {
            if (me.role != JniParticipantRole.PR_LEADER && podiumCount(r) >= maxOnPodium()) {
                roleEvent(r, me, JniRoleEventType.RET_ANSWER, JniRoleInquiryAnswer.RIA_ROLE_BUSY);
                return;
            }
            putOnPodium(r, me, true);
        });
        return true;
    }

    /** LeaveFromPodium / KickFromPodium. */
    boolean leavePodium(Member m) {
        if (m == null || !m.onPodium)
            return false;
        Room r = mine;
        mServer.later(() -> putOnPodium(r, m, false));
        return true;
    }

    boolean leavePodium() {
        return leavePodium(me());
    }

    boolean kickFromPodium(String peerId) {
        return isOwner() && leavePodium(member(peerId));
    }

    /** InviteToPodium by the leader: the invited client takes the offer when its user is available. */
    boolean inviteToPodium(String peerId) {
        Member m = member(peerId);
        if (!isOwner() || m == null || m.onPodium)
            return false;
        Room r = mine;
        mServer.later(() -> {
            if (m.user.status == PresenceStatus.BUSY.ToInt() || podiumCount(r) >= maxOnPodium())
                roleEvent(r, m, JniRoleEventType.RET_ANSWER, JniRoleInquiryAnswer.RIA_BY_PARTICIPANT);
            else
                putOnPodium(r, m, true);
        });
        return true;
    }

    /** A participant's client asks to go on the podium: the request reaches the leader, the local client. */
    public boolean requestPodium(String login) {
        Member m = mine == null ? null : mine.members.get(login);
        if (m == null || !isOwner() || m.onPodium)
            return false;
        Room r = mine;
        mServer.later(() -> {
            InstanceInfo asking = info(r, m);
            set(asking, "SetRole", int.class, JniParticipantRole.PR_PODIUM.ordinal());
            mServer.conference.OnRoleEventOccured(asking, JniParticipantRole.PR_PODIUM.ordinal(),
                    JniRoleEventType.RET_INQUIRY.ordinal(), JniRoleInquiryAnswer.RIA_POSITIVE.ordinal(), null);
        });
        return true;
    }

    /** A leader's client (another account) offers the local user the podium: the engine asks the user's own instance. */
    public boolean offerPodium(String login) {
        Member leader = mine == null ? null : mine.members.get(login);
        Member me = me();
        if (leader == null || leader.role != JniParticipantRole.PR_LEADER || me == null || me.onPodium)
            return false;
        Room r = mine;
        mServer.later(() -> {
            InstanceInfo offered = info(r, me);
            set(offered, "SetRole", int.class, JniParticipantRole.PR_REPORTER.ordinal());
            mServer.conference.OnRoleEventOccured(offered, JniParticipantRole.PR_REPORTER.ordinal(),
                    JniRoleEventType.RET_INQUIRY.ordinal(), JniRoleInquiryAnswer.RIA_POSITIVE.ordinal(), null);
        });
        return true;
    }

    /** AnswerRole: the leader's answer to a podium request, or the local user's to an offer or to leadership. */
    boolean answerRole(String peerId, int role, int answer) {
        Member m = member(peerId);
        if (m == null)
            return false;
        boolean yes = answer == JniRoleInquiryAnswer.RIA_POSITIVE.ordinal();
        // A refused request or offer leaves the participant as it was, which the clients are told; the offer (the
        // reporter's role) is the local user's own to answer.
        boolean offer = role == JniParticipantRole.PR_REPORTER.ordinal() && m == me();
        if ((role == JniParticipantRole.PR_PODIUM.ordinal() || offer) && !m.onPodium) {
            Room r = mine;
            mServer.later(() -> putOnPodium(r, m, yes));
        }
        return true;
    }

    private void putOnPodium(Room r, Member m, boolean on) {
        m.onPodium = on;
        if (m.role != JniParticipantRole.PR_LEADER)
            m.role = on ? JniParticipantRole.PR_PODIUM : JniParticipantRole.PR_COMMON;
        roleEvent(r, m, JniRoleEventType.RET_NOTIFY, JniRoleInquiryAnswer.RIA_POSITIVE);
        render();
    }

    private static int podiumCount(Room r) {
        int n = 0;
        for (Member m : r.members.values())
            if (m.onPodium)
                n++;
        return n;
    }

    /** GetConferenceRolePublic: how many may speak from the podium at once. */
    int maxOnPodium() {
        return 4;
    }

    /** VadSelectorEnable: the leader switches between speaker detection and the podium. */
    boolean vad(boolean enable) {
        Member me = me();
        if (me == null || !mine.roles() || me.role != JniParticipantRole.PR_LEADER)
            return false;
        mine.vad = enable;
        mServer.later(() -> mServer.conference.OnVadSelectorChanged(enable, false));
        return true;
    }

    /** SetModeratorRole by the owner: the participant leads as a moderator, or no more. */
    boolean moderator(String peerId, boolean enable) {
        Member m = member(peerId);
        if (!isOwner() || m == null || m == me())
            return false;
        Room r = mine;
        mServer.later(() -> {
            m.moderator = enable;
            m.role = enable ? JniParticipantRole.PR_LEADER : !r.roles() ? JniParticipantRole.PR_EQUAL
                    : m.onPodium ? JniParticipantRole.PR_PODIUM : JniParticipantRole.PR_COMMON;
            roleEvent(r, m, JniRoleEventType.RET_NOTIFY, JniRoleInquiryAnswer.RIA_POSITIVE);
        });
        return true;
    }

    // ---- participants' media

    /** A command sent to a participant's client ("remote:mic_off" ...): it switches its microphone or camera. */
    void obey(String peerId, String command) {
        Member m = member(peerId);
        if (m == null)
            return;
        if (command.equals("remote:mic_off") || command.equals("remote:mic_on"))
            m.mic = command.endsWith("_on");
        else if (command.equals("remote:cam_off") || command.equals("remote:cam_on"))
            m.camera = command.endsWith("_on");
        else
            return;
        deviceStatus(mine, m);
    }

    /** A participant's client switches its camera on or off. */
    public boolean cameraAs(String login, boolean on) {
        Member m = mine == null ? null : mine.members.get(login);
        if (m == null)
            return false;
        m.camera = on;
        deviceStatus(mine, m);
        return true;
    }

    /** EnableAudioReceiving / EnableVideoReceiving: the local client takes a participant's sound or picture, or not. */
    void receive(String peerId, boolean audio, boolean enable) {
        Member m = member(peerId);
        if (m == null)
            return;
        if (audio)
            m.heard = enable;
        else
            m.seen = enable;
        deviceStatus(mine, m);
    }

    /** StopContent by the owner: the participant's shared screen or slideshow ends. */
    void stopContent(String peerId) {
        Member m = member(peerId);
        if (!isOwner() || m == null || !(m.sharing || m.slides))
            return;
        m.sharing = false;
        m.slides = false;
        deviceStatus(mine, m);
    }

    private void deviceStatus(Room r, Member m) {
        mServer.later(() -> {
            if (localIn(r))
                mServer.conference.OnDeviceStatusReceived(info(r, m));
            render();
        });
    }

    // ---- reactions

    /** SetMyLStatus. */
    boolean react(int status) {
        Member me = me();
        if (me == null)
            return false;
        me.reaction = LeruaStatus.FromInt(status);
        reactionsChanged(mine, me);
        return true;
    }

    /** A participant's client shows a reaction. */
    public boolean reactAs(String login, LeruaStatus status) {
        Member m = mine == null ? null : mine.members.get(login);
        if (m == null)
            return false;
        m.reaction = status;
        reactionsChanged(mine, m);
        return true;
    }

    /** ClearAllLStatuses: the leader clears everyone's reaction. */
    boolean clearReactions() {
        if (!isOwner())
            return false;
        for (Member m : mine.members.values())
            m.reaction = LeruaStatus.LS_NONE;
        reactionsChanged(mine, null);
        return true;
    }

    private void reactionsChanged(Room r, Member only) {
        mServer.later(() -> {
            if (!localIn(r))
                return;
            ArrayList<InstanceInfo> list = new ArrayList<>();
            for (Member m : r.members.values())
                if (only == null || m == only)
                    list.add(info(r, m));
            ReflectionHelpers.callInstanceMethod(mServer.contacts, "OnUpdateLStatus", ClassParameter.from(ArrayList.class, list));
        });
    }

    // ---- recording

    /** A participant's client asks the local user's leave to record. */
    public boolean requestRecording(String login) {
        Member m = mine == null ? null : mine.members.get(login);
        if (m == null || me() == null)
            return false;
        mServer.later(() -> JniCommandManager.GetInstance().OnRecordRequestReceived(realId(m.user)));
        return true;
    }

    /** The answer a participant's client got to its recording request: true allowed, false refused, null none. */
    public Boolean recordAnswer(String login) {
        return mine == null ? null : mine.recordAnswers.get(login);
    }

    /** AcceptRecordRequest / RejectRecordRequest: an allowed participant starts recording at once. */
    boolean answerRecording(String peerId, boolean accept) {
        Member m = member(peerId);
        if (m == null)
            return false;
        Room r = mine;
        r.recordAnswers.put(m.user.login, accept);
        if (accept && !r.recording) {
            r.recording = true;
            mServer.later(() -> mServer.conference.OnUpdateConfRecordingState(r.id, 1));
        }
        return true;
    }

    // ---- waiting room, prolonging

    /** SwitchWaitingRoom: clearing the queue lets in all who wait. */
    boolean switchWaitingRoom(String id, boolean enable, boolean clearQueue) {
        Room r = rooms.get(id);
        if (r == null || !isOwner() || r != mine)
            return false;
        r.waitingRoom = enable;
        mServer.later(() -> {
            mServer.conference.OnUpdateConferenceWRState(r.id, enable);
            if (!enable && clearQueue)
                for (Member m : new ArrayList<>(r.members.values()))
                    admit(r, m);
        });
        return true;
    }

    /** ProlongConference by the owner: the room's time runs out later. */
    boolean prolong(String id, int seconds) {
        Room r = rooms.get(id);
        if (r == null || !isOwner() || seconds <= 0)
            return false;
        long base = Math.max(r.expires, System.currentTimeMillis() / 1000);
        r.expires = base + seconds;
        mServer.later(() -> mServer.conference.OnNotifyConferenceIsProlonged(r.id, r.expires));
        return true;
    }

    // ---- sharing, slideshow, background

    /** SetScreenSharingMode: the local user's screen goes to the others instead of the camera. */
    void screenSharing(boolean on) {
        Member me = me();
        if (me != null)
            me.sharing = on;
    }

    /**
     * The server's slide upload service, named by its slideshow2_upload_url property: each slide posted is kept and
     * answered with its address.
     */
    private void startSlideUploads() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(mServer.host, 0), 0);
            String base = "http://" + mServer.host + ":" + http.getAddress().getPort() + "/slides";
            http.createContext("/slides", exchange -> {
                String url = base + "/" + (mUploads.size() + 1);
                mUploads.put(url, exchange.getRequestBody().readAllBytes());
                byte[] answer = ("{\"data\":{\"url\":\"" + url + "\"}}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            });
            http.start();
            mServer.properties.put("slideshow2_upload_url", base);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** SlideShowPlay with the address of an uploaded slide: the slide is shown to the others. */
    boolean showSlide(String url) {
        Member me = me();
        if (me == null || !mUploads.containsKey(url))
            return false;
        me.slides = true;
        return true;
    }

    /** SlideShowStop: the local user's slideshow ends for the others. */
    boolean stopSlides() {
        Member me = me();
        if (me != null)
            me.slides = false;
        return me != null;
    }

    /** SetSelfviewBackground: blur, an image or nothing behind the user in the selfview. */
    void selfviewBackground(boolean blur, Bitmap image) {
        selfviewBackground = blur ? "BLUR" : image != null ? "IMAGE" : "NONE";
    }

    public boolean showsSlides(String login) {
        Member m = mine == null ? null : mine.members.get(login);
        return m != null && m.slides;
    }

    public boolean isSharing(String login) {
        Member m = mine == null ? null : mine.members.get(login);
        return m != null && m.sharing;
    }

}
