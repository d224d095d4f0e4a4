package com.vc.utils.txt;

import android.net.Uri;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkHelper {
    // Profile links are opened by DeepLinkSchemeHelper (host prilavel.me, path segment "profile").
    private static final String PROFILE_URL = "https://prilavel.me/profile/";

    /** The first email, phone number and web address found in a chat message. */
    public static class ChatMsgLink {
        public String email;
        public String phone;
        public String url;
    }

    public static ChatMsgLink getLinks(String msg) {
        ChatMsgLink links = new ChatMsgLink();
        if (msg == null) return links;
        links.email = find(Patterns.EMAIL_ADDRESS, msg);
        links.phone = find(Patterns.PHONE, msg);
        links.url = find(Patterns.WEB_URL, msg);
        return links;
    }

    /** A chat message text that shares the contact: its name and its profile link. */
    public static String newProfileUrl(String peerId, String displayName) {
        String url = PROFILE_URL + Uri.encode(peerId);
        return displayName == null || displayName.isEmpty() ? url : displayName + "\n" + url;
    }

    private static String find(Pattern pattern, String text) {
        Matcher m = pattern.matcher(text);
        return m.find() ? m.group() : null;
    }
}
