package com.vc.utils.log;

/**
 * Debug prints about one problem under investigation: indicateTheProblem names it, print logs
 * each message under that name.
 */
public class DebugHelper {
    private static final String TAG = "DebugHelper";
    private static final DebugHelper sInstance = new DebugHelper();

    private volatile String mProblem = "";

    public static DebugHelper use() {
        return sInstance;
    }

    public void indicateTheProblem(String problem) {
        mProblem = problem == null ? "" : problem;
        AppLogger.d(TAG, "Investigating: " + mProblem);
    }

    public void print(String msg) {
        AppLogger.d(TAG, "[" + mProblem + "] " + msg);
    }
}
