package com.vc.data.enums;

import android.net.Uri;
import android.util.Pair;

/**
 * Actions a deep link can ask for, in the form "action/id" (leading slashes are skipped).
 * The command words are those of the external scheme's "do" parameter.
 */
public enum WebActions {
    NONE(""),
    CALL("call"),
    CHAT("chat"),
    HISTORY("history"),
    PROFILE("profile"),
    CONFERENCE("conference"),
    ADD_TO_AB("add_to_addressbook"),
    REMOVE_FROM_AB("remove_from_addressbook"),
    BAN("ban"),
    BAN_ABUSE("ban_abuse"),
    UNBAN("unban");

    private final String mCommand;

    WebActions(String command) {
        mCommand = command;
    }

    public static Pair<WebActions, String> getWebActionCommand(String schemeSpecificPart, boolean urlDecode) {
        String part = schemeSpecificPart == null ? "" : schemeSpecificPart;
        while (part.startsWith("/")) {
            part = part.substring(1);
        }
        int slash = part.indexOf('/');
        String command = slash < 0 ? part : part.substring(0, slash);
        String id = slash < 0 ? "" : part.substring(slash + 1);
        if (urlDecode) {
            id = Uri.decode(id);
        }
        for (WebActions action : values()) {
            if (action != NONE && action.mCommand.equalsIgnoreCase(command)) {
                return new Pair<>(action, id);
            }
        }
        return new Pair<>(NONE, id);
    }
}
