// Stand-in for the Google Analytics tracker (an outside service): takes settings and hits and
// sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {}

    public void setScreenName(String screenName) {}

    public void setSampleRate(double sampleRate) {}

    public void enableAdvertisingIdCollection(boolean enabled) {}

    public void enableExceptionReporting(boolean enabled) {}

    public void send(Map<String, String> hit) {}
}
