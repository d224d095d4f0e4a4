/*
 * Holds one device's hardware and media presets as public mutable fields, so callers can overwrite
 * any of them after construction; the identity fields start from the running device's Build
 * values. isVideoCodecIgnored filters codec names against fixed prefix and suffix lists and then
 * the optional IGNORE_LIST. getVCodecState and setVCodecAvailable read and write one int state per
 * codec and direction, chosen by FourCC. getSystemProperty runs the getprop command for one
 * property, and isMIUI builds on it.
 */
package com.vc.hwlib;

import android.os.Build;
import android.text.TextUtils;

import com.vc.jnilib.convention.JniMethodConvention;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

@SuppressWarnings({"WeakerAccess"})
public class DevicePreset {
    /**
     * Minimum level of HW encoding steps.
     */
    private final static int HWENCSTEPS_MIN = 0;

	/**
	 * Maximum level of HW encoding steps.
	 */
	private final static int HWENCSTEPS_MAX = 7;

    private final static int ECHO_OFFSET_MIN = -1500;
    private final static int ECHO_OFFSET_MAX = 1500;
    private final static int CAMERA_API_MAX = 2;

//---------------------------Device parameters------------------------
	private final static String TAG = DevicePreset.class.getSimpleName();

	public String MANUFACTURER = Build.MANUFACTURER;
    public String PLATFORM = Build.BOARD;
    public String MODEL = Build.MODEL;

    public boolean IGNORE_PROXIMITY = false;
    public boolean FORCE_AEC = false;

    public int HW_ENC_STEP = HWENCSTEPS_MIN;
    public boolean MAX_WINDOW_GEOMETRY = false;
	public int ECHO_OFFSET = 0;
    public int OBOE_API = 0;
    public boolean CHECK_BAD_ECHO = false;
    public boolean USE_TV_MODE = false;
    public boolean USE_REMAP_KEY = false;
    public boolean USE_TEMP_HANDSET = false;
    public boolean DONT_USE_LIBUVC = true;
    public boolean EXCLUDE_MJPEG = false;
    public int FORCE_CAMERA_ANGLE = -1;
    public boolean SET_MIRRORED = true;
    public boolean AUTO_RECEIVE_CALL = false;
    public boolean RENDER_PAUSE = true;
    public JniMethodConvention.RenderPerformance RENDER_PERFORMANCE = JniMethodConvention.RenderPerformance.notDefined;
    public int RENDER_FPS = 30;


	public boolean BUILTIN_NOISE_SUPPRESSION = true;

    public int KBPS_IN = 4096;
    public int KBPS_OUT = 4096;
	public boolean CUSTOM_RATE = false;
	public int SENDER_LEVEL = 0;

    // this is for ignoring some codecs
    // exact lower case codec names; prefixes and postfixes are
    // checked separately via IGNORE_CODEC_PREFIX, IGNORE_CODEC_POSTFIX
    public String[] IGNORE_LIST;

    public int VP8_ENC = 0;
    public int VP8_DEC = 0;
    public int H264_ENC = 0;
    public int H264_DEC = 0;

    public int VP8_DEC_FMT = 0;
    public int H264_DEC_FMT = 0;

    public boolean VP8_DEC_SURFACE = false;
    public boolean H264_DEC_SURFACE = false;



    // The caller must pass the name already lower-cased, because every match is case-sensitive.
    // Checks run in order: prefixes, then suffixes, then exact names. For example,
    // "omx.google.vp8.decoder" matches by prefix, and "c2.foo.avc.decoder.secure" matches by the
    // ".secure" suffix.
    public final boolean isVideoCodecIgnored(String lowCaseCodecName) {
        for (String pre : IGNORE_CODEC_PREFIX) {
            if (lowCaseCodecName.startsWith(pre)) {
				return true;
			}
        }

        for (String post : IGNORE_CODEC_POSTFIX) {
            if (lowCaseCodecName.endsWith(post)) {
				return true;
			}

        }

        // A null IGNORE_LIST means only the prefix and suffix rules apply.
        if (IGNORE_LIST == null) {
			return false;
		}

        for (int i = 0; i < IGNORE_LIST.length; i++) {
            if (lowCaseCodecName.equals(IGNORE_LIST[i])) {
				return true;
			}
        }
        return false;
    }

    // Any FourCC other than the two handled returns 0, which is also the starting value of all
    // four state fields.
    public final int getVCodecState(int fcc, boolean enc) {
        switch (fcc) {
        	case  809006704: return (enc ? VP8_ENC : VP8_DEC); // VP8 FourCC
        	case  875980918: return (enc ? H264_ENC : H264_DEC); // H264 FourCC
        	default: return 0;
        }
    }

    private final String[] IGNORE_CODEC_PREFIX = new String[]{
            "omx.google.", "c2.android.", "omx.sec."};

    private final String[] IGNORE_CODEC_POSTFIX = new String[]{
            ".secure", ".sw"};

    // TextUtils.isEmpty treats null as empty, so a failed getprop call also yields false.
    public boolean isMIUI() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    // Starts a new process on every call and returns only the first line of its output. It returns
    // null if the process cannot be started or read, or if it prints nothing.
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            try {
                if (input != null) input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The process is destroyed whether or not the read succeeded.
            if (p != null) p.destroy();
        }
        return line;
    }

    // An available codec gets state 2 and an unavailable one gets state 1; any unknown FourCC
    // changes nothing.
    public final void setVCodecAvailable(int fcc, boolean enc, boolean available) {
        int newState = (available ? 2 : 1);
        switch (fcc) {
        	case  809006704: // VP8 FourCC
        	 {
                if (enc) {
                    // A state of 3 survives a report that the codec is available, but becomes 1 on
                    // a report that it is not. For example, VP8_ENC == 3 with available=true stays
                    // 3, while available=false sets 1. Each break leaves the whole switch.
                    if (VP8_ENC == 3 && available) {
						break;
					}

                    VP8_ENC = newState;
                } else {
                    if (VP8_DEC == 3 && available) {
						break;
					}

                    VP8_DEC = newState;
                }
                break;
		    }

        	case  875980918: // H264 FourCC
        	 {
                if (enc) {
                    if (H264_ENC == 3 && available) {
						break;
					}

                    H264_ENC = newState;
                } else {
                    if (H264_DEC == 3 && available) {
						break;
					}

                    H264_DEC = newState;
                }
                break;
		    }

            default: break;

        }

    }
}
