// Stand-in for the server behind libPrilaVel and the engine's session with it; data from stubs/server.json.
package com.vc.stub.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.enums.AutoLoginType;
import com.vc.data.enums.PresenceStatus;
import com.vc.jnilib.FSM;
import com.vc.jnilib.ObjectLock;
import com.vc.jnilib.callbacks.CommandCallback;
import com.vc.jnilib.callbacks.ConferenceCallback;
import com.vc.jnilib.callbacks.ContactCallback;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.jnilib.callbacks.TransportCallback;
import com.vc.jnilib.command.JniCommandManager;
import com.vc.utils.log.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public final class StandInServer {
    private static final String TAG = StandInServer.class.getSimpleName();
    private static final String DATA_FILE = "stubs/server.json";
    /** The engine's own remembered state (last server, login cookie), kept in the data dir given to PrepareJni. */
    private static final String SESSION_FILE = "standin-session.properties";
    private static final String KEY_HOST = "host";
    private static final String KEY_PORT = "port";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_COOKIE = "cookie";

    /** A directory user; an account when it has a password. */
    public static final class User {
        public final String login;
        public String displayName;
        public String password;
        public int status;
        public int rights;
        /** Whether the user has set a picture. */
        public boolean avatar;
        public final List<String> addressBook = new ArrayList<>();

        User(String login) {
            this.login = login;
        }
    }

    private static StandInServer sInstance;

    // Server data
    public final String host;
    public final int port;
    public final String organization;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Set<String> conferences = new LinkedHashSet<>();
    public final Map<String, String> properties = new HashMap<>();
    /** The device properties of the client's last report (login or conference end), by name. */
    public final Map<String, String> deviceProperties = new HashMap<>();
    public final StandInSystem system = new StandInSystem(this);
    public final StandInFiles files;
    public final StandInCalls calls = new StandInCalls(this, new File(DATA_FILE));

    // Engine side: callback objects, client state
    public String computerId = "";
    public String clientVersion;
    public TransportCallback transport;
    public LoginCallback login;
    public ContactCallback contacts;
    public ConferenceCallback conference;
    public CommandCallback command;
    public FSM.State state = FSM.State.none;
    public boolean connected;
    public User loggedIn;
    public final StandInContacts book = new StandInContacts(this);
    final StandInChat chat = new StandInChat(this);

    private StandInConferences mConferences;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Object mApp = RuntimeEnvironment.getApplication();
    private final Properties mSession = new Properties();
    private File mSessionFile;
    private boolean mOpen;
    private boolean mConnecting;
    private String[] mPendingLogin;

    /**
     * A test's new Application is a fresh install: the server starts again from its data, without the
     * remembered login. The app's statics outlive the test, so the engine keeps what PrepareJni gave it.
     */
    public static StandInServer get() {
        if (sInstance == null || sInstance.mApp != RuntimeEnvironment.getApplication()) {
            StandInServer old = sInstance;
            reset();
            sInstance = new StandInServer(new File(DATA_FILE));
            if (old != null) {
                sInstance.computerId = old.computerId;
                sInstance.transport = old.transport;
                sInstance.login = old.login;
                sInstance.contacts = old.contacts;
                sInstance.conference = old.conference;
                sInstance.command = old.command;
                sInstance.mSessionFile = old.mSessionFile;
                sInstance.mOpen = old.mOpen;
            }
        }
        return sInstance;
    }

    static void reset() {
        if (sInstance != null) {
            sInstance.mHandler.removeCallbacksAndMessages(null);
            if (sInstance.mSessionFile != null)
                sInstance.mSessionFile.delete();
        }
        sInstance = null;
    }

    private StandInServer(File data) {
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
            host = json.getString("host");
            port = json.getInt("port");
            organization = json.optString("organization");
            readUsers(json.getJSONArray("accounts"));
            readUsers(json.getJSONArray("directory"));
            JSONArray confs = json.getJSONArray("conferences");
            for (int i = 0; i < confs.length(); i++)
                conferences.add(confs.getString(i));
            files = new StandInFiles(this, json.optJSONArray("files"));
            system.readBandwidth(json.optJSONObject("bandwidth"));
            JSONObject props = json.getJSONObject("properties");
            for (Iterator<String> it = props.keys(); it.hasNext(); ) {
                String name = it.next();
                properties.put(name, props.getString(name));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + data.getAbsolutePath(), e);
        }
    }

    private void readUsers(JSONArray list) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            User u = new User(o.getString("login"));
            u.displayName = o.getString("displayName");
            u.password = o.has("password") ? o.getString("password") : null;
            u.status = o.getInt("status");
            u.rights = o.optInt("rights");
            u.avatar = o.optBoolean("avatar");
            JSONArray ab = o.optJSONArray("addressBook");
            for (int k = 0; ab != null && k < ab.length(); k++)
                u.addressBook.add(ab.getString(k));
            users.put(u.login, u);
        }
    }

    public StandInConferences conferences() {
        if (mConferences == null)
            mConferences = new StandInConferences(this);
        return mConferences;
    }

    /** Runs an answer of the engine on the main looper, as the engine delivers them. */
    public void later(Runnable r) {
        mHandler.post(r);
    }

    public String peerId(User u) {
        return u.login + "@" + host;
    }

    /** The user named by a login or a peer id of this server, or null. */
    public User user(String loginOrPeerId) {
        return loginOrPeerId == null ? null : users.get(shortId(loginOrPeerId));
    }

    public String shortId(String peerId) {
        String suffix = "@" + host;
        return peerId.toLowerCase().endsWith(suffix.toLowerCase()) ? peerId.substring(0, peerId.length() - suffix.length()) : peerId;
    }

    public ContactInfo contactInfo(User u) {
        ContactInfo ci = ReflectionHelpers.callConstructor(ContactInfo.class, ClassParameter.from(String.class, peerId(u)));
        ReflectionHelpers.callInstanceMethod(ci, "SetDisplayName", ClassParameter.from(String.class, u.displayName));
        ReflectionHelpers.callInstanceMethod(ci, "SetPresenceStatus", ClassParameter.from(int.class, u.status));
        // The engine's handle of the contact; its avatar natives answer from the data file (ShadowContactInfo).
        ReflectionHelpers.callInstanceMethod(ci, "SetParent", ClassParameter.from(ObjectLock.class,
                ReflectionHelpers.callConstructor(ObjectLock.class, ClassParameter.from(long.class, 1L))));
        return ci;
    }

    public InstanceInfo instanceInfo(User u) {
        return ReflectionHelpers.callConstructor(InstanceInfo.class,
                ClassParameter.from(ContactInfo.class, contactInfo(u)), ClassParameter.from(String.class, peerId(u)));
    }

    /** Changes the FSM state and reports it through FSM's own callback. */
    public void setState(FSM.State newState) {
        FSM.State old = state;
        state = newState;
        if (old != newState)
            ReflectionHelpers.callStaticMethod(FSM.class, "OnStateChanged",
                    ClassParameter.from(int.class, newState.ordinal()), ClassParameter.from(int.class, old.ordinal()));
    }

    // ---- client life (PrepareJni / OpenClient / CloseClient)

    void prepare(Context ctx, String dataDir, String computer, String version) {
        computerId = computer == null ? "" : computer;
        clientVersion = version;
        transport = new TransportCallback(ctx);
        login = new LoginCallback();
        contacts = new ContactCallback(ctx);
        conference = new ConferenceCallback(ctx);
        command = new CommandCallback(ctx);
        new JniCommandManager();
        ShadowPrilavelAudioManager.start(ctx);
        ShadowVideoDeviceManager.start(ctx);
        mSession.clear();
        mSessionFile = dataDir == null ? null : new File(dataDir, SESSION_FILE);
        if (mSessionFile != null && mSessionFile.exists()) {
            try (InputStream in = new FileInputStream(mSessionFile)) {
                mSession.load(in);
            } catch (IOException e) {
                AppLogger.e(TAG, "Cannot read " + mSessionFile + ": " + e.getMessage());
            }
        }
    }

    int open(boolean autoConnect) {
        int result = mOpen ? 1 : 0;
        mOpen = true;
        if (autoConnect && !connected && !mConnecting)
            connectLast();
        return result;
    }

    void close() {
        mHandler.removeCallbacksAndMessages(null);
        mOpen = mConnecting = connected = false;
        if (loggedIn != null)
            loggedIn.status = PresenceStatus.LOGOFF.ToInt();
        loggedIn = null;
        mPendingLogin = null;
        state = FSM.State.none;
    }

    // ---- transport

    boolean connectLast() {
        String last = mSession.getProperty(KEY_HOST);
        return last != null && connect(last, Integer.parseInt(mSession.getProperty(KEY_PORT, "0")));
    }

    /** The engine's free service is an outside server: the request goes to its domain, which the stand-in cannot reach. */
    boolean connectService() {
        String service = ReflectionHelpers.getStaticField(TransportCallback.class, "SERVICE_DOMAIN");
        return connect(service, 0);
    }

    /**
     * address is "host" or "host:port"; port 0 means the one in the address or this server's. Only
     * this server's host and port are reachable; an unknown one is reported unavailable.
     */
    boolean connect(final String address, final int reqPort) {
        if (address == null || address.trim().isEmpty())
            return false;
        mConnecting = true;
        connected = false;
        later(() -> {
            String name = address.trim();
            int p = reqPort;
            int colon = name.lastIndexOf(':');
            if (colon > 0 && name.substring(colon + 1).matches("\\d+")) {
                if (p == 0)
                    p = Integer.parseInt(name.substring(colon + 1));
                name = name.substring(0, colon);
            }
            if (p == 0)
                p = port;
            dropLogin();
            setState(FSM.State.connect);
            mConnecting = false;
            boolean remembered = cookieFor(name) != null;
            if (!name.equalsIgnoreCase(host) || p != port) {
                AppLogger.i(TAG, "Unreachable: " + address);
                mPendingLogin = null;
                setState(FSM.State.none);
                transport.OnServerUnavailable(address, remembered);
                return;
            }
            mSession.setProperty(KEY_HOST, host);
            mSession.setProperty(KEY_PORT, String.valueOf(port));
            saveSession();
            if (olderThan(clientVersion, properties.get("min_version"))) {
                AppLogger.i(TAG, "Client " + clientVersion + " is older than " + properties.get("min_version"));
                mPendingLogin = null;
                setState(FSM.State.none);
                transport.OnServerUpdate(false, host, port, TransportCallback.ServerUpdateResults.HANDSHAKE_ERROR_OLD_CLIENT.toInt(),
                        remembered, true, "", organization);
                return;
            }
            connected = true;
            setState(FSM.State.login);
            transport.OnServerUpdate(false, host, port, TransportCallback.ServerUpdateResults.HANDSHAKE_OK.toInt(),
                    remembered, true, "", organization);
            if (mPendingLogin != null) {
                String[] creds = mPendingLogin;
                mPendingLogin = null;
                loginUser(creds[0], creds[1], Boolean.parseBoolean(creds[2]));
            } else if (remembered) {
                loginWithCookie();
            }
        });
        return true;
    }

    // ---- login

    /** Checks the password once connected; a request made before that waits for the connection. */
    boolean loginUser(final String name, final String password, final boolean remember) {
        if (!connected) {
            mPendingLogin = new String[]{name, password, String.valueOf(remember)};
            return true;
        }
        later(() -> {
            login.OnUserLoginProcessing(host, name);
            User u = user(name);
            boolean ok = u != null && u.password != null && u.password.equals(password);
            finishLogin(name, ok ? u : null, remember);
        });
        return true;
    }

    private void loginWithCookie() {
        later(() -> {
            String name = mSession.getProperty(KEY_LOGIN);
            User u = user(name);
            login.OnUserLoginProcessing(host, name);
            boolean ok = u != null && u.password != null && cookie(u).equals(mSession.getProperty(KEY_COOKIE));
            finishLogin(name, ok ? u : null, ok);
        });
    }

    private void finishLogin(String name, User u, boolean remember) {
        if (u == null) {
            AppLogger.i(TAG, "Login refused: " + name);
            forgetLogin();
            login.OnLoginNotify(name, null, LoginCallback.LoginResult.NO_USER_LOGGEDIN.toInt(), "", "");
            return;
        }
        LoginCallback.LoginResult result = u == loggedIn ? LoginCallback.LoginResult.USER_ALREADY_LOGGEDIN
                : LoginCallback.LoginResult.USER_LOGGEDIN_OK;
        dropLogin();
        loggedIn = u;
        u.status = PresenceStatus.ONLINE.ToInt();
        String cookie = "";
        if (remember) {
            cookie = cookie(u);
            mSession.setProperty(KEY_LOGIN, u.login);
            mSession.setProperty(KEY_COOKIE, cookie);
            saveSession();
        } else {
            forgetLogin();
        }
        AppLogger.i(TAG, "Logged in: " + peerId(u));
        setState(FSM.State.normal);
        login.OnLoginNotify(peerId(u), instanceInfo(u), result.toInt(), cookie, computerId);
        login.OnRightsUpdated(u.rights);
        book.loggedIn();
        calls.onLogin();
        chat.loggedIn();
        files.loggedIn();
    }

    boolean logout() {
        later(() -> {
            if (loggedIn == null) {
                login.OnLogoutNotify(LoginCallback.LogoutResult.USER_ALREADY_LOGGEDOUT.ordinal(),
                        LoginCallback.LogoutCause.USER_LOGGEDOUT_BY_REQUEST.ordinal());
                return;
            }
            dropLogin();
            forgetLogin();
            setState(connected ? FSM.State.login : FSM.State.none);
            login.OnLogoutNotify(LoginCallback.LogoutResult.USER_LOGGEDOUT_OK.ordinal(),
                    LoginCallback.LogoutCause.USER_LOGGEDOUT_BY_REQUEST.ordinal());
        });
        return true;
    }

    int autoLoginType() {
        return mSession.getProperty(KEY_COOKIE) != null ? AutoLoginType.COOKIE.toInt() : AutoLoginType.NONE.toInt();
    }

    private void dropLogin() {
        if (loggedIn != null)
            loggedIn.status = PresenceStatus.LOGOFF.ToInt();
        loggedIn = null;
    }

    private void forgetLogin() {
        mSession.remove(KEY_LOGIN);
        mSession.remove(KEY_COOKIE);
        saveSession();
    }

    /** Dotted versions compared block by block as numbers; a missing minimum lets every client in. */
    static boolean olderThan(String version, String minimum) {
        if (minimum == null || version == null)
            return false;
        String[] v = version.split("\\D+"), m = minimum.split("\\D+");
        for (int i = 0; i < m.length; i++) {
            int a = i < v.length && !v[i].isEmpty() ? Integer.parseInt(v[i]) : 0, b = m[i].isEmpty() ? 0 : Integer.parseInt(m[i]);
            if (a != b)
                return a < b;
        }
        return false;
    }

    /** The remembered cookie when it was issued by the server at this host. */
    private String cookieFor(String hostName) {
        return hostName.equalsIgnoreCase(mSession.getProperty(KEY_HOST, "")) ? mSession.getProperty(KEY_COOKIE) : null;
    }

    /** The server's session cookie: bound to the account and its password, so a changed password voids it. */
    private String cookie(User u) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256")
                    .digest((u.login + ':' + u.password + ':' + host).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d)
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void saveSession() {
        if (mSessionFile == null)
            return;
        mSessionFile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(mSessionFile)) {
            mSession.store(out, null);
        } catch (IOException e) {
            AppLogger.e(TAG, "Cannot write " + mSessionFile + ": " + e.getMessage());
        }
    }
}
