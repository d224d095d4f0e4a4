package com.vc.utils.log;

import com.vc.model.VCEngine;

/**
 * Logs the name of the calling method (class.method:line), with an optional message.
 */
public class TraceHelper {
    private static final String TAG = "TraceHelper";
    // Frames above the caller: getStackTrace, callerFrame, the public TraceHelper method.
    private static final int CALLER_DEPTH = 3;

    public static void print() {
        log(callerFrame(CALLER_DEPTH), null);
    }

    public static void print(String msg) {
        log(callerFrame(CALLER_DEPTH), msg);
    }

    /** Prints only when the run config asks for method call traces; (true, ...) forces it. */
    public static void printTraceMethodName() {
        if (isTraceOn()) log(callerFrame(CALLER_DEPTH), null);
    }

    public static void printTraceMethodName(String msg) {
        if (isTraceOn()) log(callerFrame(CALLER_DEPTH), msg);
    }

    public static void printTraceMethodName(boolean print) {
        if (print) log(callerFrame(CALLER_DEPTH), null);
    }

    public static void printTraceMethodName(boolean print, String msg) {
        if (print) log(callerFrame(CALLER_DEPTH), msg);
    }

    public static void printTraceMethodNameIfNeed() {
        if (isTraceOn()) log(callerFrame(CALLER_DEPTH), null);
    }

    public static void traceActivityLifeCycle() {
        if (VCEngine.getConfig().isShowActivityLifeCycle) log(callerFrame(CALLER_DEPTH), null);
    }

    /** Prints msg with the chain of the last steps callers, the nearest first. */
    public static void printTraceMethodsNameSteps(String msg, int steps) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (int i = CALLER_DEPTH - 1; i < trace.length && i < CALLER_DEPTH - 1 + steps; i++) {
            sb.append("\n    at ").append(format(trace[i]));
        }
        AppLogger.i(TAG, sb.toString());
    }

    private static boolean isTraceOn() {
        return VCEngine.getConfig().isTraceMethodsCall;
    }

    private static StackTraceElement callerFrame(int depth) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        return depth < trace.length ? trace[depth] : null;
    }

    private static String format(StackTraceElement e) {
        String cls = e.getClassName();
        return cls.substring(cls.lastIndexOf('.') + 1) + "." + e.getMethodName() + ":" + e.getLineNumber();
    }

    private static void log(StackTraceElement caller, String msg) {
        String where = caller == null ? "?" : format(caller);
        AppLogger.i(TAG, msg == null ? where : where + " " + msg);
    }
}
