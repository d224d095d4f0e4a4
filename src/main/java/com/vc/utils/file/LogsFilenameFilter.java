package com.vc.utils.file;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Accepts the files that go into a logs archive: the app's and engine's own files, which are
 * copied as they are, and the reports generated for the archive.
 */
public class LogsFilenameFilter implements FilenameFilter {
    private final Set<String> mNotGeneratedSystemFileNames = new HashSet<>(Arrays.asList(
            AppFilesHelper.ANDROID_CLIENT_LOG, AppFilesHelper.ANDROID_CLIENT_LOG_OLD,
            AppFilesHelper.ANDROID_MANUAL_CLIENT_LOG,
            AppFilesHelper.SERVER_LIST_JNI_DB, AppFilesHelper.SERVER_LIST_JNI_DB_WAL,
            AppFilesHelper.SERVER_LIST_JNI_DB_SHM,
            AppFilesHelper.SETTINGS_JNI_DB, AppFilesHelper.SETTINGS_JNI_DB_WAL,
            AppFilesHelper.SETTINGS_JNI_DB_SHM));
    private final Set<String> mGeneratedFileNames = new HashSet<>(Arrays.asList(
            AppFilesHelper.ANR_LOG, AppFilesHelper.LOGS_FILE, AppFilesHelper.IP_ROUTE_LOG,
            AppFilesHelper.NETSTAT_LOG, AppFilesHelper.CRASH_REPORT_FILE_NAME));

    public Set<String> getNotGeneratedSystemFileNamesSet() {
        return mNotGeneratedSystemFileNames;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return mNotGeneratedSystemFileNames.contains(filename) || mGeneratedFileNames.contains(filename)
                || filename.endsWith(AppFilesHelper.CRASH_DMP_FORMAT);
    }
}
