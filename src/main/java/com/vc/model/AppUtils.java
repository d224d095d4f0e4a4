/*
 * Two process queries over ActivityManager's running-process list. One finds a process name by
 * pid; the other checks whether the app's main process is in the foreground.
 */
package com.vc.model;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.List;

public class AppUtils {

    /**
     * Name of the process with the given pid, "" when it is not found.
     */
    public static String getAppName(Application application, int pid) {
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or a null list skips the scan rather than failing.
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // From Android P the own process's name is available directly, so it is still found when
        // the list is null or omits it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && pid == android.os.Process.myPid()) {
            return Application.getProcessName();
        }
        return "";
    }

    /**
     * True when this app's process is in the foreground.
     */
    public static boolean isAppOnForeground() {
        Context context = VCEngine.appInfo().getAppCtx();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes == null) {
            return false;
        }
        // Only a process named exactly as the package counts, which is the default process;
        // processes with a ":suffix" name do not match.
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
