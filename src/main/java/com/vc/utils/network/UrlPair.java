/*
 * Holds one immutable query parameter, built from a name and a value or parsed from a name=value
 * string.
 */
package com.vc.utils.network;

/**
 * One name=value parameter of a URL query.
 */
public class UrlPair {
    private final String mName;
    private final String mValue;

    private UrlPair(String name, String value) {
        mName = name;
        mValue = value;
    }

    public static UrlPair createUrlPair(String name, String value) {
        return new UrlPair(name, value);
    }

    /** Splits "name=value" at the first '='; without '=' the value is null. */
    public static UrlPair convertToUrlPair(String param) {
        // A null param gives a null name, so isValid is false.
        if (param == null) return new UrlPair(null, null);
        int eq = param.indexOf('=');
        // Example: "a=b=c" gives name a and value b=c, while "=x" gives an empty name, which
        // isValid rejects.
        return eq < 0 ? new UrlPair(param, null) : new UrlPair(param.substring(0, eq), param.substring(eq + 1));
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public boolean isValid() {
        return mName != null && !mName.isEmpty();
    }
}
