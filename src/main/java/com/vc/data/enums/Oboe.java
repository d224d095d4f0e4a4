/*
 * Maps integer codes to Java enums. Result keeps explicit negative error codes and is looked up by
 * value. State, Api and Direction are looked up by ordinal index. Each ordinal lookup reads a
 * values() array cached once, and an out-of-range index returns a fixed fallback instead of
 * throwing. Result's text comes from the native ResultToString, so printing a Result needs that
 * native method bound.
 */
package com.vc.data.enums;

public class Oboe {
    public enum Result
    {
        OK(0),
        ErrorBase(-900),
        ErrorDisconnected(-899),
        ErrorIllegalArgument(-898),
        ErrorInternal(-896),
        ErrorInvalidState(-895),
        ErrorInvalidHandle(-892),
        ErrorUnimplemented(-890),
        ErrorUnavailable(-889),
        ErrorNoFreeHandles(-888),
        ErrorNoMemory(-887),
        ErrorNull(-886),
        ErrorTimeout(-885),
        ErrorWouldBlock(-884),
        ErrorInvalidFormat(-883),
        ErrorOutOfRange(-882),
        ErrorNoService(-881),
        ErrorInvalidRate(-880),
        Reserved1(-879),
        Reserved2(-878),
        Reserved3(-877),
        Reserved4(-876),
        Reserved5(-875),
        Reserved6(-874),
        Reserved7(-873),
        Reserved8(-872),
        Reserved9(-871),
        Reserved10(-870),
        ErrorClosed(-869);

        private final int mValue;

        Result(int value){
            this.mValue = value;
        }

        public int ToInt()
        {
            return mValue;
        }

        @Override
        public String toString()
        {
            return ResultToString(mValue);
        }

        /**
         * Scans every constant for an equal code. An unmatched code such as -1 or 5 returns
         * ErrorOutOfRange, which is the same answer as a real -882.
         */
        public static Result FromInt(int value)
        {
            for (Oboe.Result v : values())
                if (v.mValue == value)
                    return v;
            return Oboe.Result.ErrorOutOfRange;
        }
    }

    /**
     * Declared native, so Result.toString has no Java fallback if the native binding is absent.
     */
    private static native String ResultToString(int result);

    public enum State{
        Uninitialized,
        Unknown,
        Open,
        Starting,
        Started,
        Pausing,
        Paused,
        Flushing,
        Flushed,
        Stopping,
        Stopped,
        Closing,
        Closed,
        Disconnected;

        /**
         * values() is called once here because each call returns a new copy of the array.
         */
        private static final State[] cache = values();

        /**
         * Ordinal lookup: 2 gives Open, while -1 or 14 (the constant count) gives Uninitialized.
         * Reordering constants changes every code.
         */
        public static State FromInt(int index) {
            return (index >=0) && (index < cache.length) ?
                    cache[index] :
                    State.Uninitialized;
        }
    }

    public enum Api{
        Unspecified,
        OpenSLES,
        AAudio;

        private static final Api[] cache = values();

        /**
         * Index 2 gives AAudio; anything outside 0..2 gives Unspecified.
         */
        public static Api  FromInt(int index) {
            return (index >=0) && (index < cache.length) ?
                    cache[index] :
                    Api.Unspecified;
        }
    }

    public enum Direction {
        Output,
        Input;

        private static final Direction[] cache = values();

        /**
         * Only 1 gives Input; 0 and every out-of-range index give Output.
         */
        public static Direction  FromInt(int index) {
            return (index >=0) && (index < cache.length) ?
                    cache[index] :
                    Direction.Output;
        }
    }
}
