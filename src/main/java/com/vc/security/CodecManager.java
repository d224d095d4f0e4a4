/*
 * Enumerates the device's MediaCodec encoders and decoders for VP8 and H.264, records their
 * profile, level, colour format and capabilities, and hands them to the native layer for testing.
 * inquiryInstalledCodecList checks whether the native side has already tested codecs for the
 * preset's encoder step and window geometry. If it has, the method only syncs preference flags
 * into CodecState and corrects the device preset with the native test results. If not, it rebuilds
 * encoderList and decoderList through selectCodec21 and passes descriptors to TestMediaCodecs. The
 * max-instance getters read those same lists, so they return 0 until an enumeration has filled
 * them.
 */
package com.vc.security;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Range;

import com.vc.data.preference.PreferencesManager;
import com.vc.hwlib.DevicePreset;
import com.vc.hwlib.codec.CodecState;
import com.vc.interfaces.ICodecHelper;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.VCodecDescriptor;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.lang.reflect.Array;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class CodecManager implements ICodecHelper {

    public static final String TAG = CodecManager.class.getSimpleName();
    /**
     * These mime strings are matched case-insensitively against each codec's supported types.
     */
    public static final String CODEC_TAG_VP8 = "video/x-vnd.on2.vp8";
    public static final String CODEC_TAG_MP4 = "video/avc";

    /**
     * Any codec whose lower-cased name contains this substring is skipped during enumeration.
     */
    private static final String SECURE_SUBSTR = ".secure";

    /**
     * Holds one entry per codec and supported mime pair; profile and level arrays use slot 0 for
     * baseline (or the VP8 main profile), slot 1 for main and slot 2 for high, with -1 where no
     * acceptable entry was found.
     */
    public class CMCodecInfo {
        public CMCodecInfo(MediaCodecInfo codecInfo, String ctag, int[] cprofile, int[] clevel, int ccolor, int maxInst){
            info = codecInfo;
            // codecInfo must be non-null, since its name is read here.
            name = codecInfo.getName();
            tag = ctag;
            profile = cprofile;
            level = clevel;
            color = ccolor;
            maxInstances = maxInst;
        }

        public MediaCodecInfo info;
        public String name = "";
        public String tag = "";
        public int[] profile = new int[3];
        public int[] level = new int[3];
        public int color = -1;
        public int maxInstances = 0;
        /**
         * The range, size and bitrate fields keep these defaults whenever
         * setAdditionalCapabilities fails part-way, as it does for decoders.
         */
        public int rangeLow = 0;
        public int rangeHigh = 0;
        public int maxWidth = 0;
        public int maxHeight = 0;
        public boolean cbrSupport = false;
        public boolean vbrSupport = false;
    }

    /**
     * Filled only by selectCodec21; both lists are cleared at the start of each untested inquiry
     * and again if that inquiry fails.
     */
    private final ArrayList<CMCodecInfo> encoderList = new ArrayList<>();
    private final ArrayList<CMCodecInfo> decoderList = new ArrayList<>();

    // Codec list
    private final ArrayList<String> supportedMimeList = new ArrayList<>();

    public CodecManager() {
        // Add supported standard
        supportedMimeList.add(CODEC_TAG_VP8);
        supportedMimeList.add(CODEC_TAG_MP4);
    }

    /**
     * Allocates an array of a's runtime component type sized to both lengths, for example 2 and 3
     * give 5, then copies a into the front and b after it.
     */
    private <T> T[] concatenate (T[] a, T[] b) {
        final int aLen = a.length;
        final int bLen = b.length;

        final T[] c = (T[]) Array.newInstance(a.getClass().getComponentType(), aLen+bLen);
        System.arraycopy(a, 0, c, 0, aLen);
        System.arraycopy(b, 0, c, aLen, bLen);

        return c;
    }

    // generate FourCC from tag
    public static int fourccByTag(String tag){
        if(tag.equalsIgnoreCase(CODEC_TAG_VP8))
            return 809006704; // VP8 FourCC
        else if(tag.equalsIgnoreCase(CODEC_TAG_MP4))
            return 875980918; // H264 FourCC
        throw new IllegalStateException("Unknown codec tag " + tag);
    }

    /**
     * At this phase we inquire whole info about codecs and activate their testing.
     * It is of essence for checking codecs at least on some level.
     * */
    @Override
    public void inquiryInstalledCodecList(){
        final DevicePreset preset = VCEngine.getDevPreset();
        JniMethodConvention jniManager = VCEngine.getManagers().getAppLogic().getJniManager();
        // When the native side reports codecs as already tested for this step and geometry,
        // enumeration and testing are skipped entirely.
        if (jniManager.CheckCodecsTested(preset.HW_ENC_STEP, preset.MAX_WINDOW_GEOMETRY)) {
            updateCodecStates(new PreferencesManager(VCEngine.appInfo().getAppCtx()));
            return;
        }

        try {
            // Clearing first keeps repeated inquiries from duplicating entries.
            encoderList.clear();
            decoderList.clear();

            // Stays null when no codec matched, and that null is what TestMediaCodecs then
            // receives.
            VCodecDescriptor vcdesc[] = null;

            int incEncStep = 1;
            boolean bigGeometry = false;

            selectCodec21();

            int encoders = encoderList.size();
            int decoders = decoderList.size();
            int total = encoders + decoders;
            if (total > 0) {
                // Encoders fill the front of the array and decoders follow; with 2 encoders and 3
                // decoders the size is 5 and the decoders sit at indexes 2, 3 and 4.
                vcdesc = new VCodecDescriptor[total];
                CMCodecInfo info;
                VCodecDescriptor dsc;
                for (int i = 0; i < encoders; i++) {
                    info = encoderList.get(i);
                    dsc = new VCodecDescriptor(info);
                    dsc.fourCC = fourccByTag(dsc.tag);
                    dsc.isEncoder = true;
                    dsc.decodeToSurface = false;
                    vcdesc[i] = dsc;
                }
                for (int i = 0; i < decoders; i++) {
                    info = decoderList.get(i);
                    dsc = new VCodecDescriptor(info);
                    dsc.fourCC = fourccByTag(dsc.tag);
                    dsc.isEncoder = false;
                    if (dsc.fourCC == 875980918) {
                        // A preset format of 0 means the colour chosen from the codec's own
                        // capabilities is kept; any other value overrides it, and the preset also
                        // decides surface decoding.
                        dsc.colourFormat = preset.H264_DEC_FMT == 0 ? info.color : preset.H264_DEC_FMT;
                        dsc.decodeToSurface = preset.H264_DEC_SURFACE;
                    } else {
                        // Only VP8 reaches this branch, because fourccByTag throws for any other
                        // tag.
                        dsc.colourFormat = preset.VP8_DEC_FMT == 0 ? info.color : preset.VP8_DEC_FMT;
                        dsc.decodeToSurface = preset.VP8_DEC_SURFACE;
                    }
                    vcdesc[i + encoders] = dsc;
                }
                incEncStep = preset.HW_ENC_STEP;
                bigGeometry = preset.MAX_WINDOW_GEOMETRY;
            }
            jniManager.TestMediaCodecs(vcdesc);
        } catch(Exception e){
            encoderList.clear();
            decoderList.clear();
            AppLogger.printStackTraceI(e);
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public void updateCodecStates(){
        updateCodecStates(new PreferencesManager(VCEngine.appInfo().getAppCtx()));
    }

    /**
     * On first launch the preferences are seeded from the preset before they are read, and the
     * launch is marked afterwards so the seeding happens once.
     */
    private void updateCodecStates(PreferencesManager pm){
        if(pm.isFirstAppLaunch()){
            firstInit(pm);
            pm.firstLaunchOccurred();
        }

        // init encoders
        CodecState.setHardwareVideoEncode_VP8(pm.isUseHardwareEncoded_VP8());
        CodecState.setHardwareVideoEncode_H264(pm.isUseHardwareEncoded_H264());

        // init decoders
        CodecState.setHardwareVideoDecode_VP8(pm.isUseHardwareDecoded_VP8());
        CodecState.setHardwareVideoDecode_H264(pm.isUseHardwareDecoded_H264());

        // Runs after the CodecState flags are set, so the preset ends up reflecting the native
        // test outcome for each codec.
        makePresetCorrections();
    }

    private void presetCorrection(DevicePreset preset, int fcc, boolean enc){
        JniMethodConvention jniManager = VCEngine.getManagers().getAppLogic().getJniManager();
        // Copies the native test result for this FourCC and direction straight into the preset's
        // availability.
        preset.setVCodecAvailable(fcc, enc, jniManager.GetCodecTestResult(fcc, enc));
    }

    private void makePresetCorrections(){
        // Four calls cover H.264 and VP8, each as encoder and as decoder.
        DevicePreset preset = VCEngine.getDevPreset();
        presetCorrection(preset, 875980918, true);
        presetCorrection(preset, 875980918, false);
        presetCorrection(preset, 809006704, true);
        presetCorrection(preset, 809006704, false);
    }

    private void firstInit(PreferencesManager pm){
        final DevicePreset pr = VCEngine.getDevPreset();
        pm.putUseHardwareEncoded_VP8(isWhiteListed(pr.VP8_ENC));
        pm.putUseHardwareEncoded_H264(isWhiteListed(pr.H264_ENC));
        pm.putUseHardwareDecoded_VP8(isWhiteListed(pr.VP8_DEC));
        pm.putUseHardwareDecoded_H264(isWhiteListed(pr.H264_DEC));
    }

    /**
     * Only a preset value of 3 counts; any other value leaves hardware use off in the first-launch
     * preferences.
     */
    private static boolean isWhiteListed(int val){
        return val == 3;
    }

    private void setAdditionalCapabilities(CMCodecInfo info, MediaCodecInfo.CodecCapabilities caps){
        try { // getEncoderCapabilities is available only if it's an encoder
            if (caps != null) {
                // For decoders this returns null, so the next call throws and the catch below
                // leaves the defaults; a failure after the bitrate fields are set keeps those
                // fields but leaves the width and height at 0.
                MediaCodecInfo.EncoderCapabilities encCaps = caps.getEncoderCapabilities();
                Range<Integer> range = encCaps.getComplexityRange();
                info.rangeLow = range.getLower();
                info.rangeHigh = range.getUpper();
                info.vbrSupport = encCaps.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
                info.cbrSupport = encCaps.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);

                MediaCodecInfo.VideoCapabilities v_caps = caps.getVideoCapabilities();
                Range<Integer> vrange;
                vrange = v_caps.getSupportedWidths();
                info.maxWidth = vrange.getUpper();
                vrange = v_caps.getSupportedHeights();
                info.maxHeight = vrange.getUpper();
            }
        } catch (Exception e){
            // left default capabilities like far as something went wrong
        }
    }

    /**
     * This method provides info about available codecs
     */
    private void selectCodec21() {
        int numCodecs = 0;
        MediaCodecInfo[] CodecInfos = null;
        try {
            // ALL_CODECS lists every codec rather than only the regular set; if listing fails, an
            // empty array is used and nothing is added.
            int codecOptions = MediaCodecList.ALL_CODECS;
            MediaCodecList List = new MediaCodecList(codecOptions);
            CodecInfos = List.getCodecInfos();
            numCodecs = CodecInfos.length;
        } catch (Exception E) {
            AppLogger.printStackTraceI(E);
            numCodecs = 0;
            CodecInfos = new MediaCodecInfo[0];
        }
        DevicePreset preset = VCEngine.getDevPreset();
        MediaCodecInfo.CodecProfileLevel BaseProfile, MainProfile, HighProfile;
        for (MediaCodecInfo codecInfo : CodecInfos) {
            // Lower-casing makes the ignore-list lookup and the secure-name check
            // case-insensitive.
            String lcCodecName = codecInfo.getName().toLowerCase();
            if(preset.isVideoCodecIgnored(lcCodecName)){
                AppLogger.w(TAG, "VCodec " + codecInfo.getName() + " is in ignorelist");
                continue;
            } else if(lcCodecName.contains(SECURE_SUBSTR)){
                AppLogger.w(TAG, "VCodec " + codecInfo.getName() + " has substr " + SECURE_SUBSTR + ". Ignoring...");
                continue;
            }
            String[] codecTypes = codecInfo.getSupportedTypes();
            for (String codecType : codecTypes) {
                try {
                    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(codecType);
                    int color = selectColorSpaceFromArray(capabilities.colorFormats);

                    // A type with no usable colour format (-1) is skipped for this codec.
                    if(color < 0)
                        continue;

                    for(String codecMime : supportedMimeList) {
                        if (codecType.equalsIgnoreCase(codecMime)) {
                            BaseProfile = null;
                            MainProfile = null;
                            HighProfile = null;

                            final boolean isVP8 = codecType.equals(CODEC_TAG_VP8);
                            final boolean isH264 = !isVP8 && codecType.equals(CODEC_TAG_MP4);

                            final boolean isEncoder = codecInfo.isEncoder();
                            final int fourCC = isVP8 ? 809006704 : isH264 ? 875980918 : -1;

                            // A state of 1 is logged as blacklisted; continue moves on to the next
                            // supported mime, so nothing is recorded for this pair.
                            if(preset.getVCodecState(fourCC, isEncoder) == 1){
                                AppLogger.i(TAG, (isEncoder ? "En" : "De") + "coder blacklisted: " + codecInfo.getName() + " " + codecType);
                                continue;
                            }

                            if (isH264) { // VP8 has implicit predefined profile/level
                                // Each lookup takes the first advertised entry for that profile
                                // whose level meets the given minimum, or null.
                                BaseProfile = GetLevel(capabilities.profileLevels, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline, MediaCodecInfo.CodecProfileLevel.AVCLevel41);
                                MainProfile = GetLevel(capabilities.profileLevels, MediaCodecInfo.CodecProfileLevel.AVCProfileMain, MediaCodecInfo.CodecProfileLevel.AVCLevel51);
                                HighProfile = GetLevel(capabilities.profileLevels, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh, MediaCodecInfo.CodecProfileLevel.AVCLevel51);
                            } else if(isVP8)
                                BaseProfile = GetLevel(capabilities.profileLevels, MediaCodecInfo.CodecProfileLevel.VP8ProfileMain, MediaCodecInfo.CodecProfileLevel.VP8Level_Version0);

                            int[] prof = new int[3];
                            int[] level = new int[3];
                            int maxInstances = 0;

                            // A missing profile becomes -1 in both arrays, so VP8 always has -1 in
                            // slots 1 and 2.
                            prof[0] = BaseProfile == null ? -1 : BaseProfile.profile;
                            level[0] = BaseProfile == null ? -1 : BaseProfile.level;
                            prof[1] = MainProfile == null ? -1 : MainProfile.profile;
                            level[1] = MainProfile == null ? -1 : MainProfile.level;
                            prof[2] = HighProfile == null ? -1 : HighProfile.profile;
                            level[2] = HighProfile == null ? -1 : HighProfile.level;

                            // getMaxSupportedInstances needs API 23; on older systems the count
                            // stays 0, which the getters then report.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                maxInstances = capabilities.getMaxSupportedInstances();

                            CMCodecInfo info = new CMCodecInfo(codecInfo, codecType, prof, level, color, maxInstances);

                            setAdditionalCapabilities(info, capabilities);

                            if (isEncoder)
                                encoderList.add(info);
                            else
                                decoderList.add(info);

                            Log("Found " + info.name + " " + codecType);
                        }
                    }
                } catch (Exception e){
                    // A failure on one type is only logged, and the loop goes on with the codec's
                    // next type.
                    Log("Codec " + codecType + " capabilities failed, search next.");
                }
            }
        }
    }

    /**
     * Returns the first entry with an exact, case-sensitive tag match, so when several codecs
     * share a mime, the one enumerated first decides.
     */
    private CMCodecInfo getInfoByMime(ArrayList<CMCodecInfo> list, String mime){
        for(CMCodecInfo c : list){
            if(c.tag.equals(mime))
                return c;
        }
        return null;
    }

    @Override
    public int getMaxDecoderInstances(String mime){
        CMCodecInfo info = getInfoByMime(decoderList, mime);
        return (info == null) ? 0 : info.maxInstances;
    }

    @Override
    public int getMaxEncoderInstances(String mime){
        CMCodecInfo info = getInfoByMime(encoderList, mime);
        return (info == null) ? 0 : info.maxInstances;
    }

    /**
     * Scans in array order; for example, with entries at AVCLevel31 and AVCLevel42 and a minimum
     * of AVCLevel41, the AVCLevel42 entry is returned.
     */
    private MediaCodecInfo.CodecProfileLevel GetLevel(MediaCodecInfo.CodecProfileLevel[] profileLevels, int profile, int level){
        for(MediaCodecInfo.CodecProfileLevel p : profileLevels){
            if(p.profile == profile){ //TODO: choose nesessary level
                if(p.level >= level)
                    return p;
            }
        }
        return null;
    }

    /**
     * Planar YUV420 returns at once, while semi-planar and qualifying vendor formats are only
     * remembered; for [SemiPlanar, Planar] the second element wins, and a null array or no match
     * gives -1.
     */
    private int selectColorSpaceFromArray(int[] array){
        int colorSpace = -1;
        if (array != null) {
            int test_colorSpace = 0;
            for (int color : array) {
                if (color == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar){
                    colorSpace = color;
                }
                if (color == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                    return color;
                }
                test_colorSpace = color&0xfff;
                // vendor-specific formats (0x7F000xxx) are treated as semi-planar, except 0x789
                if(color>>12 == 0x7F000){
                    if(test_colorSpace != 0x789 ){
                        colorSpace = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
                    }
                }
            }
        }
        return colorSpace;
    }

    void Log(String msg){
        AppLogger.d(TAG, msg);
    }

    @Override
    protected void finalize() throws Throwable{
        // Finalization is logged only when the configuration is not marked as a Play Market
        // release.
        if(!VCEngine.getConfig().isPlayMarketRelease)
            AppLogger.i(TAG, "Finalize");
        super.finalize();
    }

    @Override
    public void configureManager() {}

    @Override
    public void startManager() {}

    @Override
    public void stopManager() { }
}
