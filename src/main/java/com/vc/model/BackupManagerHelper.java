/*
 * Lazily builds one BackupManager over the application context and forwards dataChanged to it,
 * asking the system to schedule a backup pass.
 */
package com.vc.model;

import android.app.backup.BackupManager;

/**
 * Tells the system backup that the settings changed.
 */
public class BackupManagerHelper {
    private static BackupManagerHelper sInstance;

    private final BackupManager mBackupManager;

    private BackupManagerHelper() {
        mBackupManager = new BackupManager(VCEngine.appInfo().getAppCtx());
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized BackupManagerHelper getInstance() {
        if (sInstance == null) {
            sInstance = new BackupManagerHelper();
        }
        return sInstance;
    }

    public void dataChanged() {
        mBackupManager.dataChanged();
    }
}
