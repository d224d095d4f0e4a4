/*
 * Describes one video codec by copying the fields of a CodecManager.CMCodecInfo, with
 * bounds-checked access to three profile and level slots.
 */
package com.vc.jnilib.data;

import com.vc.security.CodecManager;

public class VCodecDescriptor {
    static final int PROFILE_BASE = 0;
    static final int PROFILE_MAIN = 1;
    static final int PROFILE_HIGH = 2;

    public String name;
    public String tag;
    public int colourFormat;
    public int fourCC;
    public int rangeLow = 0;
    public int rangeHigh = 0;
    public int maxWidth = 0;
    public int maxHeight = 0;
    public boolean isEncoder;
    public boolean decodeToSurface;

    public int[] profile = new int[3]; //profile levels
    public int[] level = new int[3]; //levels

    public boolean cbrSupport = false;
    public boolean vbrSupport = false;

    /**
     * profile and level take the arrays from info itself, not copies; fourCC, isEncoder and
     * decodeToSurface keep their defaults of 0 and false.
     */
    public VCodecDescriptor(CodecManager.CMCodecInfo info) {
        name = info.name;
        tag = info.tag;
        colourFormat = info.color;
        rangeLow = info.rangeLow;
        rangeHigh = info.rangeHigh;
        maxWidth = info.maxWidth;
        maxHeight = info.maxHeight;
        profile = info.profile;
        level = info.level;
        cbrSupport = info.cbrSupport;
        vbrSupport = info.vbrSupport;
    }

    /**
     * An index outside 0..2 gives -1; for example, GetProfile(3) returns -1.
     */
    public int GetProfile(int profIndex) {
        if (profIndex < 0 || profIndex >= 3)
            return -1;
        return profile[profIndex];
    }

    public int GetLevel(int levelIndex) {
        if (levelIndex < 0 || levelIndex >= 3)
            return -1;
        return level[levelIndex];
    }
}
