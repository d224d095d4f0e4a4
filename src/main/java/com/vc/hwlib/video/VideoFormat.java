package com.vc.hwlib.video;

import java.util.Locale;

/**
 * One capture format (an ImageFormat constant or a FourCC) with its sizes; the frame rate at an
 * index belongs to the size at that index.
 */
public class VideoFormat {

    public static class FrameRate {
        public long min;
        public long max;
    }

    private final int mFormat;
    private final VideoSize[] mSizes;
    private final FrameRate[] mFrameRates;

    public VideoFormat(int format, VideoSize[] sizes, FrameRate[] frameRates) {
        mFormat = format;
        mSizes = sizes;
        mFrameRates = frameRates;
    }

    public int GetFormat() { return mFormat; }

    public VideoSize[] GetSizes() { return mSizes; }

    public VideoSize GetSize(int index) { return mSizes[index]; }

    public FrameRate GetFrameRate(int index) { return mFrameRates[index]; }

    public String GetLogInfo() {
        StringBuilder sb = new StringBuilder(FormatToString(mFormat));
        for (int i = 0; i < mSizes.length; i++) {
            sb.append("\n ").append(mSizes[i].X).append('x').append(mSizes[i].Y);
            if (mFrameRates != null && i < mFrameRates.length)
                sb.append(" @").append(mFrameRates[i].min).append('-').append(mFrameRates[i].max);
        }
        return sb.toString();
    }

    /**
     * FourCC values print as their four characters, e.g. 1196444237 as "MJPG"; small values are
     * ImageFormat constants and print as numbers.
     */
    public static String FormatToString(int format) {
        if ((format & 0xFFFF0000) == 0)
            return String.format(Locale.US, "0x%X", format);
        char[] c = new char[4];
        for (int i = 0; i < 4; i++)
            c[i] = (char) ((format >> (8 * i)) & 0xFF);
        return new String(c);
    }
}
