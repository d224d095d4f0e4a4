/*
 * Locates the app's storage directories and gathers diagnostic files into a zipped crash report.
 * collectFiles copies an ANR trace, the logs directory, echo debug files, info files and
 * optionally native dumps into the cache directory, then zips the cache entries the logs filter
 * accepts into the crash archive directory. constructAppInfoFile builds a device and build text
 * report, and addAppInfoFile writes such text into the same cache directory that collectFiles
 * scans. The native storage path is static state that setJniExternalStoragePath must set before
 * collectFiles reads it. Most paths come from the application context held by VCEngine.
 */
package com.vc.utils.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.prilavel.media.R;
import com.vc.data.preference.CrashInfoPreferencesManager;
import com.vc.hwlib.DeviceInfo;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.info.DalvikProperties;
import com.vc.utils.log.AppLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.jetbrains.annotations.Nullable;

public class AppFilesHelper {
    public static final String
            FILE_PROVIDER_AUTHORITIES = "com.prilavel.videochat.fileprovider";

    public static final String ANDROID_CLIENT_LOG_OLD = "android.log.1";
    public static final String ANDROID_CLIENT_LOG = "android.log";
    public static final String ANDROID_MANUAL_CLIENT_LOG = "app.log";
    public static final String SERVER_LIST_JNI_DB = "serverlist.sqlite";
    public static final String SERVER_LIST_JNI_DB_WAL = "serverlist.sqlite-wal";
    public static final String SERVER_LIST_JNI_DB_SHM = "serverlist.sqlite-shm";
    public static final String SETTINGS_JNI_DB = "settings.sqlite";
    public static final String SETTINGS_JNI_DB_WAL = "settings.sqlite-wal";
    public static final String SETTINGS_JNI_DB_SHM = "settings.sqlite-shm";
    public static final String CRASH_DMP_FORMAT = ".dmp";
    public static final String ANR_LOG = "anr.log";
    public static final String LOGS_FILE = "logs2.log";
    public static final String LOGS_DIR = "logs";
    public static final String CRASH_DIR = "crash";
    public static final String DUMPS_DIR = "dumps";
    public static final String IP_ROUTE_LOG = "ip_route.log";
    public static final String NETSTAT_LOG = "netstat.log";
    public static final String CRASH_REPORT_FILE_NAME = "crash_report.txt";

    /**
     * The name is "crash_" plus whatever DateTimeHelper.getCrashTime returns, plus ".zip", so its
     * format follows that helper.
     */
    public static String makeCrashArchiveFilename() {
        final String crashTime = DateTimeHelper.getCrashTime();

        return "crash_" + crashTime + ".zip";
    }

    /**
     * @return temp file in external storage, if external storage is not mounted, returns file in internal storage
     */
    public static File getCustomTempFile(Context context, String filename) {
        // Only the MEDIA_MOUNTED state counts as mounted; otherwise the file goes under the
        // internal files dir of the passed context.
        if (isExternalStorageMounted()) {
            // From Android 10 the app-specific external dir of the engine's context is used
            // instead of the external storage root, and the context argument is not consulted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return new File(VCEngine.appInfo().getAppCtx().getExternalFilesDir(null), filename);
            } else {
                return new File(Environment.getExternalStorageDirectory(), filename);
            }
        } else {
            return new File(context.getFilesDir(), filename);
        }
    }

    /**
     * Sends a media scanner broadcast for the path and returns the file: URI it sent;
     * sendBroadcast does not wait, so the file may not yet be indexed when this returns.
     */
    public static Uri addFileToMediaGallery(Context context, String fileName) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(fileName);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
        return contentUri;
    }

    public static File getCacheDir() {
        return VCEngine.appInfo().getAppCtx().getCacheDir();
    }

    public static String getAppFilesDirPath() {
        return VCEngine.appInfo().getAppCtx().getFilesDir().getPath();
    }

    /**
     * Gives "<filesDir>/logs", the source directory that collectFiles copies from.
     */
    public static String getLogsPath() {
        return getAppFilesDirPath() + File.separator + LOGS_DIR;
    }

    public static String getDumpsPath() {
        return getAppFilesDirPath() + File.separator + DUMPS_DIR;
    }

    /**
     * If getCrashArchiveDir returns null, the null parent makes this a relative path named just
     * "logs.zip".
     */
    public static File getLogsFile() {
        return new File(getCrashArchiveDir(), "logs.zip");
    }

    @Nullable
    public static File getCrashArchiveDir() {
        // Returns null instead of throwing when the context is missing, external storage gives no
        // directory, or anything else fails, so callers must null-check.
        try {
            Context context = VCEngine.appInfo().getAppCtx();

            if (context == null) {
                AppLogger.e(TAG, "Application context is null");

                return null;
            }

            // Resolves the "crash" subdirectory of the app's external files area, which the
            // platform creates when needed.
            File crashDir = context.getExternalFilesDir(CRASH_DIR);

            if (crashDir == null) {
                AppLogger.e(TAG, "Failed to get external files directory");

                return null;
            }

            return crashDir;
        } catch (Exception e) {
            AppLogger.e(TAG, e.getMessage());

            return null;
        }
    }

    /**
     * Builds a plain text report, mostly one "HEADER value" pair per line: model, SDK level,
     * device, CPU ABI and build tag resource, then the stack trace under its own header, then
     * version names and login from CrashInfoPreferencesManager, then configuration info and
     * DeviceInfo after a blank line.
     */
    public static String constructAppInfoFile(String callStack) {
        CrashInfoPreferencesManager cpm = new CrashInfoPreferencesManager(
                VCEngine.appInfo().getAppCtx());
        // The append order fixes the report layout; the first line reads "DEVICE: " followed by
        // Build.MODEL, and the second "ANDROID VERSION: " followed by the SDK number.
        StringBuilder str = new StringBuilder(DEVICE_NAME_HEADER).append(SPACE)
                .append(Build.MODEL).append(A_NEW_LINE).append(OS_VERSION_HEADER).append(SPACE)
                .append(Build.VERSION.SDK_INT).append(A_NEW_LINE).append(NAME_HEADER)
                .append(Build.DEVICE).append(A_NEW_LINE).append(CPU_TYPE).append(Build.CPU_ABI)
                .append(A_NEW_LINE).append(BUILD_TAG).append(VCEngine.appInfo().
                        getAppCtx().getResources().getString(R.string.super_build_tag))
                .append(A_NEW_LINE).append(STACK_TRACE_HEADER).append(A_NEW_LINE)
                .append(callStack).append(A_NEW_LINE).append(VERSION_2)
                .append(cpm.getCrashReportVersionName()).append(A_NEW_LINE).append(LIB_VERSION)
                .append(cpm.getCrashReportNativeVersionName()).append(A_NEW_LINE).append(CALL_ID)
                .append(cpm.getFullLogin()).append(A_NEW_LINE)
                .append(ConfigurationHelper.getConfigurationInfo(VCEngine.appInfo().getAppCtx()))
                .append(A_NEW_LINE).append(A_NEW_LINE).append(DeviceInfo.getFullInfo())
                .append(A_NEW_LINE);

        return str.toString();
    }

    public static final String GA_CLIENT_ID = "gaClientId";
    public static final String GET_PROP = "getprop";
    public static final String CALL_ID = "callid:";
    /**
     * Being chars, these append single characters rather than strings.
     */
    public static final char A_NEW_LINE = '\n';
    public static final char SPACE = ' ';
    public static final String VERSION_2 = "Version: ";
    public static final String LIB_VERSION = "Lib version: ";
    public static final String TAG = "CrashReport";
    public static final String STACK_TRACE_HEADER = "STACK TRACE:";
    public static final String DEVICE_NAME_HEADER = "DEVICE:";
    public static final String OS_VERSION_HEADER = "ANDROID VERSION:";
    public static final String NAME_HEADER = "NAME:";
    public static final String CPU_TYPE = "CPU_ABI: ";
    public static final String BUILD_TAG = "BUILD_FOR: ";
    public static final String ECHO_DEBUG_DIRECTORY = "echo_debug";
    public static final String ECHO_DEBUG_PCM = ".pcm";
    public static final String ECHO_DEBUG_WAV = ".wav";
    public static final String ECHO_DEBUG_LOG = "echo.txt";
    public static final String ECHO_DEBUG_CSV = ".csv";
    /**
     * Stays null until setJniExternalStoragePath runs, in which case collectFiles looks for echo
     * files under "null/echo_debug".
     */
    private static String m_jniExternalStoragePath;

    /**
     * Replaces any cache file of that name with fileData; IO errors are only logged, never thrown.
     */
    public static void addAppInfoFile(String fileData, String fileName) {
        FileWriter writer = null;
        File cacheDir = VCEngine.appInfo().getAppCtx().getCacheDir();
        try {
            File reportFile = new File(cacheDir, fileName);
            // If the delete fails the file still exists, so the check below skips writing and the
            // old content remains.
            if (reportFile.exists())
                reportFile.delete();
            if (!reportFile.exists()) {
                reportFile.createNewFile();
                writer = new FileWriter(reportFile);
                writer.write(fileData);
                writer.flush();
            }
        } catch (IOException e) {
            AppLogger.printStackTraceI(e);
        } finally {
            // The writer is closed only if it was opened, and a failing close is just logged.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    AppLogger.printStackTraceI(e);
                }
            }
        }
    }

    /**
     * Returns true only when zipping succeeds; it returns false if the cache dir is unusable,
     * nothing in it passes the logs filter, or no crash archive dir exists.
     */
    public static boolean collectFiles(String crashArchiveName,
                                       LogsFilenameFilter logsFilenameFilter,
                                       CrashDumpFilenameFilter dumpFilter) {
        File cache = VCEngine.appInfo().getAppCtx().getCacheDir();

        if (cache == null || !cache.exists() || !cache.isDirectory())
            return false;

        // The echo debug directory sits under the native storage path set by
        // setJniExternalStoragePath.
        String echoFilePath = AppFilesHelper.getJniExternalStorageDirPath() + "/" + ECHO_DEBUG_DIRECTORY;
        File echoDebugDirectory = new File(echoFilePath);

        // Each copy step has its own try block, so one failing source does not stop the later
        // ones.
        try {
            // The ANR trace path comes from DalvikProperties and is copied into the cache as
            // "anr.log" only if it exists and is a regular file.
            File fileAnr = new File(DalvikProperties.getAnrFileName());
            if (fileAnr.exists() && fileAnr.isFile())
                CopyFileUtils.copyFile(fileAnr, new File(getCacheDir(), AppFilesHelper.ANR_LOG));
        } catch (Exception e) {
            AppLogger.printStackTraceI(e);
        }

        try {
            String strF = getLogsPath();
            File file = new File(strF);
            // The logs directory is copied to a cache destination named "logs2.log"; what that
            // produces is up to CopyFileUtils.copyDirectory.
            File dstFile = new File(cache.getAbsolutePath() + File.separator + AppFilesHelper.LOGS_FILE);
            if (file.exists()) {
                CopyFileUtils.copyDirectory(file, dstFile);
            }
        } catch (Exception e) {
            AppLogger.printStackTraceI(e);
        }

        try {
            // A null filter is passed here, unlike the dump copy below.
            CopyFileUtils.copyDirectory(echoDebugDirectory, cache, null);
        } catch (IOException e) {
            AppLogger.printStackTraceI(e);
        }

        // Copy info files from the files dir into the cache dir
        CopyFileUtils.collectInfoFiles(logsFilenameFilter.getNotGeneratedSystemFileNamesSet(),
                VCEngine.appInfo().getAppCtx().getFilesDir(),
                cache);

        // Dumps are copied only when a filter is given; it keeps names ending with its suffix.
        if (dumpFilter != null) {
            try {
                File dumpsDir = new File(AppFilesHelper.getDumpsPath());
                CopyFileUtils.copyDirectory(dumpsDir, cache, dumpFilter);
            }
            catch (Exception e){
                AppLogger.printStackTraceI(e);
            }
        }

        // Only cache entries that the logs filter admits are zipped, so anything copied above is
        // included only if its name passes that filter.
        File[] files = cache.listFiles(logsFilenameFilter);
        if (files != null && files.length > 0) {
            File crashArchiveDir = getCrashArchiveDir();
            if (crashArchiveDir == null)
                return false;
            File targetLocation = new File(crashArchiveDir, crashArchiveName);
            return CopyFileUtils.zipFiles(files, targetLocation);
        } else {
            // An empty or failed listing is logged and the method falls through to false.
            AppLogger.e(TAG, "Failed to collect report files.");
        }
        return false;
    }

    public static String getJniExternalStorageDirPath() {
        return m_jniExternalStoragePath;
    }

    public static void setJniExternalStoragePath(String path) {
        m_jniExternalStoragePath = path;
    }

    /**
     * A read-only mount has a different state string, so it counts as not mounted here.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();

        return Environment.MEDIA_MOUNTED.equals(state);
    }
}
