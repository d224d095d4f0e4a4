/*
 * Gathers device facts from android.os.Build, JVM system properties, the Linux /proc and /sys
 * files and Android system services, and turns them into display strings. Model checks match the
 * upper-cased Build.MODEL against fixed markers, and some also require the manufacturer to match.
 * CPU details come from scanning /proc/cpuinfo once per requested field; every read reopens the
 * file and gives null or an empty string when it can't. The camera list is the only mutable state:
 * setActualInfo and setCurrentVideoDevice write it and getCamerasInfo reads it, all under the
 * class lock. getFullInfo chains most of the getters into one multi-line report.
 */
package com.vc.hwlib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.vc.data.enums.DevicePefomanceMode;
import com.vc.hwlib.video.VideoDevice;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Facts about this device, sent to the server as login and conference properties and shown in
 * settings and crash reports.
 */
public class DeviceInfo {
    public static final String DEVICE_MODEL = Build.MODEL;
    public static final String DEVICE_PLATFORM = Build.BOARD;

    private static final String MANUFACTURER_MINRRAY = "minrray";
    private static final String MODEL_UT30 = "UT30";
    private static final String MODEL_UT600 = "UT600";
    private static final String MODEL_VIDEOBAR_025 = "PRILAVEL025";
    private static final String CPU_INFO = "/proc/cpuinfo";
    private static final String CPU_MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    /**
     * Labels line up by index with getHWCapabilities' entries; getModeInfo stops at the shorter of
     * the two lists, so any value past the fourth is dropped.
     */
    private static final String[] HW_LABELS = {"Cores", "CPU max frequency", "System rating", "Hardware rating"};

    /**
     * Both camera fields are touched only by the synchronized static methods below, so they share
     * the class lock.
     */
    private static final ArrayList<VideoDevice> sVideoDevices = new ArrayList<>();
    private static VideoDevice sCurrentVideoDevice;

    public static boolean isMinrray() {
        return MANUFACTURER_MINRRAY.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Needs both the manufacturer match and the model marker; compare IsVideoBarPrilaVel025, which
     * checks the model only.
     */
    public static boolean IsMinrrayUT30() {
        return isMinrray() && modelContains(MODEL_UT30);
    }

    public static boolean IsMinrrayUT600() {
        return isMinrray() && modelContains(MODEL_UT600);
    }

    public static boolean IsVideoBarPrilaVel025() {
        return modelContains(MODEL_VIDEOBAR_025);
    }

    /**
     * Upper-cases with Locale.US so the result doesn't depend on the user's locale (Turkish would
     * turn 'i' into a dotted capital), so markers must be given in upper case; a null model never
     * matches.
     */
    private static boolean modelContains(String part) {
        return Build.MODEL != null && Build.MODEL.toUpperCase(Locale.US).contains(part);
    }

    public static boolean isTabletDevice() {
        return ConfigurationHelper.isTablet(VCEngine.appInfo().getAppCtx());
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Joined in the platform's order of preference, most preferred first, e.g.
     * 'arm64-v8a,armeabi-v7a,armeabi'.
     */
    public static String getAbi() {
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    /**
     * A missing property is concatenated as the text 'null'.
     */
    public static String getUname() {
        return System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch");
    }

    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Every arm64 CPU has NEON; a 32-bit ARM CPU lists it in its features; other CPUs have none.
     */
    public static boolean isNeonCPU() {
        // Only the most preferred ABI decides; an empty ABI array gives '' and so false, as does
        // an x86 ABI.
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        if (abi.startsWith("arm64"))
            return true;
        if (abi.startsWith("armeabi")) {
            // No Features line or an unreadable cpuinfo gives null, which counts as no NEON; the
            // match is a case-sensitive substring search.
            String features = readCPUinfoField("Features");
            return features != null && features.contains("neon");
        }
        return false;
    }

    public static String isNeonCPUStr() {
        return isNeonCPU() ? "NEON" : "no NEON";
    }

    /**
     * The top frequency of the first core in kHz as the kernel gives it, or "" when unknown.
     */
    public static String readCPUFrequencyMax() {
        // readFirstLine gives null for a missing or unreadable file, e.g. on a kernel without
        // cpufreq, and that turns into ''.
        String line = readFirstLine(CPU_MAX_FREQ);
        return line != null ? line.trim() : "";
    }

    public static String readCPUinfo() {
        // The first non-empty value in this order wins; each try rereads /proc/cpuinfo, so up to
        // three reads happen before falling back to Build.HARDWARE.
        for (String field : new String[]{"Hardware", "model name", "Processor"}) {
            String value = readCPUinfoField(field);
            if (!TextUtils.isEmpty(value))
                return value;
        }
        return Build.HARDWARE;
    }

    public static String getOpenGl() {
        // Without the service or its configuration the result is ''; otherwise the version string
        // gives e.g. 'OpenGL ES 3.2'.
        ActivityManager am = (ActivityManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am != null ? am.getDeviceConfigurationInfo() : null;
        return info != null ? "OpenGL ES " + info.getGlEsVersion() : "";
    }

    public static String getAudioPropertiesAsString() {
        AudioManager am = (AudioManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.AUDIO_SERVICE);
        if (am == null)
            return "";
        // getProperty returns null where the device reports no value, and that shows as 'null' in
        // the text.
        return "sample rate " + am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)
                + ", frames per buffer " + am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
    }

    /**
     * Cores, CPU max frequency, system rating (the performance mode) and, when the engine gives
     * one, the hardware rating.
     */
    public static List<String> getHWCapabilities() {
        // The first three entries are cores, max frequency (possibly '') and the default
        // performance mode, in the order HW_LABELS expects.
        List<String> caps = new ArrayList<>(Arrays.asList(String.valueOf(getNumCores()), readCPUFrequencyMax(),
                DevicePefomanceMode.getDefault().toString()));
        // Added only when non-empty, so the list holds three or four entries and the fourth label
        // appears only in the latter case.
        String hwRating = VCEngine.getManagers().getAppLogic().getJniManager().GetHardwareCapabilities();
        if (!TextUtils.isEmpty(hwRating))
            caps.add(hwRating);
        return caps;
    }

    /**
     * E.g. values ['4', '1800000'] with multiLine false give 'Cores: 4, CPU max frequency:
     * 1800000, NEON' on an arm64 device; the NEON marker is always last.
     */
    public static String getModeInfo(boolean multiLine, List<String> hwInfo) {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < hwInfo.size() && i < HW_LABELS.length; i++)
            parts.add(HW_LABELS[i] + ": " + hwInfo.get(i));
        parts.add(isNeonCPUStr());
        return TextUtils.join(multiLine ? "\n" : ", ", parts);
    }

    /**
     * Copies the elements into the shared list instead of keeping the caller's list, so later
     * edits to that list aren't seen here.
     */
    public static synchronized void setActualInfo(ArrayList<VideoDevice> devices, VideoDevice current) {
        sVideoDevices.clear();
        sVideoDevices.addAll(devices);
        sCurrentVideoDevice = current;
    }

    public static synchronized void setCurrentVideoDevice(VideoDevice current) {
        sCurrentVideoDevice = current;
    }

    /**
     * The known cameras, the current one marked with '*'; full adds each unique id.
     */
    public static synchronized String getCamerasInfo(boolean full) {
        List<String> names = new ArrayList<>();
        for (VideoDevice device : sVideoDevices) {
            // The current camera is found by reference, not equals; each entry's text comes from
            // the device's toString.
            String name = (device == sCurrentVideoDevice ? "*" : "") + device;
            names.add(full ? name + " (" + device.GetUniqueId() + ")" : name);
        }
        return TextUtils.join("; ", names);
    }

    public static String getFullInfo() {
        // The mode line gets only cores and max frequency, so it shows those two labels and the
        // NEON marker but no ratings.
        return "Manufacturer: " + getDeviceManufacturer()
                + "\nModel: " + DEVICE_MODEL
                + "\nPlatform: " + DEVICE_PLATFORM
                + "\nSystem: " + getUname()
                + "\nABI: " + getAbi()
                + "\nProcessor: " + readCPUinfo()
                + "\n" + getModeInfo(true, Arrays.asList(String.valueOf(getNumCores()), readCPUFrequencyMax()))
                + "\nOpenGL: " + getOpenGl()
                + "\nAudio: " + getAudioPropertiesAsString()
                + "\nCameras: " + getCamerasInfo(true);
    }

    /**
     * Returns the trimmed text after the first colon of the first line whose trimmed key equals
     * field exactly, case included, e.g. 'Features\t: half thumb neon' gives 'half thumb neon';
     * null if no line matches or the file can't be read.
     */
    private static String readCPUinfoField(String field) {
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_INFO))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // colon > 0 skips lines with no colon and lines that start with one.
                if (colon > 0 && line.substring(0, colon).trim().equals(field))
                    return line.substring(colon + 1).trim();
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    /**
     * Gives null both for an empty file and for an open or read failure.
     */
    private static String readFirstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
