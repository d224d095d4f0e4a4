/*
 * Describes one media device by type code, id, name, volume and mute flag, with enums that decode
 * integer codes for why and how a device setting changed.
 */
package com.vc.jnilib.data;

public class DeviceConfig {
    public int type = -1;
    public String id;
    public String name;
    public int volume = 0;
    public boolean mute = false;

    public static final int UNKNOWN = -1;
    public static final int MICROPHONE = 0;
    public static final int SPEAKER = 1;
    public static final int CAMERA = 2;
    public static final int DESKTOP = 3;

    public enum DeviceChangingCause {
        UNKNOWN,
        START,
        USER, // user pushed button, etc
        AUTO, // automatically changed by system

        MODERATOR,
        SERVER;

        /**
         * values() is cached once; FromInt indexes it by declaration order and maps negative or
         * too-large codes to UNKNOWN, as DeviceChangeType.FromInt does with NONE.
         */
        private static final DeviceChangingCause[] cache = values();

        public static DeviceChangingCause FromInt(int i) {
            return (i >= 0 && i < cache.length) ?
                    cache[i] : UNKNOWN
                    ;
        }
    }

    public enum DeviceChangeType {
        NONE,
        VOLUME,
        MUTE;

        private static final DeviceChangeType[] cache = values();

        public static DeviceChangeType FromInt(int i) {
            return (i >= 0 && i < cache.length) ?
                    cache[i] : NONE
                    ;
        }
    }

    /**
     * Package-private constructors; the no-argument one keeps the field defaults of type -1
     * (UNKNOWN), volume 0 and unmuted.
     */
    DeviceConfig() {}

    DeviceConfig(int _type,
                 String _id,
                 String _name,
                 int _volume,
                 boolean _mute) {
        type = _type;
        id = _id;
        name = _name;
        volume = _volume;
        mute = _mute;
    }
}
