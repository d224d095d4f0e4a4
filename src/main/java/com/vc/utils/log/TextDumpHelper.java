package com.vc.utils.log;

import java.net.URI;

/**
 * Readable dumps of values for logs.
 */
public class TextDumpHelper {

    /** Each part of the uri on its own line; "null" for null. */
    public static String dump(URI uri) {
        if (uri == null) return "null";
        return "uri: " + uri
                + "\nscheme: " + uri.getScheme()
                + "\nuser info: " + uri.getUserInfo()
                + "\nhost: " + uri.getHost()
                + "\nport: " + uri.getPort()
                + "\npath: " + uri.getPath()
                + "\nquery: " + uri.getQuery()
                + "\nfragment: " + uri.getFragment();
    }
}
