/*
 * Bridges a native handler: three native methods pass a URI to connect, a PIN code or a guest
 * name, and static package-private methods receive native requests and turn them into sticky
 * events, an activity launch or a log line. It keeps no fields; each callback acts only on its
 * arguments and on global engine objects. TaskError maps native connect-error codes by ordinal for
 * OnConnectError.
 */
package com.vc.jnilib.callbacks;

import android.content.Context;
import android.content.Intent;

import com.vc.data.chat.ChatIntentData;
import com.vc.events.AsyncEvent;
import com.vc.events.CustomIntent;
import com.vc.events.conference.EventOpenProfile;
import com.vc.events.conference.EventRequestGuestName;
import com.vc.events.conference.EventVisicallRequestCall;
import com.vc.events.system.EventCloseApp;
import com.vc.events.system.EventVisicallThread;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

public class VisicallHandler {
    //JNI
    public static native void ConnectURI(String uri, boolean webrtc, boolean silent);
    public static native void PincodeComplete(String uri, String pincode);
    public static native void GuestNameProvided(String uri, String guestName);

    //CallBacks from JNI
    static void OnLoginResult(int intResult) {
        LoginCallback.LoginResult.getType(intResult);
    }
    /**
     * Start and stop share one event type, told apart by the boolean it carries.
     */
    static void Started() {
        AsyncEvent.PostSticky(new EventVisicallThread(true), true);
    }

    static void Stopped() {
        AsyncEvent.PostSticky(new EventVisicallThread(false), true);
    }

    static void CloseApp() {
        AsyncEvent.PostSticky(new EventCloseApp(true), true);
    }

    static void RequestGuestName(String confId, String title) {
        AsyncEvent.PostSticky(new EventRequestGuestName(confId, title), true);
    }

    static void RequestPinCode(String uri) {
        // reserved
    }

    static void RequestProfile(String uri) {
        AsyncEvent.PostSticky(new EventOpenProfile(uri), true);
    }

    static void RequestCall(String uri) {
        // Posted sticky with flag false, while the other requests here pass true.
        AsyncEvent.PostSticky(new EventVisicallRequestCall(uri), false);
    }

    static void RequestChat(String uri) {
        // The peer URI is mapped to a chat id, and both travel in ChatIntentData so the main
        // activity can open that chat.
        String id = ChatManagerHelper.getChatIdByPeerId(uri);
        Context appCtx = VCEngine.appInfo().getAppCtx();
        Intent chatIntent = new Intent(appCtx, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK;
        // OR-ing with getFlags only adds back flags the intent already has.
        chatIntent.addFlags(chatIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        chatIntent.putExtra(CustomIntent.EXTRA_CHAT_INTENT, new ChatIntentData(id, true, uri));
        appCtx.startActivity(chatIntent);
    }

    static void OnConnectError(int code) {
        // Example: code 3 gives TE_NO_SERVER and logs "Target server unavailable!"; 0, or any code
        // outside 0..7, gives TE_NO_ERROR, leaves txt empty and logs nothing.
        TaskError taskError = TaskError.FromInt(code);
        String txt = "";
        switch (taskError) {
            case TE_NO_ERROR:
                break;
            case TE_TIMEOUT:
                txt = "Time is out!";
                break;
            case TE_NO_NETWORK:
                txt = "There is no network!";
                break;
            case TE_NO_SERVER:
                txt = "Target server unavailable!";
                break;
            case TE_REQUEST_ERROR:
                txt = "Unable to send request to server!";
                break;
            case TE_ACCESS_DENIED:
                txt = "Access denied!";
                break;
            case TE_LOGIN_REQUIRED:
                txt = "Login required!";
                break;
            case TE_WRONG_CONF_ID:
                txt = "Wrong conference id!";
                break;
            default:
                break;
        }

        if (!txt.isEmpty()) {
            AppLogger.i("VisicallHandler", "OnConnectError code " + code + ", msg: " + txt);
        }
    }

    /**
     * The ordinal is the native code, from TE_NO_ERROR at 0 to TE_WRONG_CONF_ID at 7, so
     * reordering or inserting constants changes what FromInt returns.
     */
    enum TaskError {
        TE_NO_ERROR,              // success
        TE_TIMEOUT,               // task has been timed out
        TE_NO_NETWORK,            // the network is unreachable
        TE_NO_SERVER,             // the server is unreachable
        TE_REQUEST_ERROR,         // unable to send request to server
        TE_ACCESS_DENIED,         // the server rejected your request
        TE_LOGIN_REQUIRED,        // log-in is required but was not specified together with the request
        TE_WRONG_CONF_ID;         // conference id is not specified;
        private static final TaskError[] cache = values(); // for speed. values() allocates new array on each call!
        public static TaskError FromInt(int i) {
            return i < 0 || i >= cache.length ? TE_NO_ERROR : cache[i];
        }
    }
}
