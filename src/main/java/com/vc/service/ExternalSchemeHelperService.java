/*
 * Runs a URI received through a start intent and steers the app through connecting, logging in,
 * joining a call or doing an address-book action. onStartCommand starts the splash screen when the
 * FSM has no state, then hands the URL-decoded scheme part to VisicallHandler.ConnectURI. Command
 * keys held in commandsStore (host, login, password, id, conftype, do, force, templogin) are
 * consumed step by step by EventBus subscribers, which react to FSM, login, server-connection and
 * conference events. Work is queued on CommandHandler on the main looper. stopServiceIfNeed
 * decides when nothing is left, restoring the previous server after a temp login, then tells the
 * client Messenger and stops.
 */
package com.vc.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.prilavel.media.R;
import com.vc.data.contacts.FullStatus;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.enums.PresenceStatus;
import com.vc.data.preference.PreferencesManager;
import com.vc.data.struct.Triple;
import com.vc.events.CustomIntent;
import com.vc.events.EventCallRejected;
import com.vc.events.EventConferenceFinish;
import com.vc.events.EventConferencePasswordRequired;
import com.vc.events.EventConferenceResult;
import com.vc.events.EventConferenceRoamingDenied;
import com.vc.events.EventFSMStateChanged;
import com.vc.events.EventHangUp;
import com.vc.events.EventJniStart;
import com.vc.events.EventLocalLogout;
import com.vc.events.EventLoginNotify;
import com.vc.events.EventLogoutNotify;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.events.EventServerNotChanged;
import com.vc.gui.activities.DeepLinkSchemeHelper;
import com.vc.gui.activities.SchemeHelper;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.jnilib.FSM;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.jnilib.callbacks.VisicallHandler;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;
import com.vc.utils.txt.AppName;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExternalSchemeHelperService extends ServiceForAndroidOreo {

    private static final String TAG = ExternalSchemeHelperService.class.getSimpleName();
    private static final boolean PRINT_LOG = true;
    /**
     * Main-looper handler that holds the delayed login-failed runnable; any successful login or
     * connection event clears it, and onDestroy clears it as well.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cleared in onDestroy and just before the conference action runs in processAppStates.
     */
    private final Handler handlerForLogin = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds (10 s) before a login failure is reported and the service stops,
     * unless a later login or connection event cancels it first.
     */
    private static final int SERVER_UNAVAILABLE_DELAY = 10_000;

    /**
     * Keys looked up in commandsStore; each do*Action removes the keys it consumes, so the keys
     * that remain decide what happens next.
     */
    private static final String COMMAND_CONFERENCE = "conftype";
    private static final String COMMAND_CONFERENCE_CALL = "hotquery";
    private static final String COMMAND_CONFERENCE_MULTI = "multi";
    private static final String COMMAND_DO_ACTION = "do";
    private static final String COMMAND_DO_ACTION_CHAT = "chat";
    private static final String COMMAND_DO_ACTION_PHONE_CALL = "phoneCall";
    private static final String COMMAND_DO_ACTION_HISTORY = "history";
    public static final String COMMAND_DO_ACTION_PROFILE = "profile";
    private static final String COMMAND_DO_ACTION_ADD_TO_AB = "add_to_addressbook";
    private static final String COMMAND_DO_ACTION_REMOVE_FROM_AB = "remove_from_addressbook";
    private static final String COMMAND_DO_ACTION_BAN = "ban";
    private static final String COMMAND_DO_ACTION_UNBAN = "unban";
    private static final String COMMAND_HOST = "h";
    private static final String COMMAND_DNS = "d";
    private static final String COMMAND_LOGIN = "login";
    private static final String COMMAND_PASSWORD = "password";
    private static final String COMMAND_TEMPLOGIN = "templogin";
    private static final String ID = "id";
    private static final String COMMAND_ENCRYPT = "encrypt";
    private static final String COMMAND_FORCE = "force";
    /**
     * Compared with equals against "1", so any other value, including a missing or unexpected one,
     * counts as off.
     */
    private static final String TEMPLOGIN_OFF = "0";
    private static final String TEMPLOGIN_ON = "1";
    private static final String ENCRYPT_OFF = "0";
    private static final String ENCRYPT_ON = "1";
    /**
     * Codes handled by CommandHandler; the public codes further down are also sent to the client
     * Messenger or received from it.
     */
    private static final int MSG_CONNECT_TO_SERVER = 0x70;
    private static final int MSG_LOGIN_USER = 0x71;
    private static final int MSG_JOIN_TO_CONFERENCE = 0x72;
    private static final int MSG_MAKE_CALL = 0x73;
    public static final int MSG_MAKE_CALL_FROM_CONTACTS = 0x7a;
    public static final int MSG_MAKE_CALL_TO_PHONE_FROM_CONTACTS = 0x7b;
    private static final int MSG_WAIT_USER_TIMEOUT = 0x74;
    private static final int MSG_START_CHAT = 0x78;
    private static final int MSG_START_PROFILE = 0x79;
    /**
     * Result codes carried by EventConferenceResult: 0 on conference finish, 1 when the wait
     * timeout expires, 4 when the client cancels waiting.
     */
    private static final int STATUS_COMPLETE = 0;
    private static final int STATUS_NON_COMPLETE = 1;
    private static final int STATUS_BUSY = 2;
    private static final int STATUS_CANCEL = 4;
    /**
     * Prepended to the id when a multi conference is joined; an id that already starts with it
     * skips the wait-for-online check in doConferenceAction.
     */
    public static final String MULTY_CONFERENCE_PREFIX = "\\c\\";
    /**
     * Sent by a bound client through serviceMessenger to drop the pending wait timeout and report
     * a cancel.
     */
    public static final int MSG_CANCEL_WAITING = 0x75;
    public static final int MSG_SERVICE_SHUT_DOWN = 0x76;
    public static final int MSG_SERVICE_LOGIN_FAILED = 0x78;
    public static final int MSG_SERVICE_DOES_NOT_SHUT_DOWN = 0x77;
    private final PreferencesManager preferencesManager = new PreferencesManager(VCEngine.appInfo().getAppCtx());
    /**
     * Pending scheme commands, key to value; the service stays alive while login, id or do keys
     * remain here.
     */
    private final Map<String, String> commandsStore = new HashMap<>();
    private CommandHandler commandHandler;
    private String specificPart;
    private String id;
    /**
     * Milliseconds to wait for an offline peer before reporting NON_COMPLETE; 0 means the call is
     * queued at once.
     */
    private long waitUserTimeOut = 0;
    /**
     * Static so CommandHandler and other classes can read it through isTempLoginOn; "1" means temp
     * login, which disables the login cookie and restores the previous server afterwards.
     */
    private static String tempLoginStatus = "0";
    /**
     * Server IP read from preferences just before a scheme host replaces it; stopServiceIfNeed
     * reconnects to it after a temp login.
     */
    private String previousServer;
    /**
     * Marks the last step started (host, login or conftype) for the logs; reset to empty on
     * create, destroy and conference finish.
     */
    private static String nowHandlingMsg;
    /**
     * Wraps commandHandler and is returned from onBind, so messages from bound clients are handled
     * by the same handler as internal work.
     */
    private Messenger serviceMessenger;
    private Messenger clientMessenger;

    /**
     * Values used to refill commandsStore when roaming is denied; savedId is also updated by every
     * action that consumes the id key, and savedLogin comes from login notifications.
     */
    private String savedHost = "";
    private String savedPass = "";
    private String savedLogin = "";
    private String savedId = "";

    /**
     * Lets the roaming retry run at most once per service instance.
     */
    private boolean isRoamingAllreadyFiled = false;
    /**
     * Set by EventConferencePasswordRequired; it makes the next stopServiceIfNeed call return
     * without stopping, and that call clears it.
     */
    private boolean isConferencePasswordRequired = false;
    /**
     * True while a chat or phone call started from a do action is in progress; it blocks
     * doLoginAction in processAppStates and is cleared 500 ms after the chat or contacts-call
     * activity is scheduled.
     */
    private static boolean isFromContacts = false;
    /**
     * isRunnig is true from onCreate to onDestroy and is read through isServiceRunning; isReceived
     * is set false on create and true on destroy.
     */
    private static boolean isRunnig = false;
    private static boolean isReceived = false;
    private static boolean hasConnectToPreviosServer = false;

    /**
     * Hosts split from the comma-separated h value; only the first entry is stored and connected
     * to.
     */
    private final List<String> hosts = new ArrayList<>();

    /**
     * Static deep-link state set before the main activity is started, so that activity can read
     * which action to perform and for which peer.
     */
    public static DeepLinkSchemeHelper.DeepLinkAction action = null;
    public static String idFromDeepLink = null;
    public static String commandAction = null;

    /**
     * Static, with only a weak reference to the service, so queued messages do not keep a
     * destroyed service alive; only the timeout and cancel branches need the service and they
     * check it for null.
     */
    private static final class CommandHandler extends Handler {

        private final WeakReference<ExternalSchemeHelperService> serviceRef;

        public CommandHandler(ExternalSchemeHelperService service, Looper looper) {
            super(looper);
            serviceRef = new WeakReference<>(service);
        }

        /**
         * Queues the message without delay, so the caller's later key removals run before the
         * message is handled.
         */
        public void obtainAndSend(int what, Object obj) {
            Message msg = obtainMessage(what);
            msg.obj = obj;
            sendMessage(msg);
        }

        /**
         * True while a delayed wait timeout is still queued; stopServiceIfNeed uses it to stay
         * alive during the wait.
         */
        public boolean isNeedWaitUser() {
            return hasMessages(MSG_WAIT_USER_TIMEOUT);
        }

        @Override
        public void handleMessage(Message msg) {
            AppLogger.d(TAG, "handleMessage: [what " + msg.what + " ]");
            ExternalSchemeHelperService service = serviceRef.get();
            switch (msg.what) {
                case MSG_JOIN_TO_CONFERENCE:
                case MSG_MAKE_CALL: {
                    // Joining and calling share one path; for a multi conference the id already
                    // carries MULTY_CONFERENCE_PREFIX.
                    ContactActions.makeCall(VCEngine.appInfo().getAppCtx(), (String) msg.obj, false, false);
                    break;
                }
                case MSG_CONNECT_TO_SERVER: {
                    // Only the connection update is triggered here; obj is not read, and
                    // doConnectAction has already written the host as the server IP preference.
                    VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().updateServerConnection(false);
                    break;
                }
                case MSG_LOGIN_USER: {
                    // Holds login, password and the encrypt flag; the last argument enables the
                    // cookie only when temp login is off, and the password is logged only as empty
                    // or set.
                    Triple<String, String, Boolean> triple = (Triple<String, String, Boolean>) msg.obj;
                    VCEngine.getManagers()
                            .getAppLogic().getJniManager()
                            .LoginUser(triple.first, triple.second, triple.third, !ExternalSchemeHelperService.isTempLoginOn());
                    AppLogger.d(TAG, "handleMessage: Login user  \n"
                            + "Login " + triple.first + "\n"
                            + "Pass " + (TextUtils.isEmpty(triple.second) ? "empty" : "set") + "\n"
                            + "Encrypt " + triple.third + "\n"
                            + "Enable Cookie " + !ExternalSchemeHelperService.isTempLoginOn());
                    break;
                }
                case MSG_WAIT_USER_TIMEOUT: {
                    // The peer did not come online within waitUserTimeOut; this message has now
                    // left the queue, so isNeedWaitUser is false and the stop check can go ahead.
                    log("Time out gone");
                    EventBus.getDefault().post(new EventConferenceResult(STATUS_NON_COMPLETE));
                    if (service != null) {
                        service.stopServiceIfNeed();
                    }
                    break;
                }
                case MSG_CANCEL_WAITING: {
                    // The timeout is removed first; otherwise stopServiceIfNeed would see it
                    // pending and keep the service running.
                    AppLogger.e(TAG, "Has MSG " + hasMessages(MSG_WAIT_USER_TIMEOUT));
                    removeMessages(MSG_WAIT_USER_TIMEOUT);
                    EventBus.getDefault().post(new EventConferenceResult(STATUS_CANCEL));
                    if (service != null) {
                        service.stopServiceIfNeed();
                    }
                    break;
                }
                case MSG_START_CHAT: {
                    // A null or empty obj becomes an empty peer id.
                    String idChat = msg.obj != null && !TextUtils.isEmpty((String) msg.obj) ? msg.obj.toString() : "";
                    // The static fields are set before the activity is started, because the main
                    // activity reads them instead of the intent alone.
                    ExternalSchemeHelperService.action = DeepLinkSchemeHelper.DeepLinkAction.OPEN_CHAT_FROM_CONTACTS;
                    ExternalSchemeHelperService.idFromDeepLink = idChat;
                    Intent chatIntent = new Intent(
                            VCEngine.appInfo().getAppCtx(),
                            VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY)
                    );
                    chatIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    chatIntent.putExtra(CustomIntent.EXTRA_PEER_ID, idChat);
                    // The activity starts after 200 ms; isFromContacts is cleared 300 ms after
                    // that, so it is still true for state changes that happen while the activity
                    // is opening.
                    VCEngine.getHandler().postDelayed(() -> {
                        VCEngine.appInfo().getAppCtx().startActivity(chatIntent);
                    }, 200);
                    VCEngine.getHandler().postDelayed(() -> {
                        AppLogger.i(TAG, "MSG_MAKE_CALL_FROM_CONTACTS = post " + isFromContacts);
                        ExternalSchemeHelperService.isFromContacts = false;
                    }, 500);
                    break;
                }
                case MSG_START_PROFILE: {
                    Intent intent = new Intent(VCEngine.appInfo().getAppCtx(),
                            VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.USER_PROFILE));
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(CustomIntent.EXTRA_PEER_ID, msg.obj != null ? msg.obj.toString() : "");
                    VCEngine.getHandler().postDelayed(() -> {
                        VCEngine.appInfo().getAppCtx().startActivity(intent);
                    }, 200);
                    break;
                }
                case MSG_MAKE_CALL_FROM_CONTACTS: {
                    String id = msg.obj != null && !TextUtils.isEmpty((String) msg.obj) ? msg.obj.toString() : "";
                    // An action already set elsewhere is kept; the contacts-call action is only a
                    // default.
                    if (ExternalSchemeHelperService.action == null) {
                        ExternalSchemeHelperService.action = DeepLinkSchemeHelper.DeepLinkAction.MAKE_CALL_FROM_CONTACTS;
                    }
                    ExternalSchemeHelperService.idFromDeepLink = id;
                    Intent callIntent = new Intent(
                            VCEngine.appInfo().getAppCtx(),
                            VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY)
                    );
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    callIntent.putExtra(CustomIntent.EXTRA_PEER_ID, id);

                    VCEngine.getHandler().postDelayed(() -> {
                        VCEngine.appInfo().getAppCtx().startActivity(callIntent);
                    }, 200);
                    VCEngine.getHandler().postDelayed(() -> {
                        ExternalSchemeHelperService.isFromContacts = false;
                    }, 500);
                    break;
                }
                case MSG_MAKE_CALL_TO_PHONE_FROM_CONTACTS: {
                    // For example the number "123" becomes the URI "tel:123"; a null or empty
                    // number gives a bare "tel:" URI.
                    String number = msg.obj != null && !TextUtils.isEmpty((String) msg.obj) ? msg.obj.toString() : "";
                    Intent intentDialer = new Intent(
                            VCEngine.appInfo().getAppCtx(),
                            VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.DIALER)
                    );
                    intentDialer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentDialer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intentDialer.putExtra("IS_DEEP_LINK_INTENT", true);
                    Uri dialUri = Uri.parse("tel:" + number);
                    intentDialer.setData(dialUri);
                    VCEngine.getHandler().postDelayed(() -> {
                        VCEngine.appInfo().getAppCtx().startActivity(intentDialer);
                    }, 200);
                    break;
                }
            }
        }
    }

    /**
     * Builds the start intent with the three extras that onStartCommand and parseIntent read back:
     * scheme part, wait time in milliseconds and client Messenger.
     */
    public static Intent generateIntent(Context context, String specificPart, long timeout, Messenger messenger) {
        Intent intent = new Intent(context, ExternalSchemeHelperService.class);
        intent.putExtra(CustomIntent.EXTRA_SCHEME_SPECIFIC_PART, specificPart);
        intent.putExtra(CustomIntent.EXTRA_WAIT_CALL_TIME, timeout);
        intent.putExtra(CustomIntent.EXTRA_MESSENGER, messenger);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        log("onCreate");
        // The handler runs on the main looper, so messages from clients and from this service are
        // handled on the same thread as the EventBus main-thread subscribers.
        commandHandler = new CommandHandler(this, Looper.getMainLooper());
        serviceMessenger = new Messenger(commandHandler);
        // The static flags outlive a single service instance in the same process, so each new
        // instance resets them.
        isRunnig = true;
        isReceived = false;
        isFromContacts = false;
        nowHandlingMsg = "";
    }

    @Override
    public IBinder onBind(Intent paramIntent) {
        // Bound clients receive a Messenger for commandHandler and use it to send codes such as
        // MSG_CANCEL_WAITING.
        return serviceMessenger.getBinder();
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        // Clears only the handlers this service owns; runnables posted to VCEngine's handler, such
        // as the delayed activity starts, still run.
        handler.removeCallbacksAndMessages(null);
        handlerForLogin.removeCallbacksAndMessages(null);
        commandHandler.removeCallbacksAndMessages(null);
        isRunnig = false;
        isReceived = true;
        nowHandlingMsg = "";
        isFromContacts = false;
    }

    public void onRebind(Intent intent) {

    }

    /**
     * Returning true asks the system to call onRebind when a client binds again.
     */
    public boolean onUnbind(Intent intent) {
        return true;
    }

    public static boolean isServiceRunning() {
        return isRunnig;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String specStr = intent.getStringExtra(CustomIntent.EXTRA_SCHEME_SPECIFIC_PART);
        if (specStr != null && !specStr.isEmpty()) {
            log("Calling visicall handler...");
            final boolean isClosed = FSM.GetRealState() == FSM.State.none;
            if (isClosed) {
                AppLogger.i(TAG, "Start splash");
                Intent intentSplash = new Intent(
                        VCEngine.appInfo().getAppCtx(),
                        VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SPLASH)
                );
                intentSplash.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intentSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentSplash);
            }
            VisicallHandler.ConnectURI(SchemeHelper.getUrlDecodedString(specStr), false, isClosed);
        } else {
            stopServiceIfNeed();
        }
        return START_NOT_STICKY;
    }

    /**
     * Reads back the extras that generateIntent puts; a missing wait time becomes 0, which means
     * no waiting.
     */
    private void parseIntent(Intent intent) {
        specificPart = intent.getStringExtra(CustomIntent.EXTRA_SCHEME_SPECIFIC_PART);
        specificPart = SchemeHelper.getUrlDecodedString(specificPart);
        waitUserTimeOut = intent.getLongExtra(CustomIntent.EXTRA_WAIT_CALL_TIME, 0L);
        clientMessenger = intent.getParcelableExtra(CustomIntent.EXTRA_MESSENGER);
    }

    /**
     * Chooses the first step for the FSM state current when the engine starts. For example, normal
     * with an empty store triggers doLoginAction, normal with force logs out and leaves the rest
     * to later state-change events, and normal with an id or do key runs the conference or
     * address-book action.
     */
    private void processAppCurrentState(FSM.State appState) {
        log("Process App state " + appState);
        switch (appState) {
            case normal:
                if (commandsStore.size() == 0) {
                    doLoginAction();
                    break;
                } else if (hasForce()) {
                    // A forced command first logs out; the commands still stored are handled by
                    // the state-change events that follow.
                    VCEngine.getManagers().getAppLogic().getJniManager().Logout(false, isTempLoginOn());
                    break;
                } else {
                    if (hasConference() || hasAbAction()) {
                        // Both methods are called, but doConferenceAction does nothing when a do
                        // key exists and doAbAction needs one, so only one of them acts.
                        doConferenceAction();
                        doAbAction();
                        break;
                    } else {
                        stopServiceIfNeed();
                        break;
                    }
                }
            case login:
                // With a host, connecting happens only when forced or when autologin is not
                // available; without a host, only a missing autologin leads to the login step.
                if (hasHost()) {
                    if (hasForce() || !MyProfile.isAutologinAvailable()) {
                        doConnectAction();
                    }
                } else {
                    if (!MyProfile.isAutologinAvailable()) {
                        doLoginAction();
                        break;
                    }
                }
                break;
            case connect:
                log("Start connect to server");
                // Only a forced host overrides reconnecting to the last server.
                if (hasHost() && hasForce()) {
                    doConnectAction();
                } else {
                    VCEngine.getManagers().getAppLogic().getJniManager().ConnectLast();
                }
                break;
            case wait:
            case conference: {
                log("App in conference");
                // Compares the running conference with the requested id; a missing id never
                // matches, so the current call ends. A forced host reconnects instead of ending
                // the call.
                if (hasHost() && !FSM.GetConferenceId().equals(commandsStore.get(ID)) && hasForce()) {
                    doConnectAction();
                } else if (!FSM.GetConferenceId().equals(commandsStore.get(ID))) {
                    EventBus.getDefault().post(new EventConferenceFinish(0));
                    VCEngine.getManagers().getAppLogic().getConferenceManager().finishCall(false, false);
                }
                // Address-book actions still run while in a call.
                if (hasAbAction()) {
                    doAbAction();
                }
                break;
            }
            case none: {
                // The stop check runs right after connecting; pending login, id or do keys keep
                // the service alive.
                if (hasHost() && hasForce()) {
                    doConnectAction();
                } else {
                    VCEngine.getManagers().getAppLogic().getJniManager().ConnectLast();
                }
                stopServiceIfNeed();
                break;
            }
            default:
                break;
        }
    }

    private String convertIdToHex(String id) {
        // Only URL-decodes the id.
        return SchemeHelper.getUrlDecodedString(id);
    }

    private void doConnectAction() {
        AppLogger.e(TAG, "doConnectAction(): StoreSize: " + commandsStore.size() + " Store: " + commandsStore);;
        // A d key takes priority: it is removed and no host is handled in this call.
        if (commandsStore.containsKey(COMMAND_DNS)) {
            commandsStore.remove(COMMAND_DNS);
        } else {
            // A host key with a null value is dropped, so the split below never runs on null.
            if (commandsStore.containsKey(COMMAND_HOST) && commandsStore.get(COMMAND_HOST) == null) {
                commandsStore.remove(COMMAND_HOST);
            }
            if (commandsStore.containsKey(COMMAND_HOST)) {
                // The current server IP is kept before it is overwritten, so it can be restored
                // later.
                previousServer = preferencesManager.getServerIp();
                hosts.clear();
                // For example "srv1,srv2" gives hosts [srv1, srv2] and srv1 is stored and
                // connected; an empty value gives one empty host.
                String[] params = commandsStore.get(COMMAND_HOST).split(",");
                for (int i = 0; i < params.length; i ++) {
                    hosts.add(params[i]);
                }
                commandsStore.remove(COMMAND_HOST);
                nowHandlingMsg = COMMAND_HOST;
                hasConnectToPreviosServer = false;
                preferencesManager.putServerIp(hosts.get(0));
                commandHandler.obtainAndSend(MSG_CONNECT_TO_SERVER, hosts.get(0));
                // With temp login the stored server IP is put back right away, so the scheme host
                // does not remain in preferences.
                if (isTempLoginOn()) {
                    preferencesManager.putServerIp(previousServer);
                }
            }
        }
    }

    /**
     * The templogin key is consumed first, because its status affects the cookie flag in
     * MSG_LOGIN_USER and the server restore in stopServiceIfNeed. The splash opens when neither
     * credentials nor a host were supplied. Login is queued only when both login and password are
     * non-empty; otherwise both keys stay in the store.
     */
    private void doLoginAction() {
        Log.e(TAG, "doLoginAction(); Commands : " +  commandsStore);
        if (commandsStore.containsKey(COMMAND_TEMPLOGIN)) {
            tempLoginStatus = commandsStore.get(COMMAND_TEMPLOGIN);
            AppLogger.e(TAG, "TempLoginStatus " + tempLoginStatus);
            commandsStore.remove(COMMAND_TEMPLOGIN);
        }

        if (!hasLogin() && !hasHost()) {
            Intent loginIntent = new Intent(
                    VCEngine.appInfo().getAppCtx(),
                    VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SPLASH)
            );
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            VCEngine.appInfo().getAppCtx().startActivity(loginIntent);
        }

        if (commandsStore.containsKey(COMMAND_LOGIN) && commandsStore.containsKey(COMMAND_PASSWORD)) {
            VCEngine.appInfo().setFacebookDeepLink(null);
            String login = commandsStore.get(COMMAND_LOGIN);
            String pass = commandsStore.get(COMMAND_PASSWORD);
            // Encryption defaults to on; when the key is present, only the value "1" keeps it on.
            boolean encrypt = true;
            if (commandsStore.containsKey(COMMAND_ENCRYPT)) {
                encrypt = commandsStore.get(COMMAND_ENCRYPT).equals(ENCRYPT_ON);
                commandsStore.remove(COMMAND_ENCRYPT);
            }
            if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(pass)) {
                Triple<String, String, Boolean> params = new Triple<>(login, pass, encrypt);
                commandHandler.obtainAndSend(MSG_LOGIN_USER, params);
                log("Remove Login and Pass");
                commandsStore.remove(COMMAND_LOGIN);
                commandsStore.remove(COMMAND_PASSWORD);
                nowHandlingMsg = COMMAND_LOGIN;
                log("Remove Login and Pass. Marker is " + nowHandlingMsg);
            }
        }
        log("Login and Pass is empty. Marker is " + nowHandlingMsg);
    }

    /**
     * Runs only when no do key is pending. An id without conftype calls the peer, or waits when
     * the peer is offline, the id has no multi prefix and a wait time is set. With conftype,
     * hotquery waits unless the peer's presence is MULTIHOST, and multi joins with the prefix. Any
     * other conftype only consumes the keys.
     */
    private void doConferenceAction() {
        if (!commandsStore.containsKey(COMMAND_DO_ACTION)) {
            if (commandsStore.containsKey(ID) && !commandsStore.containsKey(COMMAND_CONFERENCE)) {
                FullStatus status = LibUtils.getInstance().getStatus(commandsStore.get(ID));
                id = commandsStore.get(ID);
                AppLogger.d(TAG, "PeerID " + id + " Status " + status);
                if (!status.IsOnline() && !id.startsWith(MULTY_CONFERENCE_PREFIX) && waitUserTimeOut != 0) {
                    log("Wait time " + waitUserTimeOut);
                    // For example, with a wait time of 30000 and an offline peer, NON_COMPLETE is
                    // posted after 30 s unless MSG_CANCEL_WAITING removes the message first.
                    Message msg = commandHandler.obtainMessage(MSG_WAIT_USER_TIMEOUT);
                    commandHandler.sendMessageDelayed(msg, waitUserTimeOut);
                } else {
                    commandHandler.obtainAndSend(MSG_MAKE_CALL, id);
                }
                // savedId keeps the id so the roaming retry can put it back; login and password
                // are dropped with it because they are no longer needed.
                savedId = commandsStore.get(ID);
                commandsStore.remove(ID);

                commandsStore.remove(COMMAND_LOGIN);
                commandsStore.remove(COMMAND_PASSWORD);
            } else if (commandsStore.containsKey(COMMAND_CONFERENCE)) {
                String commandParam = commandsStore.get(COMMAND_CONFERENCE);
                if (!TextUtils.isEmpty(commandParam) && commandParam.equals(COMMAND_CONFERENCE_CALL)) {
                    FullStatus status = LibUtils.getInstance().getStatus(commandsStore.get(ID));
                    id = commandsStore.get(ID);
                    AppLogger.d(TAG, "PeerID " + id + " Status " + status);
                    if (status.GetPresenceStatus() != PresenceStatus.MULTIHOST && waitUserTimeOut != 0) {
                        log("Wait time " + waitUserTimeOut);
                        Message msg = commandHandler.obtainMessage(MSG_WAIT_USER_TIMEOUT);
                        commandHandler.sendMessageDelayed(msg, waitUserTimeOut);
                    } else {
                        commandHandler.obtainAndSend(MSG_MAKE_CALL, id);
                    }
                }
                if (!TextUtils.isEmpty(commandParam) && commandParam.equals(COMMAND_CONFERENCE_MULTI)) {
                    commandHandler.obtainAndSend(MSG_JOIN_TO_CONFERENCE, MULTY_CONFERENCE_PREFIX + commandsStore.get(ID));
                }
                commandsStore.remove(COMMAND_CONFERENCE);
                savedId = commandsStore.get(ID);
                commandsStore.remove(ID);
                commandsStore.remove(COMMAND_LOGIN);
                commandsStore.remove(COMMAND_PASSWORD);
                nowHandlingMsg = COMMAND_CONFERENCE;
            }
        }
    }

    /**
     * Runs only when a do key exists. Chat and phoneCall mark the request as coming from contacts,
     * and profile opens the user profile. The four address-book edit values end in
     * unexpectedAction. Afterwards the do, id, login and password keys are consumed, and savedId
     * takes the id.
     */
    private void doAbAction() {
        if (commandsStore.containsKey(COMMAND_DO_ACTION)) {
            commandAction = null;
            String actionParam = commandsStore.get(COMMAND_DO_ACTION);
            if (!TextUtils.isEmpty(actionParam)) {
                if (actionParam.equals(COMMAND_DO_ACTION_CHAT)) {
                    startChat(commandsStore.get(ID));
                    isFromContacts = true;
                } else if (actionParam.equals(COMMAND_DO_ACTION_PHONE_CALL)) {
                    startPhoneCall(commandsStore.get(ID));
                    isFromContacts = true;
                } else if (actionParam.equals(COMMAND_DO_ACTION_HISTORY)) {
                    openCallHistory();
                } else if (actionParam.equals(COMMAND_DO_ACTION_PROFILE)) {
                    AppLogger.d(TAG, "doAbAction: COMMAND_DO_ACTION_PROFILE; id = " + commandsStore.get(ID));
                    showProfile(commandsStore.get(ID));
                } else if (actionParam.equals(COMMAND_DO_ACTION_ADD_TO_AB) || actionParam.equals(COMMAND_DO_ACTION_REMOVE_FROM_AB)
                        || actionParam.equals(COMMAND_DO_ACTION_BAN) || actionParam.equals(COMMAND_DO_ACTION_UNBAN)) {
                    // This clears the whole store and runs the stop check, so the removals below
                    // find nothing left.
                    unexpectedAction();
                }
            }
            commandsStore.remove(COMMAND_DO_ACTION);
            savedId = commandsStore.get(ID);
            commandsStore.remove(ID);
            commandsStore.remove(COMMAND_LOGIN);
            commandsStore.remove(COMMAND_PASSWORD);
        }
    }

    private boolean hasLogin() {
        // Both keys must be present; either one alone does not count as a login.
        return commandsStore.containsKey(COMMAND_LOGIN) && commandsStore.containsKey(COMMAND_PASSWORD);
    }

    private boolean hasHost() {
        return commandsStore.containsKey(COMMAND_HOST);
    }

    private boolean hasForce() {
        return commandsStore.containsKey(COMMAND_FORCE);
    }

    private void setForce() {
        // Replaces any value with "1"; only whether the key exists is ever checked.
        commandsStore.remove(COMMAND_FORCE);
        commandsStore.put(COMMAND_FORCE, "1");
    }

    private void setCommandTempLogin(String value) {
        tempLoginStatus = value;
    }

    private boolean hasConference() {
        // Any id key counts, whether it names a peer or a conference.
        return commandsStore.containsKey(ID);
    }

    private boolean hasAbAction() {
        return commandsStore.containsKey(COMMAND_DO_ACTION);
    }

    private void startChat(String peerId) {
        AppLogger.i(TAG, "remote h");
        commandHandler.obtainAndSend(MSG_START_CHAT, peerId);
    }

    private void startCall(String peerId) {
        AppLogger.i(TAG, "remote h");
        commandHandler.obtainAndSend(MSG_MAKE_CALL_FROM_CONTACTS, peerId);
    }

    private void startIncomingCall(String peerId) {
        AppLogger.i(TAG, "remote h");
        commandHandler.obtainAndSend(MSG_MAKE_CALL, peerId);
    }

    private void startPhoneCall(String peerId) {
        AppLogger.i(TAG, "remote h");
        commandHandler.obtainAndSend(MSG_MAKE_CALL_TO_PHONE_FROM_CONTACTS, peerId);
    }

    private void openCallHistory() {

    }

    private void showProfile(String peerId) {
        commandHandler.obtainAndSend(MSG_START_PROFILE, peerId);
    }

    /**
     * Static so CommandHandler can read it; true only for the exact value "1".
     */
    public static boolean isTempLoginOn() {
        return tempLoginStatus.equals(TEMPLOGIN_ON);
    }

    /**
     * The gates run in this order: pending login, do or id keys; the one-time password flag; a
     * queued wait timeout; then temp login. For example, with temp login on and previousServer X,
     * h=X is stored, the status goes off, and the service reconnects to X and stays alive; the
     * next call stops it. The status is turned off before doConnectAction so X is not overwritten
     * in preferences again.
     */
    private void stopServiceIfNeed() {
        if (!commandsStore.isEmpty() && (hasLogin() || hasAbAction() || hasConference()))
            return;
        if (isConferencePasswordRequired) {
            isConferencePasswordRequired = false;
            return;
        }
        if (commandHandler.isNeedWaitUser())
            return;
        if (isTempLoginOn()) {
            log("Put Previous server " + previousServer);
            commandsStore.put(COMMAND_HOST, previousServer);
            tempLoginStatus = TEMPLOGIN_OFF;
            doConnectAction();
            hasConnectToPreviosServer = true;
        } else {
            notifyAndStopService(MSG_SERVICE_SHUT_DOWN);
        }
    }

    /**
     * A missing client Messenger raises a NullPointerException that is caught and logged, so the
     * service still stops; unregistering first keeps further events from reaching the stopping
     * instance.
     */
    private void notifyAndStopService(int msgTextType) {
        log("CommandHandler " + commandHandler);
        Message msg = commandHandler.obtainMessage(msgTextType);
        try {
            clientMessenger.send(msg);
        } catch (RemoteException e) {
            AppLogger.e(ExternalSchemeHelperService.TAG, "Try ShutDownService", e);
        } catch (NullPointerException e) {
            AppLogger.e(ExternalSchemeHelperService.TAG, "NullPointer", e);
        }
        log("ShutDownService");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(ExternalSchemeHelperService.this);
        }
        stopSelf();
    }

    /**
     * Tells the client that the service keeps running; only RemoteException is caught here.
     */
    private void notifyAndDontStop() {
        Message msg = commandHandler.obtainMessage(MSG_SERVICE_DOES_NOT_SHUT_DOWN);
        try {
            clientMessenger.send(msg);
        } catch (RemoteException e) {
            AppLogger.e(TAG, "Try ShutDownService", e);
        }
        log("Service is work");
    }

    private static void log(String msg) {
        // Logs at error level while the compile-time flag PRINT_LOG is true.
        if (!PRINT_LOG) return;
        AppLogger.e(TAG, msg);
    }

    /**
     * Entry point once the engine has started; it reads FSM.GetState and picks the first step.
     */
    @Subscribe
    public void onEventMainThread(EventJniStart event) {
        specificPart = SchemeHelper.getUrlDecodedString(specificPart);
        FSM.State appState = FSM.GetState();
        log("onStartCommand [ AppState " + appState + " ]");
        processAppCurrentState(appState);
    }

    /**
     * On the first denial only, host, login and password are refilled from the saved fields, temp
     * login is turned on and the user is logged out. The id is put back so the state changes that
     * follow log in again and repeat the call.
     */
    @Subscribe
    public void onEventMainThread(EventConferenceRoamingDenied event) {
        if (!isRoamingAllreadyFiled) {
            isRoamingAllreadyFiled = true;
            commandsStore.put(COMMAND_PASSWORD, savedPass);
            commandsStore.put(COMMAND_HOST, savedHost);
            commandsStore.put(COMMAND_LOGIN, savedLogin);
            setCommandTempLogin("1");
            VCEngine.getManagers().getAppLogic().getJniManager().Logout(false, true);
            commandsStore.put(ID, savedId);
        }
    }

    /**
     * Cancelled by any later success event clearing handler; otherwise, after 10 s, the service
     * unregisters, stops and tells the client that login failed. Repeated calls queue several
     * runnables, and all of them are cleared together.
     */
    private void sendMsgAboutLoginFailed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = commandHandler.obtainMessage(MSG_SERVICE_LOGIN_FAILED);
                    if (EventBus.getDefault().isRegistered(ExternalSchemeHelperService.this)) {
                        EventBus.getDefault().unregister(ExternalSchemeHelperService.this);
                    }
                    stopSelf();
                    clientMessenger.send(msg);
                } catch (RemoteException e) {
                    AppLogger.e(ExternalSchemeHelperService.TAG, "Try ShutDownService", e);
                } catch (NullPointerException e) {
                    AppLogger.e(ExternalSchemeHelperService.TAG, "NullPointer", e);
                }
            }
        }, SERVER_UNAVAILABLE_DELAY);
    }

    /**
     * Sticky, so a result posted before registration is still delivered; only NO_USER_LOGGEDIN
     * schedules the failure, and any other result cancels it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLoginNotify event) {
        if (event.LoginResult.equals(LoginCallback.LoginResult.NO_USER_LOGGEDIN)) {
            sendMsgAboutLoginFailed();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe
    public void onEventMainThread(final EventServerConnectionStateChanged event) {
        log("connection event " + event.getConnectEvent());
        log("Is commandStore is empty " + commandsStore.isEmpty() + " " + commandsStore);
        log("AppState from ServiceConnection " + FSM.GetState());
        log("Marker " + nowHandlingMsg);
        // Only SERVER_UNAVAILABLE schedules the failure; every other connection event cancels a
        // pending one.
        if (event.getConnectEvent().equals(ConnectionEvents.SERVER_UNAVAILABLE)) {
            sendMsgAboutLoginFailed();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Clearing the store first lets stopServiceIfNeed get past its pending-keys gate.
     */
    private void unexpectedAction() {
        commandsStore.clear();
        AlertGenerator.showToast(AppName.format(R.string.app_name_this_action_can_not_be_performed));
        stopServiceIfNeed();
    }

    @Subscribe
    public void onEventMainThread(EventFSMStateChanged ev) {
        log("App state from CALLBACK " + ev.getNewState());
        FSM.State newState = ev.getNewState();
        FSM.State oldState = ev.getOldState();
        // Transitions out of the wait state are ignored unless an id is still pending.
        if (oldState != FSM.State.wait || hasConference()) {
            processAppStates(newState, oldState);
        }
    }

    @Subscribe
    public void onEventMainThread(EventLogoutNotify ev) {
        stopServiceIfNeed();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLocalLogout ev) {
        stopServiceIfNeed();
    }

    /**
     * Receives the same sticky login event as the subscriber above and records the logged-in
     * user's id for the roaming retry.
     */
    @Subscribe(sticky = true)
    public void onEventLoginNotify(EventLoginNotify event) {
        if (event.LoginResult.loggedIn()) {
            savedLogin = event.Info.GetId();
        }
    }

    /**
     * Continues with the stored commands after each FSM transition. In the normal state a force
     * key is consumed, and a transition from close stops there. An address-book action comes
     * before a conference, and a conference runs only when savedId is empty. A non-empty savedId
     * is cleared instead, so after a roaming retry the first normal transition is skipped and the
     * next one runs doConferenceAction.
     */
    private void processAppStates(FSM.State state, FSM.State oldState) {
        log("ProcessAppState state = " + state);
        log("Marker " + nowHandlingMsg);
        switch (state) {
            case normal:
                if (hasForce()) {
                    commandsStore.remove(COMMAND_FORCE);
                }
                if (oldState == FSM.State.close) {
                    break;
                }
                if (hasAbAction()) {
                    doAbAction();
                } else if (hasConference()) {
                    if (savedId.equals("")) {
                        handlerForLogin.removeCallbacksAndMessages(null);
                        doConferenceAction();
                    } else {
                        savedId = "";
                    }
                } else {
                    stopServiceIfNeed();
                }
                break;
            case login:
                log("Is autologin " + MyProfile.isAutologinAvailable());
                if (hasHost()) {
                    if (hasForce() || !MyProfile.isAutologinAvailable()) {
                        doConnectAction();
                    }
                } else {
                    if (!MyProfile.isAutologinAvailable()) {
                        AppLogger.i(TAG, "processAppStates isFromContacts = " + isFromContacts);
                        // A login that comes from contacts is not repeated; with no credentials, a
                        // bound client is told that login failed.
                        if (!isFromContacts && hasLogin()) {
                            doLoginAction();
                        } else {
                            if (!hasLogin() && clientMessenger != null) {
                                try {
                                    clientMessenger.send(commandHandler.obtainMessage(MSG_SERVICE_LOGIN_FAILED));
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Runs after every login-state transition; pending keys keep the service alive.
                stopServiceIfNeed();
                break;
            case connect:
                log("Start connect to server");
                // Without force, connecting is left to the engine.
                if (hasForce()) {
                    doConnectAction();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConferencePasswordRequired event) {
        // Sticky, so the flag is set even if the event came before registration; it keeps the
        // service alive through the next stop check.
        isConferencePasswordRequired = true;
    }

    @Subscribe
    public void onEventMainThread(EventHangUp event) {
        stopServiceIfNeed();
    }

    @Subscribe
    public void onEventMainThread(EventConferenceFinish ev) {
        log("EventConferenceFinish");
        // Reports STATUS_COMPLETE before the stop check, and clears the marker afterwards.
        notifyAboutConferenceResult(0);
        stopServiceIfNeed();
        nowHandlingMsg = "";
    }

    @Subscribe
    public void onEventMainThread(EventCallRejected e) {
        stopServiceIfNeed();
    }

    @Subscribe
    public void onEventMainThread(EventServerNotChanged ev) {
        log("EventServerNotChanged");
        // Continues with the next pending step: login first, then the id through the connect step,
        // then a do action, otherwise the stop check.
        if (hasLogin()) {
            doLoginAction();
        } else {
            if (hasConference()) {
                doConnectAction();
            } else if (hasAbAction()) {
                doAbAction();
            } else {
                stopServiceIfNeed();
            }
        }
    }

    /**
     * Posts the given code for subscribers of EventConferenceResult; 0 is STATUS_COMPLETE.
     */
    private void notifyAboutConferenceResult(int result) {
        EventBus.getDefault().post(new EventConferenceResult(result));
    }
}
