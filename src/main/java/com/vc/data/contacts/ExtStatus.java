/*
 * Value object for a contact's extended presence. It holds text fields such as the description,
 * forwarding ids and conference slots; numeric codes for presence, device type, camera and
 * forwarding; away, do-not-disturb and cloud flags; and a last-online time. Values are set only
 * when an object is built, and the class offers only getters plus a few derived checks.
 */
package com.vc.data.contacts;

import java.util.Date;

public class ExtStatus {

    /**
     * Only FREE_FOR_CHAT, NOT_AVAILABLE and CAMERA_FLAG_PTZ are compared against inside this
     * class.
     */
    public static final int ONLINE = 0;
    public static final int FREE_FOR_CHAT = 1;
    public static final int NOT_AVAILABLE = 17;
    public static final int AWAY = 16;
    public static final int DND = 32;
    public static final int MOBILE = 10;
    public static final int WEB_CLIENT = 15;
    public static final int DESKTOP = 20;
    public static final int TERMINAL = 30;
    public static final int CAMERA_FLAG_PTZ = 2;

    private String mDescription = "";
    private String mForwardCallId = "";
    private String mTimeoutCallId = "";
    private String mConfSlots = "";

    private int mExtPresenceStatus;
    private int mDeviceType;
    private int mCamera;
    private int mForwardType;
    private int mForwardTimeout;

    private boolean mAway;
    private boolean mDND;
    private boolean mInCloud;
    private long mLastTimeOnline;

    /**
     * Gives the same state as the field initializers: empty strings, zeros and false; a
     * last-online time of 0 maps to the epoch in GetDateLastTimeOnline.
     */
    public ExtStatus() {
        mDescription = "";
        mForwardCallId = "";
        mTimeoutCallId = "";
        mConfSlots = "";
        mExtPresenceStatus = 0;
        mDeviceType = 0;
        mCamera = 0;
        mForwardType = 0;
        mForwardTimeout = 0;
        mAway = false;
        mDND = false;
        mInCloud = false;
        mLastTimeOnline = 0;
    }

    /**
     * Nothing in the class calls this constructor, so only native code or reflection can create an
     * object this way.
     */
    private ExtStatus(final String description,
                      final String forwardCallId,
                      final String timeoutCallId,
                      final String confSlots,

                      final int extPresenceStatus,
                      final int deviceType,
                      final int camera,
                      final int forwardType,
                      final int forwardTimeout,

                      final boolean away,
                      final boolean dnd,
                      final boolean isCloud,
                      final long lastTimeOnline) {
        SetValues(description, forwardCallId, timeoutCallId, confSlots,
                extPresenceStatus, deviceType, camera, forwardType, forwardTimeout,
                away, dnd, isCloud, lastTimeOnline);
    }

    /**
     * Strings are stored as given, so unlike in the default constructor they may be null.
     */
    private void SetValues(final String description,
                           final String forwardCallId,
                           final String timeoutCallId,
                           final String confSlots,

                           final int extPresenceStatus,
                           final int deviceType,
                           final int camera,
                           final int forwardType,
                           final int forwardTimeout,

                           final boolean away,
                           final boolean dnd,
                           final boolean isCloud,
                           final long lastTimeOnline) {
        mDescription = description;
        mForwardCallId = forwardCallId;
        mTimeoutCallId = timeoutCallId;
        mConfSlots = confSlots;

        mExtPresenceStatus = extPresenceStatus;
        mDeviceType = deviceType;
        mCamera = camera;
        mForwardType = forwardType;
        mForwardTimeout = forwardTimeout;

        mAway = away;
        mDND = dnd;
        mInCloud = isCloud;
        mLastTimeOnline = lastTimeOnline;
    }

    /**
     * Copies field by field; a null source leaves the initializer values, the same state the
     * default constructor gives.
     */
    public ExtStatus(final ExtStatus src) {
        if (src != null)
            SetValues(src.mDescription, src.mForwardCallId, src.mTimeoutCallId, src.mConfSlots, src.mExtPresenceStatus,
                    src.mDeviceType, src.mCamera, src.mForwardType, src.mForwardTimeout,
                    src.mAway, src.mDND, src.mInCloud, src.mLastTimeOnline);
    }

    public String GetDescription() {
        return mDescription;
    }

    public String GetForwardCallId() {
        return mForwardCallId;
    }

    public String GetTimeoutCallId() {
        return mTimeoutCallId;
    }

    public String GetConfSlots() {
        return mConfSlots;
    }

    public int GetExtPresenceStatus() {
        return mExtPresenceStatus;
    }

    public boolean IsInCloud() {
        return mInCloud;
    }

    public boolean IsFreeForChat() {
        return mExtPresenceStatus == FREE_FOR_CHAT;
    }

    /**
     * Reads the separate away flag rather than comparing mExtPresenceStatus with AWAY; IsDND
     * likewise reads its own flag.
     */
    public boolean IsAway() {
        return mAway;
    }

    public boolean IsNotAvailable() {
        return mExtPresenceStatus == NOT_AVAILABLE;
    }

    public boolean IsDND() {
        return mDND;
    }

    public int GetDeviceType() {
        return mDeviceType;
    }

    public int GetCamera() {
        return mCamera;
    }

    /**
     * Any positive camera value counts, so the PTZ value 2 also counts as a camera.
     */
    public boolean HasCamera() {
        return mCamera > 0;
    }

    /**
     * An exact match, not a bit test: 2 gives true, while 3 gives false even though HasCamera is
     * true for it.
     */
    public boolean HasPTZCamera() {
        return mCamera == CAMERA_FLAG_PTZ;
    }

    public int GetForwardType() {
        return mForwardType;
    }

    public int GetForwardTimeout() {
        return mForwardTimeout;
    }

    public long GetLastTimeOnline() {
        return mLastTimeOnline;
    }

    /**
     * Reads the stored value as milliseconds since the epoch and builds a new Date on every call.
     */
    public Date GetDateLastTimeOnline() {
        return new Date(mLastTimeOnline);
    }
}
