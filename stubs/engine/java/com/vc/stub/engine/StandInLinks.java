// Stand-in for the engine's link handling (VisicallHandler.ConnectURI): parses the link and answers through VisicallHandler's callbacks.
package com.vc.stub.engine;

import com.vc.jnilib.callbacks.VisicallHandler;
import com.vc.utils.log.AppLogger;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;

final class StandInLinks {
    private static final String TAG = StandInLinks.class.getSimpleName();
    private static final String CONFERENCE_PREFIX = "\\c\\";
    private static final String PHONE_PREFIX = "#tel:";
    // VisicallHandler.TaskError ordinals
    private static final int TE_REQUEST_ERROR = 4;
    private static final int TE_LOGIN_REQUIRED = 6;
    private static final int TE_WRONG_CONF_ID = 7;

    private StandInLinks() {
    }

    /**
     * A link is "[scheme:][//]target[&key=value...]": the target is a user's id or a conference
     * ("\c\id" or "c/id"); "do=chat" or "do=profile" asks for the chat or the profile, "do=phoneCall" for the number's phone peer, else a call.
     */
    static void connect(final String link) {
        final StandInServer s = StandInServer.get();
        s.later(() -> {
            callback("Started");
            String rest = link.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*:", "").replaceFirst("^/+", "");
            String[] parts = rest.split("&");
            Map<String, String> params = new HashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq > 0)
                    params.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            }
            String target = parts[0].startsWith("c/") ? CONFERENCE_PREFIX + parts[0].substring(2) : parts[0];
            StandInServer.User user = s.user(target);
            AppLogger.i(TAG, "Link " + link + ": " + target + " " + params);
            if (s.loggedIn == null) {
                error(TE_LOGIN_REQUIRED);
            } else if (target.startsWith(CONFERENCE_PREFIX)) {
                String id = target.substring(CONFERENCE_PREFIX.length());
                if (s.conferences.contains(id) || s.conferences().rooms.containsKey(id))
                    callback("RequestCall", target);
                else
                    error(TE_WRONG_CONF_ID);
            } else if ("phoneCall".equals(params.get("do"))) {
                // The number, without the domain that the app adds to an id: its phone peer, as a profile request.
                callback("RequestProfile", PHONE_PREFIX + target.replaceFirst("@.*", ""));
            } else if (user == null) {
                error(TE_REQUEST_ERROR);
            } else if ("chat".equals(params.get("do"))) {
                callback("RequestChat", s.peerId(user));
            } else if ("profile".equals(params.get("do"))) {
                callback("RequestProfile", s.peerId(user));
            } else {
                callback("RequestCall", s.peerId(user));
            }
            callback("Stopped");
        });
    }

    private static void error(int code) {
        ReflectionHelpers.callStaticMethod(VisicallHandler.class, "OnConnectError", ClassParameter.from(int.class, code));
    }

    private static void callback(String name, String... uri) {
        if (uri.length == 0)
            ReflectionHelpers.callStaticMethod(VisicallHandler.class, name);
        else
            ReflectionHelpers.callStaticMethod(VisicallHandler.class, name, ClassParameter.from(String.class, uri[0]));
    }
}
