package com.vc.gui.logic.preference;

import android.os.AsyncTask;

import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.file.CrashDumpFilenameFilter;
import com.vc.utils.file.LogsFilenameFilter;
import com.vc.utils.log.AppLogger;

import java.io.File;

/**
 * Writes the device report, zips it with the logs and dumps into the logs archive, then hands the
 * archive's path and the report text to the listener on the main thread.
 */
public class CollectLogsTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = CollectLogsTask.class.getSimpleName();

    public interface OnSendLogsDialogListener {
        void onShowSendLogsDialog(String attachment, String fileData);
    }

    private final OnSendLogsDialogListener mListener;
    private String mFileData;

    public CollectLogsTask(OnSendLogsDialogListener listener) {
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        mFileData = AppFilesHelper.constructAppInfoFile("");
        AppFilesHelper.addAppInfoFile(mFileData, AppFilesHelper.CRASH_REPORT_FILE_NAME);
        return AppFilesHelper.collectFiles(SettingsHelper.LOGS_ZIP_FILE_NAME, new LogsFilenameFilter(),
                new CrashDumpFilenameFilter(AppFilesHelper.CRASH_DMP_FORMAT));
    }

    @Override
    protected void onPostExecute(Boolean collected) {
        if (!collected) {
            AppLogger.e(TAG, "Failed to collect logs");
        }
        // Called in any case: the listener also removes its loading row.
        mListener.onShowSendLogsDialog(new File(AppFilesHelper.getCrashArchiveDir(), SettingsHelper.LOGS_ZIP_FILE_NAME).getPath(), mFileData);
    }
}
