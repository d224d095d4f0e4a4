/*
 * Each setter passes one on/off flag to the engine's JNI manager, keyed by the FourCC of VP8 or
 * H.264, and the two FourCCs are looked up from CodecManager tags once, when the class loads.
 */
package com.vc.hwlib.codec;

import com.vc.model.VCEngine;
import com.vc.security.CodecManager;

/**
 * Switches hardware encoding and decoding per codec in the engine.
 */
public class CodecState {
    private static final int VP8 = CodecManager.fourccByTag(CodecManager.CODEC_TAG_VP8);
    /**
     * H.264 is identified through the MP4 codec tag.
     */
    private static final int H264 = CodecManager.fourccByTag(CodecManager.CODEC_TAG_MP4);

    public static void setHardwareVideoEncode_VP8(boolean enabled) {
        VCEngine.getManagers().getAppLogic().getJniManager().SetHardwareVideoEncode(VP8, enabled);
    }

    public static void setHardwareVideoEncode_H264(boolean enabled) {
        VCEngine.getManagers().getAppLogic().getJniManager().SetHardwareVideoEncode(H264, enabled);
    }

    public static void setHardwareVideoDecode_VP8(boolean enabled) {
        VCEngine.getManagers().getAppLogic().getJniManager().SetHardwareVideoDecode(VP8, enabled);
    }

    public static void setHardwareVideoDecode_H264(boolean enabled) {
        VCEngine.getManagers().getAppLogic().getJniManager().SetHardwareVideoDecode(H264, enabled);
    }
}
