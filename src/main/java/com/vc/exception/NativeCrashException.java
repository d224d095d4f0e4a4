/*
 * Unchecked exception that can hold a dump file name; GetDumpFilename reads it, and it can only be
 * set from inside the class.
 */
package com.vc.exception;

public class NativeCrashException extends RuntimeException {
    private void SetDumpFilename(String filename) {
        mDumpFileName = filename;
    }

    public String GetDumpFilename() {
        return mDumpFileName;
    }

    private String mDumpFileName;
}
