/*
 * Lists the kinds of video source and gives each a localized display name from the app's string
 * resources; the ordinal serves as an integer code that FromInt converts back.
 */
package com.vc.hwlib.video;

import com.prilavel.media.R;
import com.vc.model.VCEngine;

public enum VideoDeviceType {
    FRONT,
    BACK,
    EXTERNAL,
    HDMI;


    @Override
    public String toString() {
        switch(this) {
            case FRONT:
                return VCEngine.appInfo().getAppCtx().getString(R.string.video_device_type_front);
            case BACK:
                return VCEngine.appInfo().getAppCtx().getString(R.string.video_device_type_back);
            case EXTERNAL:
                return VCEngine.appInfo().getAppCtx().getString(R.string.video_device_type_external);
            case HDMI:
                return VCEngine.appInfo().getAppCtx().getString(R.string.video_device_type_hdmi);
        }
        return super.toString();
    }

    public int GetVideoDeviceType() {
        return this.ordinal();
    }

    private final static VideoDeviceType[] cache = values();

    /**
     * Out-of-range codes fall back to FRONT: FromInt(3) gives HDMI, while FromInt(4) or
     * FromInt(-1) gives FRONT.
     */
    public static VideoDeviceType FromInt(int n) {
        return (n >= 0 && n < cache.length) ? cache[n] : FRONT;
    }
}
